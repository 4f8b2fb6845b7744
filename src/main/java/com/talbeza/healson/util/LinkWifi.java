/*
 * Joins a Wi-Fi network through WifiManager. A saved configuration is looked up by name, or a new
 * one is added from a scan result; its priority can be raised above every saved network, and the
 * resulting netId is enabled and reconnected. SSIDs are wrapped in double quotes throughout, the
 * form WifiConfiguration uses for plain-text names.
 */
package com.talbeza.healson.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 连接指定 WiFi：查找已保存的配置、按扫描结果新建配置、提高优先级并连接。
 * 新系统不允许普通应用修改 WiFi 配置时，这些操作返回失败（-1 或 null）。
 */
public class LinkWifi {
    private final WifiManager wifiManager;

    public LinkWifi(Activity activity) {
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 已保存的同名网络配置，没有时返回 null
     */
    public WifiConfiguration IsExsits(String SSID) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            // Saved names carry quotes, so SSID Home is matched against "\"Home\"". A null list
            // from the manager gives null.
            if (("\"" + SSID + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    /**
     * 把该网络的优先级设为所有已保存网络中最高
     */
    public void setMaxPriority(WifiConfiguration config) {
        int max = 0;
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                max = Math.max(max, c.priority);
            }
        }
        // Example: saved priorities 3 and 7 give 8. With nothing saved, max stays 0 and the result
        // is 1.
        config.priority = max + 1;
        wifiManager.updateNetwork(config);
    }

    /**
     * 断开当前网络并连接 netId 对应的网络
     */
    public void ConnectToNetID(int netId) {
        // Skips the -1 that addNetwork returns on failure, so a failed CreateWifiInfo2 result is
        // ignored without any call.
        if (netId < 0) {
            return;
        }
        // The true argument disables the other saved networks, so reconnect goes to this netId.
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }

    /**
     * 按扫描结果的加密方式新建网络配置，返回新的 netId，失败时为 -1
     */
    public int CreateWifiInfo2(ScanResult scanResult, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + scanResult.SSID + "\"";
        String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        // WPA is checked first, so strings like [WPA2-PSK-CCMP] also take the PSK branch. Anything
        // with neither marker, including null capabilities, becomes an open network, and the
        // password is not used.
        if (capabilities.contains("WPA")) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (capabilities.contains("WEP")) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return wifiManager.addNetwork(config);
    }
}
