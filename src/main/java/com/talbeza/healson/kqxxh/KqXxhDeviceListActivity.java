/*
 * Lists the devices bound to the current user and leads either to adding a device or to opening
 * one device's detail screen. The bound list is fetched again by POST on every onResume, so
 * returning from the add screen or any other screen refreshes it. A RESULT_OK from the detail
 * screen also triggers a reload. The loader fills the shared devices list, which the inner adapter
 * reads for its count, items and row titles, so each change to that list has to be followed by
 * notifyDataSetChanged.
 */
package com.talbeza.healson.kqxxh;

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
import com.talbeza.healson.kqxxh.bean.KqXxhUserDeviceBind;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class KqXxhDeviceListActivity extends BaseActivity {

    /**
     * Request code for the detail screen; onActivityResult checks it to decide whether to reload.
     */
    private static final int REQUEST_DEVICE_DETAIL = 101;

    private Button btnAdd;
    private TextView tvBack;

    private ListView listView;
    /**
     * Backing data for the adapter. It is created once in onCreate and refilled in place by the
     * loader rather than replaced, so the adapter keeps reading the same list object.
     */
    private List<KqXxhUserDeviceBind> devices;
    private ItemAdapter adapter;

    private Loader<KqXxhUserDeviceBind> devicesLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kqxxh_device_list);

        btnAdd = (Button) findViewById(R.id.btn_add);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KqXxhDeviceListActivity.this, KqXxhDeviceAddActivity.class);
                // Started without a request code; the new binding appears through the reload in
                // onResume when this screen comes back to the front.
                KqXxhDeviceListActivity.this.startActivity(intent);
            }
        });


        devices = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                KqXxhUserDeviceBind device = devices.get(i);
                // A binding without device details cannot open the detail screen, because the name
                // and device id passed on come from the nested device record.
                if (device != null && device.getDeviceDto() != null) {

                    Intent intent = new Intent(KqXxhDeviceListActivity.this, KqXxhDeviceDetailActivity.class);
                    intent.putExtra("name", device.getDeviceDto().getName());
                    intent.putExtra("deviceId", device.getDeviceDto().getDeviceId());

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
        loadDevice();
    }

    /**
     * Builds the loader on first use only, then posts the user id as uid=<id> with caching off.
     * The loading indicator shown before the call is hidden in both callbacks.
     */
    private void loadDevice() {
        if (devicesLoader == null) {
            devicesLoader = new Loader<KqXxhUserDeviceBind>(this) {
                @Override
                public void onSuccess(List<KqXxhUserDeviceBind> request) {
                    super.onSuccess(request);
                    dismissLoading();
                    // Clears before adding, so a reload replaces the old rows instead of appending
                    // to them; a null result leaves the list empty.
                    devices.clear();
                    if (request != null) {
                        devices.addAll(request);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    dismissLoading();
                    showToast(error);
                }
            };
        }

        String url = Url.getKQXXHDeviceListUrl();
        String params = "uid=" + Constant.USERUID;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        devicesLoader.loadAssessByPostAsync(url,params,KqXxhDeviceListActivity.this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_DEVICE_DETAIL && resultCode == RESULT_OK) {
            loadDevice();
        }
    }

    /**
     * Adapter that reads directly from the devices list; each row's item id is simply its
     * position.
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in. The holder stored as the
            // view's tag avoids repeated findViewById calls on recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_aqg_device_list,viewGroup,false);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            KqXxhUserDeviceBind device = devices.get(i);
            // The title falls back in steps. With no device details it shows the bound device id,
            // and a null id shows as the text "null" because of the string concatenation. With a
            // null or empty name it shows the fixed placeholder text; otherwise it shows the
            // device name.
            if(device.getDeviceDto() == null){
                holder.titleText.setText(device.getDeviceId() + "");
            }else {
                if(device.getDeviceDto().getName() == null || "".equals(device.getDeviceDto().getName())){
                    holder.titleText.setText("暂未维护");
                }else {
                    holder.titleText.setText(device.getDeviceDto().getName());
                }
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        private TextView titleText;
    }
}
