/*
 * Shows the user's video devices in a list and the state of one chosen device: its serial, camera
 * name and whether it is online. onCreate takes the device list from the intent, or starts
 * LoadDevices to fetch it. Either way setDevices fills the parallel devices and names lists, picks
 * a device and hands it to choose. choose sets the shared device and camera fields that the Wi-Fi
 * button later reads. Tapping a row calls choose with no camera, so the camera is then derived
 * from the device.
 */
package com.talbeza.healson.detection.video;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.detection.video.utils.EZUtils;
import com.talbeza.health.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Video monitoring: the user's cameras and the chosen one's channel and state. Callers may hand
 * over the camera ("com.videogo.EXTRA_CAMERA_INFO") or only its device's serial ("deviceSerial"),
 * and the device list ("com.videogo.EXTRA_DEVICE_INFO"); without the list it is fetched from the
 * camera cloud. The handed-over device is chosen, else the first. A device can be sent to Wi-Fi
 * configuration from here.
 */
public class VideoControlActivity extends BaseActivity {

    /**
     * Parallel to names: list position n is devices.get(n), which the row click listener relies
     * on.
     */
    private final List<EZDeviceInfo> devices = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EZDeviceInfo device;
    /**
     * Before the list arrives this holds the camera handed over in the intent, and setDevices
     * reads its serial to find the device to choose.
     */
    private EZCameraInfo camera;
    private TextView cameraText, serialText, statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_control);
        setActivityTitle("视频监控");
        registerBackBtn();
        cameraText = findViewById(R.id.tv_camera_name);
        serialText = findViewById(R.id.tv_device_serial);
        statusText = findViewById(R.id.tv_status);
        ListView listView = findViewById(R.id.lv_devices);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(devices.get(position), null);
            }
        });
        findViewById(R.id.btn_wifi_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null until a device is chosen, and with an empty list it is never set, so
                // the toast is shown instead.
                if (device == null) {
                    showToast("请先选择设备");
                    return;
                }
                Intent intent = new Intent(VideoControlActivity.this, ModifyDeviceWifiNameActivity.class);
                intent.putExtra("info", device);
                startActivity(intent);
            }
        });

        camera = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        ArrayList<EZDeviceInfo> given = getIntent().getParcelableArrayListExtra("com.videogo.EXTRA_DEVICE_INFO");
        if (given != null && !given.isEmpty()) {
            setDevices(given);
        } else {
            new LoadDevices().execute();
        }
    }

    private void setDevices(List<EZDeviceInfo> list) {
        devices.clear();
        devices.addAll(list);
        names.clear();
        for (EZDeviceInfo info : devices) {
            // A missing name leaves only the serial; otherwise the name and serial are joined by a
            // space, e.g. name Hall and serial A1 give "Hall A1".
            names.add((info.getDeviceName() == null ? "" : info.getDeviceName() + " ") + info.getDeviceSerial());
        }
        adapter.notifyDataSetChanged();
        EZDeviceInfo first = null;
        // The handed-over camera's serial takes precedence over the deviceSerial extra; the loop
        // has no break, so with duplicate serials the last match wins.
        String wanted = camera != null ? camera.getDeviceSerial() : getIntent().getStringExtra("deviceSerial");
        for (EZDeviceInfo info : devices) {
            if (wanted != null && wanted.equals(info.getDeviceSerial())) {
                first = info;
            }
        }
        // With no match the first device is chosen; only an empty list leaves nothing chosen and
        // shows the no-device text.
        if (first == null && !devices.isEmpty()) {
            first = devices.get(0);
        }
        if (first != null) {
            choose(first, camera);
        } else {
            statusText.setText("暂无视频监控设备");
        }
    }

    private void choose(EZDeviceInfo info, EZCameraInfo cameraInfo) {
        device = info;
        // Without a given camera, the one EZUtils derives from the device with index 0 is used; it
        // may be null, which the texts below cover with "--" and the no-channel message.
        camera = cameraInfo != null ? cameraInfo : EZUtils.getCameraInfoFromDevice(info, 0);
        serialText.setText(info.getDeviceSerial());
        cameraText.setText(camera == null || camera.getCameraName() == null ? "--" : camera.getCameraName());
        // Status 1 is shown as online and every other value as offline.
        if (info.getStatus() == 1) {
            statusText.setText(camera == null ? "设备在线，无可用通道" : "设备在线");
        } else {
            statusText.setText("设备离线，请检查设备网络");
        }
    }

    /** Fetches the account's devices from the camera cloud off the main thread. */
    private class LoadDevices extends AsyncTask<Void, Void, List<EZDeviceInfo>> {
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected List<EZDeviceInfo> doInBackground(Void... params) {
            try {
                // A BaseException becomes null, so onPostExecute can report the failure on the
                // main thread.
                return HealsonApplication.getOpenSDK().getDeviceList(0, 1000);
            } catch (BaseException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<EZDeviceInfo> result) {
            // When the screen is already finishing, the result is dropped without touching its
            // views.
            if (isFinishing()) {
                return;
            }
            dismissLoading();
            if (result == null) {
                showToast("获取设备列表失败");
                // A failed fetch continues as an empty list, so setDevices still runs and shows
                // the no-device text.
                result = new ArrayList<>();
            }
            setDevices(result);
        }
    }
}
