/*
 * Manages the Wi-Fi networks saved for a device by merging two sources into one ListView: the
 * networks stored on the server for the intent's device id, and the phone's last Wi-Fi scan
 * results. The list is laid out as a header row, the saved rows, a second header, then the scan
 * rows. The click handlers map positions back into wifis and locals with the same offsets the
 * adapter uses. Tapping a scan row posts an add request and long-pressing a saved row asks to
 * delete it; both reload the server list on success. Toggling a saved row's switch posts an update
 * and patches that row in place.
 */
package com.talbeza.healson.aqg;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.aqg.bean.AqgLocationWifi;
import com.talbeza.healson.aqg.bean.AqgLocationWifiArray;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AqgSettingWifiActivity extends BaseActivity {

    /**
     * Read from the "deviceId" intent extra and sent with the list, add and status-update
     * requests.
     */
    private String deviceId;

    /**
     * Networks saved on the server, shown at adapter positions 1 to wifis.size(); the position
     * arithmetic in the adapter and click handlers depends on its current size.
     */
    private List<AqgLocationWifiArray> wifis;
    /**
     * Created lazily on the first loadCloudWifis call and reused for every reload.
     */
    private Loader<AqgLocationWifiArray> wifisLoader;

    /**
     * Results of the phone's latest Wi-Fi scan, shown after the second header row.
     */
    private List<ScanResult> locals;
    private ItemAdapter adapter;

    private ListView listView;

    /**
     * Created lazily on the first delete and reused afterwards.
     */
    private Loader<EmptyRequest> delLoader;

    /**
     * Created lazily on the first add and reused afterwards.
     */
    private Loader<AqgLocationWifi> addLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aqg_setting_wifi);

        setActivityTitle("在家/离家WIFI");

        registerBackBtn();

        wifis = new ArrayList<>();
        locals = new ArrayList<>();

        deviceId = getIntent().getStringExtra("deviceId");

        listView = findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        //点击附近WIFI添加
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Only rows after the second header are scan results. With 3 saved networks,
                // positions 0 to 4 are the header, saved and header rows, and position 5 maps to
                // locals index 5-2-3 = 0.
                if(position >= wifis.size()+2) {
                    try {
                        ScanResult result = locals.get(position-2-wifis.size());
                        //先检测是否已经创建
                        for(AqgLocationWifiArray item : wifis) {
                            if(item.getAddr() != null && item.getAddr().equalsIgnoreCase(result.BSSID)) {
                                if(item.getSsid() != null && item.getSsid().equals(result.SSID)) {
                                    showToast("该网络已经选择");
                                    return;
                                }
                            }
                        }
                        String device_oid = deviceId;
                        String addr = result.BSSID;
                        String ssid = result.SSID;
                        // The form body is built by concatenation of the device id with the
                        // form-encoded BSSID and SSID.
                        String params = "device_oid="+device_oid+"&addr="+encodeParam(addr)+"&ssid="+encodeParam(ssid);
                        addWifi(params);//新增
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //长按删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Only saved-network rows, positions 1 to wifis.size(), can be deleted; position p
                // maps to wifis index p-1, while header and scan rows are ignored.
                if(position > 0 && position < wifis.size()+1) {
                    try {
                        AqgLocationWifiArray bean = wifis.get(position-1);
                        showDelDialog(bean);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning false leaves the long press unconsumed, so the list can still deliver
                // a normal click for the row; the click handler ignores saved rows.
                return false;
            }
        });

        // The scan results are read synchronously, so those rows can show before the asynchronous
        // server list arrives.
        scanWifi();//扫描本地WIFI

        loadCloudWifis();//加载云端选择的WIFI
    }

    /**
     * The message shows the entry's SSID; confirming closes the dialog first and then deletes the
     * entry by its server id.
     */
    private void showDelDialog(final AqgLocationWifiArray bean) {

        ConfirmDialogFrg dialogFrg = new ConfirmDialogFrg();
        dialogFrg.setTitle("删除WIFI");
        dialogFrg.setMsg("是否确认删除“"+bean.getSsid()+"”?");
        dialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialogFrg) {
                dialogFrg.dismiss();
                delWifi(bean.getId());
            }
        });
        dialogFrg.show(getSupportFragmentManager(), "DeviceDelFrg");
    }

    /**
     * Fetches the saved networks with locationInfo=0 and replaces wifis wholesale, so a reload
     * after an add or delete shows the server's current list. On error the old list stays and the
     * message is shown as a toast.
     */
    private void loadCloudWifis() {
        if (wifisLoader == null) {
            wifisLoader = new Loader<AqgLocationWifiArray>(this) {
                @Override
                public void onSuccess(List<AqgLocationWifiArray> beans) {
                    super.onSuccess(beans);
                    // The screen is only updated while the loader field is set.
                    if (wifisLoader != null) {
                        dismissLoading();

                        wifis.clear();
                        if (beans != null)
                            wifis.addAll(beans);

                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (wifisLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }

        String url = Url.getAqgLocationWifiListUrl();
        String params = "?deviceId=" + deviceId + "&locationInfo=0";
        url = url + params;
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false).setCheckLogin(true);

        showLoading();
        wifisLoader.loadAssessByAsync(url, this, loadConfig);
    }

    /**
     * Posts the form body that the click handler built and encoded. On success the whole saved
     * list is reloaded rather than inserting the returned entry.
     */
    private void addWifi(String params) {
        if (addLoader == null) {
            addLoader = new Loader<AqgLocationWifi>(this){
                @Override
                public void onSuccess(AqgLocationWifi bean) {
                    super.onSuccess(bean);
                    if (addLoader != null) {
                        dismissLoading();

                        loadCloudWifis();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);

                    if (addLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }

        String url = Url.getAqgLocationWifiAddUrl();

        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false).setCheckLogin(true);

        showLoading();
        addLoader.loadAssessByPostAsync(url, params, this, loadConfig);
    }

    /**
     * The entry's server id is sent as the wifiId query parameter, and the list is reloaded once
     * the deletion succeeds.
     */
    private void delWifi(Integer wifiId) {
        if (delLoader == null) {
            delLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest obj) {
                    super.onSuccess(obj);
                    if (delLoader != null) {
                        dismissLoading();

                        loadCloudWifis();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (delLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }

        String url = Url.getAqgLocationWifiDelUrl();
        String params = "?wifiId=" + wifiId;
        url = url + params;
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false).setCheckLogin(true);

        showLoading();
        delLoader.loadAssessByAsync(url, this, loadConfig);
    }

    /**
     * Unlike the other requests, a new loader is built for each call so each request reports to
     * its own listener. The loading indicator is dismissed first, and on error the message is
     * shown as a toast before the listener runs.
     */
    private void updateWifi(String params, final OnUpdateListener listener) {
        Loader<StringRequest> updateLoader = new Loader<StringRequest>(this){
            @Override
            public void onSuccess(StringRequest bean) {
                super.onSuccess(bean);
                dismissLoading();

                listener.onSuccess(bean);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);

                listener.onError(msg);
            }
        };

        String url = Url.getAqgLocationWifiUpdateUrl();

        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false).setCheckLogin(true);

        showLoading();
        updateLoader.loadAssessByPostAsync(url, params, this, loadConfig);
    }

    /**
     * Sends the whole entry (id, BSSID, SSID) with the new status, 1 for on and 0 for off. On
     * success the switch shows the requested state and the bean keeps it for later rebinds. On
     * error the switch is set to the opposite state, so a failed turn-on (status 1) leaves it off.
     */
    private void updateWifiStatus(final AqgLocationWifiArray wifi, final int status, final SwitchView statusSwitch) {
        String params = "device_oid="+deviceId+"&status="+status+"&id="+wifi.getId()+"&addr="+encodeParam(wifi.getAddr())+"&ssid="+encodeParam(wifi.getSsid());
        updateWifi(params, new OnUpdateListener() {
            @Override
            public void onSuccess(StringRequest string) {
                //直接修改状态，不用刷新页面
                statusSwitch.toggleSwitch(status==1);
                wifi.setStatus(status);
            }

            @Override
            public void onError(String msg) {
                statusSwitch.toggleSwitch(status==0);
            }
        });
    }

    /**
     * Form-encodes a value as UTF-8 for a request body. A null value becomes the text "null"
     * through String.valueOf, and the unencoded text is returned only if the charset is reported
     * as unsupported.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Reads the results of the system's most recent Wi-Fi scan without starting a new scan,
     * replaces locals and redraws the list.
     */
    private void scanWifi() {
        List<ScanResult> results = ((WifiManager)getSystemService(WIFI_SERVICE)).getScanResults();

        locals.clear();
        locals.addAll(results);

        adapter.notifyDataSetChanged();
    }

    /**
     * Lets updateWifi hand its result back to the row whose switch started the update.
     */
    private interface OnUpdateListener {

        void onSuccess(StringRequest string);

        void onError(String msg);
    }

    /**
     * Shows both lists with three row types. Its position layout must match the offsets used in
     * the click handlers.
     */
    private class ItemAdapter extends BaseAdapter {

        private static final int TYPE_HINT = 0;
        private static final int TYPE_CLOUD = 1;
        private static final int TYPE_LOCAl = 2;

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the first header and 1 to wifis.size() are saved networks. Position
            // wifis.size()+1 is the second header, and every later position is a scan result.
            if(position == 0)
                return TYPE_HINT;
            else if(position > 0 && position <= wifis.size())
                return TYPE_CLOUD;
            else if(position == wifis.size()+1)
                return TYPE_HINT;
            else
                return TYPE_LOCAl;
        }

        @Override
        public int getCount() {
            // One header per section plus both lists; with 2 saved and 4 scanned networks the
            // count is 1+2+1+4 = 8.
            return 1+wifis.size()+1+locals.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position; callers index wifis and locals themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if(type == TYPE_HINT) {
                HintHolder hintHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_aqg_setting_wifi_hint, parent, false);

                    hintHolder = new HintHolder();
                    hintHolder.hintText = convertView.findViewById(R.id.tv_hint);

                    convertView.setTag(hintHolder);
                }
                else {
                    hintHolder = (HintHolder)convertView.getTag();
                }

                // Both headers share TYPE_HINT, so the text is chosen by position: the first
                // header titles the saved list and the second the nearby scan list.
                if(position == 0)
                    hintHolder.hintText.setText("当前已选择WIFI列表");
                else
                    hintHolder.hintText.setText("当前设备附近WIFI列表");
            }
            else if(type == TYPE_CLOUD) {
                CloudHolder cloudHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_aqg_setting_wifi_cloud, parent, false);

                    cloudHolder = new CloudHolder();
                    cloudHolder.titleText = convertView.findViewById(com.tuya.sdk.log.R.id.tv_title);
                    cloudHolder.switchView = convertView.findViewById(R.id.sv_switch);

                    convertView.setTag(cloudHolder);
                }
                else {
                    cloudHolder = (CloudHolder)convertView.getTag();
                }

                // A saved row at position p shows wifis index p-1.
                final AqgLocationWifiArray wifi = wifis.get(position-1);

                cloudHolder.titleText.setText(wifi.getSsid());
                cloudHolder.switchView.setOpened(false);

                // A null status counts as off; only 1 means on.
                boolean open = wifi.getStatus() !=null && wifi.getStatus() == 1;
                cloudHolder.switchView.setOpened(open);

                // The listener is replaced on every bind, so a recycled row acts on the network it
                // currently shows, which is captured as wifi.
                cloudHolder.switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(View view) {
                        SwitchView statusSwitch = (SwitchView)view;
                        updateWifiStatus(wifi, 1, statusSwitch);
                    }

                    @Override
                    public void toggleToOff(View view) {
                        SwitchView statusSwitch = (SwitchView)view;
                        updateWifiStatus(wifi, 0, statusSwitch);
                    }
                });
            }
            else {
                LocalHolder localHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_aqg_setting_wifi_local, parent, false);

                    localHolder = new LocalHolder();
                    localHolder.titleText = convertView.findViewById(com.tuya.sdk.log.R.id.tv_title);

                    convertView.setTag(localHolder);
                }
                else {
                    localHolder = (LocalHolder)convertView.getTag();
                }

                // Scan rows come after the first header, the saved rows and the second header,
                // hence locals index position-2-wifis.size().
                ScanResult result = locals.get(position-1-1-wifis.size());

                localHolder.titleText.setText(result.SSID);
            }

            return convertView;
        }
    }

    /**
     * Caches the header row's text view in the row's tag so recycled rows skip findViewById.
     */
    private static class HintHolder {

        private TextView hintText;
    }

    /**
     * Caches a saved row's title and status switch for reuse.
     */
    private static class CloudHolder {

        private TextView titleText;
        private SwitchView switchView;
    }

    private static class LocalHolder {

        private TextView titleText;
    }

}
