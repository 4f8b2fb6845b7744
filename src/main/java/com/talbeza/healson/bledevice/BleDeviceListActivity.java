/*
 * Lists the current user's bound Bluetooth bands, fetched from the server each time the screen
 * resumes. The user can open a scan screen or make a device the default. onResume calls
 * loadDevice, which starts an async request. Its success callback refills devices and builds a new
 * BleDeviceListAdapter. That adapter's resetDefault callback stores the chosen MAC in
 * crpScanDevicemac and posts it to the reset-default endpoint. When that reply succeeds, the
 * current user's default Bluetooth MAC is set. The add button reads the same devices list to pass
 * the listed MACs to ScanBleDeviceListActivity.
 */
package com.talbeza.healson.bledevice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talbeza.healson.aqg.bean.AqgUserDeviceBind;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceListActivity extends BaseActivity {

    @BindView(R.id.ble_device_rec)
    MyRecyclerview addseosorRec;
    /**
     * Refilled in place only by devicesLoader's success callback. It starts empty, so the add
     * button sends an empty list before the first load finishes.
     */
    private List<AqgUserDeviceBind> devices;
    private Loader<AqgUserDeviceBind> devicesLoader;
    /**
     * Public because BleDeviceListAdapter calls context.adapter.notifyDataSetChanged after connect
     * attempts. It is replaced on each successful load.
     */
    public BleDeviceListAdapter adapter;
    /**
     * Holds the MAC of the last device sent to the reset-default request. resetDefaultLoader reads
     * this field when its reply arrives rather than keeping a value per request.
     */
    public String crpScanDevicemac;
    private Loader<EmptyRequest> resetDefaultLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_list);
        try {
            // Any scaling exception is swallowed so the screen still opens.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception ignored) {

        }
        // Binding must follow setContentView, since the views are looked up in the decor view.
        ButterKnife.bind(this);
        setActivityTitle("蓝牙手环列表");
        registerBackBtn();

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        addseosorRec.setLayoutManager(layoutManager);

        setActivityRightImg(R.drawable.icon_mdc_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects each listed device's MAC so the scan screen receives them under the
                // "list" extra. With no devices the list is empty.
                ArrayList<String> address = new ArrayList<>();
                for (int j = 0; j < devices.size(); j++) {
                    address.add(devices.get(j).geDevice.mac);
                }
                Intent intent = new Intent(context, ScanBleDeviceListActivity.class);
                intent.putStringArrayListExtra("list", address);
                context.startActivity(intent);
            }
        });

        devices = new ArrayList<>();
        resetDefaultLoader = new Loader<EmptyRequest>(this){
            @Override
            public void onSuccess(EmptyRequest request) {
                super.onSuccess(request);
                // The current user's default Bluetooth MAC is set to whatever crpScanDevicemac
                // holds when this reply arrives.
                UserServer.getInstance(BleDeviceListActivity.this.context).queryNowUser()
                        .setDefaultBluetooth(crpScanDevicemac);
                Log.e("onSuccess: ","crpScanDevicemac"+crpScanDevicemac );
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list whenever the user comes back to this
        // screen.
        loadDevice();

    }

    private void loadDevice() {
        // The loader is created once and reused. Later calls only start a new request.
        if (devicesLoader == null) {
            devicesLoader = new Loader<AqgUserDeviceBind>(this) {
                @Override
                public void onSuccess(List<AqgUserDeviceBind> list) {

                    super.onSuccess(list);
                    if (devicesLoader == null) {
                        return;
                    }
                    BleDeviceListActivity.this.dismissLoading();
                    // Clearing and refilling keeps the same list object that the add button and
                    // the adapter read. A null result leaves the list empty.
                    devices.clear();
                    if (list != null) {
                        devices.addAll(list);
                    }
                    // A new adapter is built on each load over the devices copy, which also
                    // feeds the add button.
                    adapter = new BleDeviceListAdapter(BleDeviceListActivity.this, devices, new BleDeviceListAdapter.ResetDefalutBle() {
                        @Override
                        public void resetDefault(BleDevice crpScanDevice) {
                            crpScanDevicemac=crpScanDevice.mac;
                            // The MAC is posted as the form body "mac=..." with caching off and
                            // login checking on. The reply is handled by resetDefaultLoader.
                            resetDefaultLoader.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.RESETDEFAULT, "mac=" + crpScanDevicemac, BleDeviceListActivity.this.context, LoadConfig.getInstance().setCache(false).setCheckLogin(true));

                        }
                    });
                    addseosorRec.setAdapter(adapter);
                }

                @Override
                public void onError(String errorCode) {
                    super.onError(errorCode);
                    if (devicesLoader == null) {

                        return;
                    }
                    BleDeviceListActivity.this.dismissLoading();
                    // The error code string itself is shown as the toast text.
                    BleDeviceListActivity.this.showToast(errorCode);
                }
            };
        }
        // The brand filter is fixed in the query string.
        String path = Url.getAqgDeviceListUrl()+"?brand=7";
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The loading dialog opened here is closed in both the success and the error callback.
        showLoading();
        devicesLoader.loadAssessByAsync(path, this, loadConfig);
    }


}
