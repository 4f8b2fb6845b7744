/*
 * Shows the current user's bound devices in a list and opens an add screen or a detail screen from
 * it. The list is fetched by a POST keyed by the user uid. Each onResume calls loadDevice, which
 * reuses one lazily created loader. Its success callback replaces the contents of the shared
 * devices list and refreshes ItemAdapter, which reads that same list. A row opens the detail
 * screen for a result only when its device data is present, and an OK result from that screen
 * triggers another load.
 */
package com.talbeza.healson.hjk;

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
import com.talbeza.healson.hjk.bean.HjkUserDeviceBind;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 惠健康设备列表
 */
public class HjkDeviceListActivity extends BaseActivity {

    /**
     * Request code for the detail screen; onActivityResult reloads only when it sees this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_DEVICE_DETAIL = 101;

    private ListView listView;
    private ItemAdapter adapter;
    /**
     * Backing list shared by the adapter and the row click handler. It is created in onCreate
     * before any load can run, and each load refills it in place so the adapter keeps the same
     * reference.
     */
    private List<HjkUserDeviceBind> devices;
    private Button btnAdd;

    private TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjk_device_list);
        setActivityTitle("惠健康设备列表");
        btnAdd = (Button)findViewById(R.id.btn_add);
        tvBack = (TextView)findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the add screen without asking for a result; a new binding still appears because
        // onResume reloads the list on return.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HjkDeviceListActivity.this,HjkDeviceAddActivity.class);
                startActivity(intent);
            }
        });
        devices = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到设备详情
                HjkUserDeviceBind bind = devices.get(position);
                // The detail screen needs the name from the nested device data, so a binding
                // without that data gets a toast instead of navigation.
                if(bind != null && bind.getHjkDeviceDto()!=null){
                    Intent intent = new Intent(HjkDeviceListActivity.this, HjkDeviceDetailActivity.class);
                    intent.putExtra("name", bind.getHjkDeviceDto().getName());
                    intent.putExtra("deviceId", bind.getDevice_oid());
                    startActivityForResult(intent, REQUEST_DEVICE_DETAIL);
                }else{
                    showToast("设备信息未同步，请稍后再试！");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers the first display and every return from the add or detail screens.
        loadDevice();
    }

    private Loader<HjkUserDeviceBind> devicesLoader;
    private void loadDevice() {
        // The loader is built once and reused for later loads; its callbacks close over this
        // activity's devices list and adapter.
        if (devicesLoader == null) {
            devicesLoader = new Loader<HjkUserDeviceBind>(this) {
                @Override
                public void onSuccess(List<HjkUserDeviceBind> data) {
                    super.onSuccess(data);
                    if (devicesLoader != null) {
                        dismissLoading();
                        devices.clear();
                        // A null result leaves the list empty, so the screen shows no rows rather
                        // than the previous ones.
                        if(data!=null) devices.addAll(data);
                        adapter.notifyDataSetChanged();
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
        String url = Url.getHJKDeviceListUrl();
        // The uid comes from a shared static field and is sent as a form-encoded POST body.
        String params = "uid="+ Constant.USERUID;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The spinner shown here is hidden by dismissLoading in both the success and error
        // callbacks.
        showLoading();
        devicesLoader.loadAssessByPostAsync(url,params, HjkDeviceListActivity.this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE_DETAIL && resultCode == RESULT_OK) {
            loadDevice();
        }
    }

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_device_list, parent, false);
                holder = new ViewHolder();
                holder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HjkUserDeviceBind bind = devices.get(position);
            // Title choice: with no device data the raw device id is shown, with a null or empty
            // name the placeholder text is shown, otherwise the device name.
            if ( bind.getHjkDeviceDto() == null) holder.titleText.setText(""+bind.getDevice_oid() );
            else if(bind.getHjkDeviceDto().getName() != null && !"".equals(bind.getHjkDeviceDto().getName())) {
                holder.titleText.setText(bind.getHjkDeviceDto().getName());
            }else{
                holder.titleText.setText("暂未维护");
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        private TextView titleText;
    }
}
