/*
 * Lists the current user's bound devices, fetching the list from the server each time the screen
 * resumes. Because the list reloads on resume, devices bound on JaDeviceAddActivity, which is
 * started without asking for a result, appear on return. The devices list is shared: the loader
 * callback replaces its contents and ItemAdapter reads it for the row count and row text. Tapping
 * a row opens JaDeviceDetailActivity with the device's name and id. A RESULT_OK from that screen
 * also calls loadDevice.
 */
package com.talbeza.healson.ja;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.ja.bean.JaUserDeviceBind;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class JaDeviceListActivity extends BaseActivity {

    /**
     * Backing list for ItemAdapter; it is only changed in place with clear and addAll, so the
     * adapter always reads this same object.
     */
    private List<JaUserDeviceBind> devices;
    private ListView listView;
    private ItemAdapter adapter;
    private TextView tvBack;
    private Button btnAdd;

    /** 获取设备列表接口 */
    private Loader<JaUserDeviceBind> devicesLoader;
    /** 启动返回设备详情界面 */
    private static final int REQUEST_DEVICE_DETAIL = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjk_device_list);
        setActivityTitle("即爱腕表设备列表");

        btnAdd = (Button) findViewById(R.id.btn_add);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JaDeviceListActivity.this, JaDeviceAddActivity.class);
                // Not started for a result; the new device shows up because onResume reloads the
                // list.
                startActivity(intent);
            }
        });

        devices = new ArrayList<JaUserDeviceBind>();
        listView = (ListView) findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null entry or a missing device DTO means the details are not available yet, so
                // a toast is shown and no detail screen opens, because the name comes from the
                // DTO.
                JaUserDeviceBind device = devices.get(position);
                if(device == null || device.getJaDeviceDto() == null){
                    showToast("设备信息未同步，请稍后再试！");
                    return;
                }
                Intent intent = new Intent(JaDeviceListActivity.this, JaDeviceDetailActivity.class);
                // The detail screen receives the name and deviceId as extras.
                intent.putExtra("name", device.getJaDeviceDto().getName());
                intent.putExtra("deviceId", device.getDeviceId());
                startActivityForResult(intent, REQUEST_DEVICE_DETAIL);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first display after onCreate, so the list is
        // refetched on each visit rather than kept from the last one.
        super.onResume();
        loadDevice();
    }

    /**
     * 加载即爱腕表设备列表信息
     */
    private void loadDevice(){

        // The loader is built once and reused by later reloads.
        if(devicesLoader == null) {
            devicesLoader = new Loader<JaUserDeviceBind>(this){
                @Override
                public void onSuccess(List<JaUserDeviceBind> devicesRsp) {
                    super.onSuccess(devicesRsp);
                    dismissLoading();
                    // Cleared even when the response is null, so a null result shows an empty list
                    // instead of stale rows.
                    devices.clear();
                    if(devicesRsp != null) {
                        devices.addAll(devicesRsp);
                    }

                    // Makes the ListView re-query getCount and getView against the updated list.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String reason) {
                    super.onError(reason);
                    // On error the list keeps whatever it showed before; only the reason is shown.
                    dismissLoading();
                    showToast(reason);
                }
            };
        }
        String url = Url.getJADeviceListUrl();
        String params="uid="+Constant.USERUID;
        // Caching is off so each reload reaches the server.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        devicesLoader.loadAssessByPostAsync(url, params,this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen triggers this reload.
        if(requestCode == REQUEST_DEVICE_DETAIL && resultCode == RESULT_OK){
            loadDevice();
        }
    }

    /**
     * 设备列表
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position; no stable device id is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row and looks up its title view only when no recycled view is given;
            // recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_device_list, parent, false);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView.findViewById(com.tuya.sdk.log.R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            JaUserDeviceBind item = devices.get(position);
            //设备名称
            if(item.getJaDeviceDto() == null) {
                holder.titleText.setText("" + item.getDeviceId());
            }else if(item.getJaDeviceDto().getName() == null || "".equals(item.getJaDeviceDto().getName())) {
                holder.titleText.setText("暂未维护");
            }else{
                holder.titleText.setText(item.getJaDeviceDto().getName());
            }
            return convertView;
        }
    }

    /**
     * Holds the row's title view so recycled rows skip another findViewById.
     */
    private static class ViewHolder {
        private TextView titleText;
    }
}
