/*
 * Scans Wi-Fi every ten seconds and shows only networks whose SSID contains one of the gateway
 * markers. On a tap, it joins that network, or goes straight on if the phone is already on it. The
 * scan-results broadcast refills the list. The connectivity broadcast moves to the next screen,
 * but only after the user has picked a network and the phone is connected to a gateway network.
 * The flags chosen and started, reset in onResume, make sure the next screen opens at most once
 * per visit.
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
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.util.LinkWifi;
import com.talbeza.healson.util.WifiUtils;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.view.RadarScanView;
import com.talbeza.healson.yjsh.MScanWifi;
import com.talbeza.healson.yjsh.adapter.WifiListAdapter;
import com.talbeza.healson.yjsh.onPositionClick;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描附近的网关热点（名称含 TC5130 或 TC5142M），点选后让手机连上该热点，
 * 连上后进入 GatewayNetworkActivity 填写家中 WiFi 密码。
 * 上一页传入的 mac（家中 WiFi 名称）、location、address 原样转交。
 */
public class MyWifiActivity extends BaseActivity {
    /**
     * Request code for the location permission prompt; no result callback is handled here.
     */
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Ten seconds, in milliseconds, between scan requests.
     */
    private static final long SCAN_INTERVAL = 10000;

    RadarScanView radarScanView;
    LinearLayout llScan;
    MyRecyclerview mywifiRec;
    LinearLayout layout;

    private final List<MScanWifi> mScanWifiList = new ArrayList<>();
    private WifiManager mWifiManager;
    private LinkWifi linkWifi;
    private WifiListAdapter wifiListAdapter;
    /**
     * Created on the main thread while the activity is built, so the scan runnable runs on the
     * main thread.
     */
    private final Handler handler = new Handler();
    /** 用户点选了一个热点后为 true，连上该热点时才进入下一步 */
    private boolean chosen;
    /**
     * Set by next() so the next screen is started only once, even if a tap and a connectivity
     * broadcast both call next().
     */
    private boolean started;

    /**
     * Reposts itself after every scan. It runs from onResume until onPause or onDestroy removes
     * it.
     */
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            mWifiManager.startScan();
            handler.postDelayed(this, SCAN_INTERVAL);
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // The scan finished, so the gateway list is rebuilt from the newest results.
                updateWifiList();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // All conditions must hold: the user has tapped a network, Wi-Fi is connected, and
                // the current SSID contains a gateway marker. Connecting to some other network
                // does not move on.
                if (chosen && info != null && info.isConnected() && isGateway(currentSsid())) {
                    next();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wifi);
        ButterKnife.bind(this);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        registerBackBtn();
        setActivityTitle("选择网关热点");
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        linkWifi = new LinkWifi(this);
        initRecyclerview(mywifiRec);
        wifiListAdapter = new WifiListAdapter(context, mScanWifiList, new onPositionClick() {
            @Override
            public void onItemClick(int position) {
                connectTo(mScanWifiList.get(position).scanResult);
            }
        });
        setList(wifiListAdapter);
        llScan.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        // Without location permission the system may return no scan results, so the list would
        // stay empty and the radar would stay visible.
        if (getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName())
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so this receiver also gets broadcasts
        // while the activity is paused.
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the next screen clears both flags, so the user can pick again and move
        // on again.
        chosen = false;
        started = false;
        updateWifiList();
        // Posted at once instead of delayed, so the first scan starts without waiting ten seconds.
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(scan);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(scan);
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private static boolean isGateway(String ssid) {
        // A substring test: any SSID that contains either marker anywhere counts as a gateway.
        return ssid != null && (ssid.contains("TC5130") || ssid.contains("TC5142M"));
    }

    private String currentSsid() {
        return WifiUtils.getWifi(this).get("ssid").toString();
    }

    /**
     * 只列出网关热点；找到后收起扫描动画，显示列表
     */
    private void updateWifiList() {
        List<ScanResult> results = mWifiManager.getScanResults();
        // Clears and refills the same list object the adapter holds, so notifyDataSetChanged shows
        // the change.
        mScanWifiList.clear();
        if (results != null) {
            for (ScanResult result : results) {
                if (isGateway(result.SSID)) {
                    mScanWifiList.add(new MScanWifi(result, result.SSID));
                }
            }
        }
        boolean found = !mScanWifiList.isEmpty();
        // Radar and list swap places. If no gateway is found, the radar shows and the list hides.
        llScan.setVisibility(found ? View.GONE : View.VISIBLE);
        layout.setVisibility(found ? View.VISIBLE : View.GONE);
        wifiListAdapter.notifyDataSetChanged();
    }

    /**
     * 已连着该热点时直接下一步，否则切换过去，连上后由广播触发下一步
     */
    private void connectTo(ScanResult scanResult) {
        // Set before connecting, so the connectivity broadcast for this switch can trigger next().
        chosen = true;
        // Already on the tapped network, so no broadcast will come; the flow moves on directly.
        if (scanResult.SSID.equals(currentSsid())) {
            next();
            return;
        }
        // A saved profile is reused with raised priority. Otherwise a new profile is made with an
        // empty password.
        WifiConfiguration config = linkWifi.IsExsits(scanResult.SSID);
        if (config != null) {
            linkWifi.setMaxPriority(config);
            linkWifi.ConnectToNetID(config.networkId);
        } else {
            linkWifi.ConnectToNetID(linkWifi.CreateWifiInfo2(scanResult, ""));
        }
        showToast("正在连接" + scanResult.SSID + "，如未自动连接请在系统WiFi设置中手动连接");
    }

    private void next() {
        // Ignores repeat calls until onResume clears the flag.
        if (started) {
            return;
        }
        started = true;
        chosen = false;
        Intent intent = new Intent(this, GatewayNetworkActivity.class);
        intent.putExtra("mac", getIntent().getStringExtra("mac"));
        intent.putExtra("location", getIntent().getStringExtra("location"));
        // Read as Serializable, since the caller passes the address as an object and not as a
        // string.
        intent.putExtra("address", getIntent().getSerializableExtra("address"));
        startActivity(intent);
    }
}
