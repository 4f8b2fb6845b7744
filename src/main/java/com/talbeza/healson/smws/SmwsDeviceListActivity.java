/*
 * Lists the device currently bound to the user and lets the user add or unbind it. loadDevice
 * fetches a single binding and rebuilds the shared devices list with at most that one entry, which
 * ItemAdapter shows by device id. Adding opens the add screen for a result and reloads when it
 * returns RESULT_OK. A long press asks for confirmation, then sends an unbind request, after which
 * the list is emptied.
 */
package com.talbeza.healson.smws;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.smws.bean.SmwsUserDeviceBindDto;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class SmwsDeviceListActivity extends BaseActivity {

    private Loader<SmwsUserDeviceBindDto> devicesLoader;

    /**
     * Backing list shared by ItemAdapter and the network callbacks; every change to it is followed
     * by notifyDataSetChanged.
     */
    private List<SmwsUserDeviceBindDto> devices;
    private ListView listView;
    private ItemAdapter adapter;

    private static final int REQUEST_DEVICE_ADD = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_device_list);
        setActivityTitle("睡眠卫士设备列表");
        registerBackBtn();
        setActivityRightText("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmwsDeviceListActivity.this, SmwsDeviceAddActivity.class);
                startActivityForResult(intent, REQUEST_DEVICE_ADD);
            }
        });
        devices = new ArrayList<>();
        listView = findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long click unconsumed.
                showUnbindDialog(devices.get(position));
                return false;
            }
        });
        loadDevice();
    }

    private void loadDevice() {
        if (devicesLoader == null) {
            devicesLoader = new Loader<SmwsUserDeviceBindDto>(this) {

                @Override
                public void onSuccess(SmwsUserDeviceBindDto data) {
                    super.onSuccess(data);
                    if (devicesLoader != null) {
                        dismissLoading();
                        // The server returns one binding object rather than a list, so the list is
                        // cleared and refilled with at most that one item; a null result leaves it
                        // empty.
                        devices.clear();
                        if (data != null) {
                            devices.add(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (devicesLoader != null) {
                        dismissLoading();
                        showToast(msg);
                        // This exact server message means no device is bound, so any stale entry
                        // is removed. Other errors keep the current list.
                        if ("该用户当前没有绑定的设备".equals(msg)) {
                            devices.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            };
        }
        String url = Url.getSmwsDeviceNowUrl();
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        devicesLoader.loadAssessByAsync(url, this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a successful bind; backing out of the add screen leaves the list
        // unchanged.
        if (requestCode == REQUEST_DEVICE_ADD && resultCode == RESULT_OK) {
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
            // Rows are recycled: a new row inflates its layout and caches its views in a
            // ViewHolder tag, and a reused row reads them back from the tag.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_device_list, parent, false);
                vh = new ViewHolder();
                vh.titleText = convertView.findViewById(R.id.tv_title);
                vh.arrowText = convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SmwsUserDeviceBindDto dto = devices.get(position);
            vh.titleText.setText(StrUtils.defIfNull(dto.getDeviceId(), "--"));
            // The arrow is hidden because the list sets no item click action.
            vh.arrowText.setVisibility(View.INVISIBLE);
            return convertView;
        }
    }

    private static class ViewHolder {
        private TextView titleText;
        private ImageView arrowText;
    }

    private void showUnbindDialog(final SmwsUserDeviceBindDto device) {
        ConfirmDialogFrg dialog = new ConfirmDialogFrg();
        dialog.setTitle("解除设备绑定");
        dialog.setMsg("是否确认解除（" + device.getDeviceId() + "）绑定?");
        // The dialog is dismissed only when the unbind succeeds; on failure the error toast shows
        // and the dialog stays open.
        dialog.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                unbindDevice(device, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest request) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "DeviceRestoreFrg");
    }

    private void unbindDevice(final SmwsUserDeviceBindDto device, final OnUpdateListener listener) {
        // A new loader is created for each unbind, unlike the list loader, which is reused.
        Loader<EmptyRequest> unbindLoader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                dismissLoading();
                if (listener != null) {
                    // The listener is passed null; the caller only uses the call as a signal to
                    // dismiss the dialog.
                    listener.onSuccess(null);
                }
                // Since at most one device is ever listed, a successful unbind clears the whole
                // list without reloading it.
                devices.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);
            }
        };
        String url = Url.getSmwsDeviceUnbindUrl() + "?deviceId=" + device.getDeviceId();
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        unbindLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * Success callback from unbindDevice to the confirmation dialog.
     */
    private interface OnUpdateListener {
        void onSuccess(StringRequest result);
    }
}
