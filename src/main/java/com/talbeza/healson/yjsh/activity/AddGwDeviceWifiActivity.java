/*
 * Scans nearby Wi-Fi every 10 seconds, lists only networks whose SSID contains "IKMESH-GW", and
 * joins the one the user taps. When the phone is on such a network after a tap (tag is 1),
 * connect() asks the YJSH SDK to bind the gateway using the Wi-Fi name and password from the
 * starting Intent. If the bind succeeds, it posts the gateway ids plus name, address and
 * coordinates to the server, then closes this screen and the earlier setup screens. mReceiver
 * drives the flow: Wi-Fi enabled starts the scan loop, scan results refresh the list, and Wi-Fi
 * connectivity changes trigger binding. If the SDK reports the gateway already exists,
 * checkGateWay deletes SDK gateways missing from the account's server list.
 */
package com.talbeza.healson.yjsh.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.LinkWifi;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.MScanWifi;
import com.talbeza.healson.yjsh.adapter.WifiListAdapter;
import com.talbeza.healson.yjsh.bean.AddTypeBean;
import com.talbeza.healson.yjsh.onPositionClick;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.view.RadarScanView;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.bean.SDKDevInfo;
import com.yjsh.mobile.bean.SDKGwInfo;
import com.yjsh.mobile.callback.SDKAccountCompletedCallback;
import com.yjsh.mobile.callback.SDKBindGateWayCallback;
import com.yjsh.mobile.callback.SDKDelDevCallback;
import com.yjsh.mobile.callback.SDKGetDevInfoCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 网关wifi
 */
