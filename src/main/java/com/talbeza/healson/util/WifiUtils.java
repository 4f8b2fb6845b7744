/*
 * Reads the Wi-Fi connection the device is on, and asks the system to join a nearby network whose
 * name contains a given text. Switching goes through a lazily created shared instance. Its
 * WifiManager comes from init, or else from the first changeToWifi call. The static readers fetch
 * their own WifiManager each time and need no setup. isSsidUnknown reads back the map that getWifi
 * builds.
 */
package com.talbeza.healson.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WiFi 工具：读取当前连接的 WiFi、切换到指定 WiFi
 */
public class WifiUtils {
    private static final String UNKNOWN_SSID = "<unknown ssid>";
    private static WifiUtils ins;
    private WifiManager wifiManager;

    public static synchronized WifiUtils getIns() {
        if (ins == null) {
            ins = new WifiUtils();
        }
        return ins;
    }

    public void init(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 连接名称包含 ssid 的附近 WiFi；找不到该网络或系统不允许切换时返回 false
     */
    public boolean changeToWifi(Activity activity, String ssid, String password) {
        if (wifiManager == null) {
            init(activity);
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return false;
        }
        LinkWifi linkWifi = new LinkWifi(activity);
        for (ScanResult result : results) {
            // This is a substring match, so "Home" also matches "Home_5G". The first match in scan
            // order decides the result, even when joining it fails.
            if (result.SSID != null && result.SSID.contains(ssid)) {
                WifiConfiguration config = linkWifi.IsExsits(result.SSID);
                // A saved configuration is reused by its id. Otherwise a new one is made from the
                // scan result and password, and a negative id counts as failure.
                int netId = config != null ? config.networkId : linkWifi.CreateWifiInfo2(result, password);
                // reconnect runs only after enableNetwork succeeds. With true, enableNetwork also
                // disables the other saved networks.
                return netId >= 0 && wifiManager.enableNetwork(netId, true) && wifiManager.reconnect();
            }
        }
        return false;
    }

    /**
     * 没有连接 WiFi 或读不到 WiFi 名称时返回 true
     */
    public static boolean isSsidUnknown(Context context) {
        String ssid = getWifi(context).get("ssid").toString();
        return TextUtils.isEmpty(ssid) || UNKNOWN_SSID.equals(ssid);
    }

    /**
     * 当前连接的 WiFi：ssid（去掉引号）、bssid、networkId
     */
    public static Map<String, Object> getWifi(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? UNKNOWN_SSID : info.getSSID();
        // The platform wraps UTF-8 names in double quotes, so "\"Home\"" becomes "Home". The
        // length check keeps a lone quote out of substring(1, 0).
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        Map<String, Object> wifi = new HashMap<>();
        wifi.put("ssid", ssid);
        wifi.put("bssid", info == null || info.getBSSID() == null ? "" : info.getBSSID());
        wifi.put("networkId", info == null ? -1 : info.getNetworkId());
        return wifi;
    }
}
