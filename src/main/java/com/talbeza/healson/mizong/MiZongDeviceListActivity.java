/*
 * Lists the user's bound devices of brand 5 and opens either an add screen or a per-device detail
 * screen. The list is reloaded on every onResume, and again when either child screen returns
 * RESULT_OK. loadDevice builds its Loader once and reuses it. Each successful response replaces
 * the whole devices list, which ItemAdapter reads directly, and then the ListView is refreshed.
 */
package com.talbeza.healson.mizong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.aqg.AqgDeviceAddActivity;
import com.talbeza.healson.aqg.bean.AqgUserDeviceBind;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class MiZongDeviceListActivity extends BaseActivity {
    
    /**
     * Shared by the add and detail launches, so a successful return from either one triggers a
     * reload.
     */
    private static final int REQUEST_DEVICE_DETAIL = 101;

    private List<AqgUserDeviceBind> devices;
    private ItemAdapter adapter;
    private ListView listView;
    private Loader<AqgUserDeviceBind> devicesLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_device_list);
        setActivityTitle("觅踪设备列表");
        registerBackBtn();
        setActivityRightText("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MiZongDeviceListActivity.this, AqgDeviceAddActivity.class);
                // The add screen receives type 5, the same value as the brand=5 filter used when
                // loading.
                intent.putExtra("type", 5);
                startActivityForResult(intent, REQUEST_DEVICE_DETAIL);
            }
        });

        devices = new ArrayList<>();
        listView = findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes devices directly, because the adapter serves its items from
                // that same list.
                AqgUserDeviceBind aqgDeviceBind = devices.get(position);
                // Only devices whose mzDevice details are present can be opened; any other device
                // gets a toast asking to retry later.
                if (aqgDeviceBind != null && aqgDeviceBind.mzDevice != null) {
                    Intent intent = new Intent(MiZongDeviceListActivity.this, MiZongDeviceDetailActivity.class);
                    intent.putExtra("name", aqgDeviceBind.mzDevice.deviceName);
                    intent.putExtra("deviceId", aqgDeviceBind.getDevice_oid());
                    intent.putExtra("device", aqgDeviceBind.mzDevice);
                    startActivityForResult(intent, REQUEST_DEVICE_DETAIL);
                } else {
                    showToast("设备信息未同步，请稍后再试！");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, including the first display
        // after onCreate.
        loadDevice();
    }

    private void loadDevice() {
        // The loader is created on the first call and reused for later reloads.
        if (devicesLoader == null) {
            devicesLoader = new Loader<AqgUserDeviceBind>(this) {
                @Override
                public void onSuccess(List<AqgUserDeviceBind> object) {
                    super.onSuccess(object);
                    if (devicesLoader != null) {
                        dismissLoading();
                        // Clearing before adding replaces the list rather than appending to it; a
                        // null response leaves the list empty.
                        devices.clear();
                        if (object != null) {
                            devices.addAll(object);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String errMsg) {
                    super.onError(errMsg);
                    if (devicesLoader != null) {
                        dismissLoading();
                        showToast(errMsg);
                    }
                }
            };
        }
        // The query string limits the list to brand 5.
        String url = Url.getAqgDeviceListUrl() + "?brand=5";
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        // Loading is shown before the request, and both callbacks dismiss it.
        showLoading();
        devicesLoader.loadAssessByAsync(url, this, loadConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add or detail screen forces a reload here.
        if (requestCode == REQUEST_DEVICE_DETAIL && resultCode == RESULT_OK) {
            loadDevice();
        }
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count and items come straight from devices, so every change must be followed by
            // notifyDataSetChanged, as loadDevice does.
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so an id may refer to a different device after a
            // reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vp;
            // A new row is inflated only when no recycled view is offered; the holder kept in the
            // tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_device_list, parent, false);
                vp = new ViewHolder();
                vp.titleText = convertView.findViewById(R.id.tv_title);
                convertView.setTag(vp);
            } else {
                vp = (ViewHolder) convertView.getTag();
            }

            AqgUserDeviceBind aqgDeviceBind = devices.get(position);
            // Title fallback: the device oid as text when mzDevice is missing, the name when it is
            // non-empty, otherwise the placeholder 暂未维护.
            if (aqgDeviceBind.mzDevice == null) {

                vp.titleText.setText(aqgDeviceBind.getDevice_oid() + "");

            } else {

                if (aqgDeviceBind.mzDevice.deviceName != null && !"".equals(aqgDeviceBind.mzDevice.deviceName)) {
                    vp.titleText.setText(aqgDeviceBind.mzDevice.deviceName);
                }else {
                    vp.titleText.setText("暂未维护");
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the row's title view between getView calls.
     */
    private static class ViewHolder {
        private TextView titleText;
    }
}
