/*
 * Scans for BLE devices for ten seconds, lists the named ones whose addresses are not in the
 * "list" intent extra, and registers a tapped device with the server. A loading indicator covers
 * the scan, and onScanComplete fills the shared devices list and then builds the adapter. A tap
 * records currentDevice and posts the device's name and MAC through devicesLoader. On success the
 * device is dropped from the list and the activity finishes; on error the message is shown as a
 * toast.
 */
package com.talbeza.healson.bledevice;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ScanBleDeviceListActivity extends BaseActivity {

    @BindView(R.id.addble_device_rec)
    MyRecyclerview addseosorRec;
    private List<CRPScanDevice> devices;
    private ScanBleDeviceAdapter scanBleDeviceAdapter;
    private Loader<EmptyRequest> devicesLoader;
    private CRPScanDevice currentDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ble_device);

        try {
            // Scaling the whole window is best effort; any exception is swallowed and the screen
            // keeps its layout sizes.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) this.getWindow().getDecorView());
        } catch (Exception e) {
        }

        ButterKnife.bind(this);
        setActivityTitle("添加设备");
        registerBackBtn();
        initRecyclerview(addseosorRec);

        devices = new ArrayList<>();

        // Addresses to leave out of the results; onScanComplete checks each scanned MAC against
        // this list.
        List<String> ssList = getIntent().getStringArrayListExtra("list");


        // The loader is created once, before the scan starts, so it exists by the time a device
        // row can be tapped.
        if (devicesLoader == null) {
            devicesLoader = new Loader<EmptyRequest>(this) {

                @Override
                public void onSuccess(EmptyRequest emptyRequest) {
                    super.onSuccess(emptyRequest);
                    if (devicesLoader != null) {
                        dismissLoading();
                        showToast("添加成功");
                        if (currentDevice != null) {
                            // currentDevice is the one stored by the most recent tap, so a success
                            // removes exactly the device that was just registered.
                            if (devices.contains(currentDevice)) {
                                devices.remove(currentDevice);
                            }
                        }
                        // The adapter is built only in onScanComplete, and a request can start
                        // only from one of its rows, so it is set by the time this runs.
                        scanBleDeviceAdapter.notifyDataSetChanged();
                        finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (devicesLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }

            };
        }

        //扫描超时时间:毫秒
        HealsonApplication.getBleClient(context).scanDevice(new CRPScanCallback() {

            // Devices are not shown one by one; the list is built only from the full result in
            // onScanComplete.
            @Override
            public void onScanning(CRPScanDevice device) {
            }

            @Override
            public void onScanComplete(List<CRPScanDevice> crpScanDevices) {
                for (int i = 0; i < crpScanDevices.size(); i++) {
                    // Keeps a device only if its name is non-null, is not the literal text "NULL",
                    // and its address is not in ssList; a device named "Band" whose MAC is already
                    // listed is therefore skipped.
                    if (crpScanDevices.get(i).getDevice().getName() != null && !crpScanDevices.get(i).getDevice().getName().equals("NULL")) {
                        if (!ssList.contains(crpScanDevices.get(i).getDevice().getAddress())) {
                            devices.add(crpScanDevices.get(i));
                        }
                    }
                }

                // Closes the "搜索中" indicator opened at the end of onCreate.
                dismissLoading();

                scanBleDeviceAdapter = new ScanBleDeviceAdapter(context, devices, new ScanBleDeviceAdapter.OnDeviceClickListener() {

                    @Override
                    public void add(CRPScanDevice device) {
                        String url = HttpOperation.BASE_URL + GloableValue.ADD_BLEDEVICE_BRACELET;
                        currentDevice = device;
                        // The device name is URL-encoded because it may hold spaces or non-ASCII
                        // text; the MAC is appended as it is.
                        String params = "deviceName=" + Uri.encode(device.getDevice().getName()) + "&mac=" + device.getDevice().getAddress();
                        // Caching is off so each add really reaches the server, and login is
                        // checked before the post.
                        LoadConfig config = LoadConfig.getInstance().setCache(false)
                                .setCheckLogin(true);
                        showLoading();
                        devicesLoader.loadAssessByPostAsync(url, params, context, config);
                    }
                });
                // setList comes from BaseActivity and receives the finished adapter.
                setList(scanBleDeviceAdapter);
            }
        }, 10 * 1000);

        showLoading("搜索中");
    }
}
