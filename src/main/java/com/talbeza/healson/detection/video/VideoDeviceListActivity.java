/*
 * Lists the user's video devices fetched from the app server and opens VideoControlActivity for a
 * tapped one, passing only its serial. onResume calls loadDevices every time the screen comes
 * back, so a device added through the QR scan screen appears on return. loadDevices builds one
 * Loader on first use and reuses it afterwards. Its callbacks refill the parallel rows and serials
 * lists, and they are ignored once onDestroy has cleared the loader.
 */
package com.talbeza.healson.detection.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.detection.video.bean.DeviceBean;
import com.talbeza.healson.detection.video.camera.HuaWeiCaptureActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's video cameras as registered with the app's server. "添加" scans a camera's QR code to
 * add one; a row opens video monitoring.
 */
public class VideoDeviceListActivity extends BaseActivity {

    /**
     * Display text per row; serials holds the serial at the same position, which the click
     * listener passes as "deviceSerial".
     */
    private final List<String> rows = new ArrayList<>();
    private final List<String> serials = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;
    private Loader<DeviceBean> loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_device_list);
        setActivityTitle("视频监控设备");
        registerBackBtn();
        setActivityRightText("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoDeviceListActivity.this, HuaWeiCaptureActivity.class));
            }
        });
        emptyText = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_devices);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(VideoDeviceListActivity.this, VideoControlActivity.class)
                        .putExtra("deviceSerial", serials.get(position)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDevices();
    }

    private void loadDevices() {
        if (loader == null) {
            loader = new Loader<DeviceBean>(this) {
                @Override
                public void onSuccess(List<DeviceBean> data) {
                    super.onSuccess(data);
                    // onDestroy sets loader to null, so a reply arriving after the screen is gone
                    // stops here before touching any view.
                    if (loader == null) {
                        return;
                    }
                    dismissLoading();
                    rows.clear();
                    serials.clear();
                    // Null data leaves both lists empty, which makes the empty text visible below.
                    if (data != null) {
                        // Rows are numbered from 1 and a missing name shows as 视频监控; e.g. the
                        // first device named Door with serial A1 reads "1. Door（A1）".
                        for (int i = 0; i < data.size(); i++) {
                            DeviceBean bean = data.get(i);
                            String name = bean.getDeviceName() == null ? "视频监控" : bean.getDeviceName();
                            rows.add((i + 1) + ". " + name + "（" + bean.getDeviceSerial() + "）");
                            serials.add(bean.getDeviceSerial());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (loader == null) {
                        return;
                    }
                    dismissLoading();
                    showToast(msg);
                }
            };
        }
        showLoading();
        // The user's uid goes in the query string; the load skips the cache and checks login, so
        // each resume asks the server again.
        String url = HttpOperation.BASE_URL + "/ys/app/device/list" + "?uid=" + Constant.USERUID;
        loader.loadAssessByAsync(url, this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super, so callbacks still in flight see null and return.
        loader = null;
        super.onDestroy();
    }
}