public class AddGwDeviceWifiActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mywifi_radarScanView)
    RadarScanView radarScanView;
    @BindView(R.id.mywifi_scan)
    LinearLayout llScan;
    @BindView(R.id.mywifi_rec)
    MyRecyclerview mywifiRec;
    @BindView(R.id.mywifi_LinearLayout)
    LinearLayout layout;

    /**
     * Set to 1 by a list tap and reset to 0 by connect(), so connChange binds only after a
     * user-started join, not on every connectivity change.
     */
    private int tag = 0; //用来点击连接wifi
    private static final int REQUEST_PERMISSION = 0;
    public List<MScanWifi> mScanWifiList = new ArrayList<>();
    public WifiManager mWifiManager;
    public List<ScanResult> mWifiList;
    private int mNetworkId = -1;

    private LinkWifi linkWifi;
    private IntentFilter mFilter;
    private WifiListAdapter wifiListAdapter;
    private Handler myHandler;
    private Runnable run;
    private String connectedSsid;
    private String TAG = "MyWifiActivity";
    private boolean access_coarse_location1;
    private boolean access_fine_location1;
    private TextView tvBack;
    private Loader<EmptyRequest> uploadLoader;//绑定网关后上传设备信息
    private Loader<AddTypeBean> refreshLoader;//查询账号下的网关列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gw_wifi);
        ButterKnife.bind(this);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        linkWifi = new LinkWifi(context);
        //循环去扫描wifi
        run = new Runnable() {
            @Override
            public void run() {
                // Each run sends message 0 to trigger a scan and reschedules itself 10000 ms
                // later, so once posted the scan repeats every 10 s until removeCallbacks(run) is
                // called.
                if (myHandler != null) {
                    myHandler.sendEmptyMessage(0);
                    myHandler.postDelayed(this, 10000);
                }
            }
        };
        // Created without a Looper argument, so it binds to the looper of the thread running
        // onCreate, the main thread; message 0 starts a scan whose results come back to mReceiver
        // as SCAN_RESULTS_AVAILABLE_ACTION.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    mWifiManager.startScan();
                }
            }
        };
        mNetworkId = mWifiManager.getConnectionInfo().getNetworkId();

        // The platform withholds scan results without location permission, so both grants are read
        // here to decide whether to ask for them.
        access_coarse_location1 = (PackageManager.PERMISSION_GRANTED ==
                getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", getPackageName()));
        access_fine_location1 = (PackageManager.PERMISSION_GRANTED ==
                getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", getPackageName()));

        initRecyclerview(mywifiRec);

        // When permission is missing the system dialog is shown; otherwise the current SSID is
        // read at once into connectedSsid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !access_coarse_location1 || !access_fine_location1) {
            requestPermission();
        } else {
            getwifiInformation();
        }
        // Three cases per tap: a saved configuration that is already the current connection binds
        // at once, because no connectivity change will arrive. A saved configuration that is not
        // current gets top priority and is joined, leaving the bind to connChange. An unsaved
        // network gets a new configuration and is joined the same way.
        wifiListAdapter = new WifiListAdapter(context, mScanWifiList, new onPositionClick() {
            @Override
            public void onItemClick(int position) {
                tag = 1;
                ScanResult scanResult = mScanWifiList.get(position).scanResult;
                WifiConfiguration wifiConfiguration = linkWifi.IsExsits(scanResult.SSID);
                if (wifiConfiguration != null) {
                    int netId = wifiConfiguration.networkId;
                    if (mWifiManager.getConnectionInfo().getNetworkId() == netId) {
                        connect();
                        Log.d("点击效果1", "netID = " + netId + ", wifi = " + scanResult);
                    } else {
                        linkWifi.setMaxPriority(wifiConfiguration);
                        linkWifi.ConnectToNetID(wifiConfiguration.networkId);
                        Log.d("点击效果2", "netID = " + netId + ", wifi = " + scanResult);
                    }
                } else {
                    // Creates a configuration for the tapped result with an empty password string
                    // and returns its network id for the join below.
                    int newNetId = linkWifi.CreateWifiInfo2(scanResult, "");
                    Log.d("点击效果3", "netID = " + newNetId + ", wifi = " + scanResult);
                    linkWifi.ConnectToNetID(newNetId);
                }

            }
        });
        setList(wifiListAdapter);
        // Registered after wifiListAdapter exists because updateWifiList calls it.
        // WIFI_STATE_CHANGED_ACTION is sticky, so the current Wi-Fi state is delivered right after
        // registering, which starts the scan loop when Wi-Fi is already on.
        registerBroadcast();
    }

    /**
     * 请求定位权限
     */
    private void requestPermission() {
        // Asks for both location permissions in one dialog under request code 0.
        ActivityCompat.requestPermissions(AddGwDeviceWifiActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, REQUEST_PERMISSION);
    }

    /**
     * 注册广播去监听wifi的状态
     */
    private void registerBroadcast() {
        mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AddGwDeviceWifiActivity.this.registerReceiver(mReceiver, mFilter);
    }

    /**
     * 获取wifi的信息
     */
    private void getwifiInformation() {
        // getSSID wraps a UTF-8 name in double quotes, and substring(1, length - 1) strips them:
        // "\"IKMESH-GW01\"" becomes IKMESH-GW01. On an empty SSID connectedSsid keeps its previous
        // value.
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (!info.getSSID().isEmpty()) {
            String wifiname = info.getSSID();
            connectedSsid = wifiname.substring(1, wifiname.length() - 1);
        }
    }

    /**
     * 监听wifi状态、扫描结果和网络变化
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // State and scan actions are handled as alternatives, while the connectivity action is
            // tested separately on every broadcast.
            String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                updateWifiStateChanged(wifiState);
            } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                updateWifiList();
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Defaults to -1 when the extra is absent, which never equals TYPE_WIFI, so
                // connChange then does nothing.
                int netType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
                connChange(netType);
            }
        }
    };

    /**
     * 更新wifi的状态
     *
     * @param wifiState
     */
    private void updateWifiStateChanged(int wifiState) {
        // Disabled empties the list and stops the scan loop; enabled starts it, with the first
        // scan 10 s later. Enabling, disabling and unknown states are ignored.
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                clearListView();
                myHandler.removeCallbacks(run);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                scanner();
                break;
            default:
        }
    }

    /**
     * 更新列表
     * 扫描周围的网关wifi
     */
    private void updateWifiList() {
        // The list is rebuilt from scratch on every result set, keeping any SSID with "IKMESH-GW"
        // anywhere in it. The first match stops the radar animation and swaps the scanning view
        // for the list. If nothing matches, the radar view stays on screen.
        if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            mWifiList = mWifiManager.getScanResults();
            mScanWifiList.clear();
            for (int i = 0; i < mWifiList.size(); i++) {
                String wifiname = mWifiList.get(i).SSID;
                if (wifiname.contains("IKMESH-GW")) {
                    MScanWifi scanWifi = new MScanWifi(mWifiList.get(i), wifiname);
                    mScanWifiList.add(scanWifi);
                    radarScanView.stopScan();
                    llScan.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }
            }
            // Notified even when no gateway matched, so a gateway that dropped out of range leaves
            // the list.
            wifiListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除列表
     */
    private void clearListView() {
        mScanWifiList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 扫描
     */
    private void scanner() {
        // Only the first run is posted here; after that run reschedules itself.
        myHandler.postDelayed(run, 10000);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, and removing run ends the 10-second scan loop.
        if (context != null && mReceiver != null)
            context.unregisterReceiver(mReceiver);
        if (myHandler != null)
            myHandler.removeCallbacks(run);
        // Each loader callback checks its loader field before touching the UI, so nulling them
        // makes late responses skip toasts, dialogs and finishing.
        uploadLoader = null;
        refreshLoader = null;
        super.onDestroy();
    }

    /**
     * 网络状态的变更
     *
     * @param netType
     */
    private void connChange(int netType) {
        String wifiName = "";
        // Only Wi-Fi connectivity events matter. connectedSsid is refreshed first, then binding
        // starts if the connection is up, the SSID contains "IKMESH-GW" and the join came from a
        // tap.
        if (netType == ConnectivityManager.TYPE_WIFI) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            getwifiInformation();
            if (wifiInfo != null && wifiInfo.isConnected()) {
                wifiName = connectedSsid;
                if (wifiName != null && wifiName.contains("IKMESH-GW")) {
                    if (tag == 1) {
                        connect();
                    }
                }
            }
        }
    }

    /**
     * 绑定网关并上传设备信息
     */
    public void connect() {
        // Cleared before binding so further connectivity events during the bind do not start a
        // second one.
        tag = 0;
        showLoading("绑定中");
        // The SDK bind uses the Wi-Fi name and password from the Intent extras "wifiname" and
        // "wifipsw". Each SDK callback moves its work onto the UI thread with runOnUiThread.
        YjshMobileSdk.binder.bindGateWay(getIntent().getStringExtra("wifiname"), getIntent().getStringExtra("wifipsw"), new SDKBindGateWayCallback() {
            @Override
            public void onInitSuccess(final String name, final JSONObject jsonObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Built once and reused if connect() runs again in the same activity.
                            if (uploadLoader == null) {
                                uploadLoader = new Loader<EmptyRequest>() {
                                    @Override
                                    public void onError(String code) {
                                        super.onError(code);
                                        if (uploadLoader != null) {
                                            dismissLoading();
                                            showToast(code);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(EmptyRequest request) {
                                        super.onSuccess(request);
                                        if (uploadLoader != null) {
                                            dismissLoading();
                                            showToast("添加成功");
                                            // Success closes the whole setup chain through
                                            // ActivityStack as well as this activity.
                                            ActivityStack.finishActivity(YjChooseTypeActivity.class);
                                            ActivityStack.finishActivity(AddGwDeviceFirstActivity.class);
                                            ActivityStack.finishActivity(AddGwDeviceSecondActivity.class);
                                            ActivityStack.finishActivity(AddGwDeviceWifiActivity.this);
                                            finish();
                                        }
                                    }
                                };
                            }
                            String api_url = HttpOperation.BASE_URL + GloableValue.BIND_GATEWAY;
                            // Gateway identity comes from the SDK's JSON under the keys deviceId,
                            // modle and gwId.
                            String devId = jsonObject.getString("deviceId");
                            String model = jsonObject.getString("modle");
                            String gwId = jsonObject.getString("gwId");
                            int uid = Constant.USERUID;
                            // This local shadows the callback's name parameter, so the sent name
                            // is the Intent's devicename extra.
                            String name = getIntent().getStringExtra("devicename");
                            String address = getIntent().getStringExtra("address");
                            String longitude = getIntent().getStringExtra("longitude");
                            String latitude = getIntent().getStringExtra("latitude");
                            LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                            // The body is form-encoded. Every string value goes through
                            // encodeParam, while uid is an int appended as is. For example,
                            // address "A B&C" is sent as A+B%26C.
                            uploadLoader.loadAssessByPostAsync(api_url, "devId=" + encodeParam(devId) + "&model=" + encodeParam(model) + "&gwId=" + encodeParam(gwId) + "&uid=" + uid + "&name=" + encodeParam(name) + "&address=" + encodeParam(address) + "&longitude=" + encodeParam(longitude) + "&latitude=" + encodeParam(latitude), context, loadConfig);
                        } catch (Exception e) {

                        }

                    }
                });
            }

            @Override
            public void onInitFailed(final String code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is dismissed in every branch. An unlisted code only dismisses
                        // it.
                        dismissLoading();
                        if ("bind_Failed".equals(code)) {
                            showToast("绑定设备失败， 请重新绑定");
                        } else if ("bind_Failed_polling".equals(code)) {
                            showToast("检查设备连接网络是否正常");
                        } else if ("Account_LOGIN_ERROR".equals(code)) {  //重新登录账号
                            // Logs in again with the uid as a string. On success only the SSID is
                            // re-read, and the bind is not retried here.
                            YjshMobileSdk.account.login(Constant.USERUID + "", new SDKAccountCompletedCallback() {
                                @Override
                                public void onInitSuccess() {
                                    getwifiInformation();
                                }

                                @Override
                                public void onInitFailed(String s, String s1) {

                                }
                            });
                        } else if ("add_Failed_Existence".equals(code)) {
                            checkGateWay();
                        }
                    }
                });

            }

        });
    }

    /**
     * String.valueOf turns a null extra into the text "null" instead of throwing. URLEncoder then
     * form-encodes it, so spaces become "+" and "&" becomes %26.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /***
     * 网关已存在时，删除不在服务端网关列表中的网关
     *
     */
    private void checkGateWay() {
        // Fetches the account's gateway list from the server and compares it with the SDK's local
        // gateway list. Each local gateway whose id the server lacks is deleted through the SDK.
        // The user is then told adding failed, and the setup screens close.
        refreshLoader = new Loader<AddTypeBean>() {
            @Override
            public void onSuccess(AddTypeBean kuhuListBean) {
                super.onSuccess(kuhuListBean);
                if (refreshLoader != null) {
                    dismissLoading();

                    // Collects the server's gwId values so the local list can be checked with
                    // contains.
                    final List<String> strings = new ArrayList<>();
                    for (int i = 0; i < kuhuListBean.gatewayList.size(); i++) {
                        strings.add(kuhuListBean.gatewayList.get(i).gwId);
                    }
                    YjshMobileSdk.devInfo.getDevList(new SDKGetDevInfoCallback() {
                        @Override
                        public void onInitSuccess(SDKDevInfo sdkDevInfo) {
                            // Deletion callbacks are empty and not awaited, so the screens below
                            // close while deletions may still be running.
                            for (int j = 0; j < sdkDevInfo.getGws().size(); j++) {
                                if (!strings.contains(((SDKGwInfo) sdkDevInfo.getGws().get(j)).getGwId())) {
                                    YjshMobileSdk.delDev.delDevice(((SDKGwInfo) sdkDevInfo.getGws().get(j)).getGwId(), ((SDKGwInfo) sdkDevInfo.getGws().get(j)).getModel(), new SDKDelDevCallback() {
                                        @Override
                                        public void onInitSuccess(String s) {

                                        }

                                        @Override
                                        public void onInitFailed(String s, String s1) {

                                        }
                                    });
                                }
                            }
                            showToast("添加失败请重试");
                            ActivityStack.finishActivity(YjChooseTypeActivity.class);
                            ActivityStack.finishActivity(AddGwDeviceFirstActivity.class);
                            ActivityStack.finishActivity(AddGwDeviceSecondActivity.class);
                            ActivityStack.finishActivity(AddGwDeviceWifiActivity.this);
                            finish();
                        }

                        @Override
                        public void onInitFailed(String s, String s1) {

                        }
                    });
                }
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                if (refreshLoader != null) {
                    showToast(code);
                    dismissLoading();
                }
            }
        };
        // The server list is fetched by uid passed in the query string.
        String api_url = HttpOperation.BASE_URL + GloableValue.MYYJSHGATWAYLIST + "?uid=" + Constant.USERUID;
        refreshLoader.loadAssessByAsync(api_url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
