/*
 * Shows the user's bound devices from the list endpoint, filtered with brand=0, and reloads them
 * on every onResume and whenever a child screen returns RESULT_OK. The header's add button opens
 * AqgDeviceAddActivity with type 1. Tapping a row opens AqgDeviceDetailActivity when the row has
 * device details. The same devices list instance is shared by the loader callback, the click
 * listener and the adapter. The loader refills it in place, so the adapter never needs a new
 * reference.
 */
package com.talbeza.healson.aqg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.aqg.bean.AqgUserDeviceBind;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱牵挂设备列表
 */
public class AqgDeviceListActivity extends BaseActivity {
    private ListView listView;
    private List<AqgUserDeviceBind> devices;
    private ItemAdapter adapter;
    /**
     * Used for both the add and the detail screen, so RESULT_OK from either one triggers a reload.
     */
    private static final int REQUEST_DEVICE_DETAIL = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_device_list);
        setActivityTitle("爱牵挂设备列表");
        registerBackBtn();

        setActivityRightText("添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(AqgDeviceListActivity.this, AqgDeviceAddActivity.class);
                in.putExtra("type", 1);
                startActivityForResult(in, REQUEST_DEVICE_DETAIL);
            }
        });

        devices = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows without a DTO still appear in the list (see getView), but they can't be
                // opened; a toast asks the user to retry later.
                AqgUserDeviceBind device = devices.get(i);
                if (device != null && device.getDeviceDto() != null) {
                    Intent in = new Intent(AqgDeviceListActivity.this, AqgDeviceDetailActivity.class);
                    in.putExtra("name", device.getDeviceDto().getName());
                    in.putExtra("deviceId", device.getDevice_oid());
                    startActivityForResult(in, REQUEST_DEVICE_DETAIL);
                } else {
                    showToast("设备信息未同步，请稍后再试！");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDevice();
    }

    private Loader<AqgUserDeviceBind> devicesLoader;//设备列表

    /**
     * Replaces the list contents with the server result: clear, then addAll, then notify. A null
     * result leaves the list empty instead of keeping stale rows. The loader is built once and
     * reused on each call.
     */
    private void loadDevice() {
        if (devicesLoader == null) {
            devicesLoader = new Loader<AqgUserDeviceBind>(this) {
                @Override
                public void onSuccess(List<AqgUserDeviceBind> deviceList) {
                    super.onSuccess(deviceList);
                    if (devicesLoader != null) {
                        dismissLoading();
                        devices.clear();
                        if (deviceList != null) {
                            devices.addAll(deviceList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (devicesLoader != null) {
                        dismissLoading();
                        showToast(error);
                    }
                }
            };
        }
        String url = Url.getAqgDeviceListUrl() + "?brand=0";
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        devicesLoader.loadAssessByAsync(url, this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE_DETAIL && resultCode == RESULT_OK) {
            loadDevice();
        }
    }

    /**
     * Reads the shared devices list directly, so getCount follows each refill after
     * notifyDataSetChanged. Item ids are the row positions.
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when no recycled view is given. The holder stored in
            // the tag saves repeated lookups of the title view.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_device_list, parent, false);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AqgUserDeviceBind device = devices.get(i);
            // Title choice: with no DTO, the device oid is shown; with a DTO whose name is null or
            // empty, the placeholder "暂未维护" is shown; otherwise the name is shown.
            if (device.getDeviceDto() == null) {
                holder.titleText.setText(device.getDevice_oid() + "");
            } else if (device.getDeviceDto().getName() == null || "".equals(device.getDeviceDto().getName())) {
                holder.titleText.setText("暂未维护");
            } else {
                holder.titleText.setText(device.getDeviceDto().getName());
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        private TextView titleText;//设备名称
    }
}
