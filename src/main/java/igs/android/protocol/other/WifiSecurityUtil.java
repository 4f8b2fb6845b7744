/*
 * Reads the key-management flags of a saved Wi-Fi configuration and maps them to a WifiSecurity
 * value, either for a caller-given SSID and network id or for the network the device is connected
 * to. Both methods scan getConfiguredNetworks for the first entry whose quote-stripped SSID and
 * network id both match. A null list or no match leaves DEFAULT.
 */
package igs.android.protocol.other;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiSecurityUtil {

    public WifiSecurityUtil() {
    }

    public static WifiSecurity getSecurityTypeForNetwork(WifiManager wifiManager, String ssid, int networkdId) {
        WifiSecurity result = WifiSecurity.DEFAULT;

        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();

        // A null list skips the scan, so the method returns DEFAULT.
        if (list != null) {
            for (WifiConfiguration configuration : list) {
                // All double quotes are removed from the saved SSID, so a stored "Home" matches an
                // ssid argument of Home; the network id must match as well.
                if (ssid.equals(configuration.SSID.replace("\"", ""))
                        && networkdId == configuration.networkId) {
                    // The checks run in order. A PSK flag gives WPA_WPA2_AES even if other flags
                    // are set, and EAP or 802.1X gives DEFAULT. NONE splits into WEP or OPEN by
                    // whether the first WEP key slot is filled, and a match with none of these
                    // flags keeps DEFAULT.
                    if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                        result = WifiSecurity.WPA_WPA2_AES;
                    } else if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                            || configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                        result = WifiSecurity.DEFAULT;
                    } else if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                        if (configuration.wepKeys[0] != null) {
                            result = WifiSecurity.WEP;
                        } else {
                            result = WifiSecurity.OPEN;
                        }
                    }

                    break;
                }
            }
        }

        return result;
    }

    public static WifiSecurity getCurrentSecurityType(Context context) {
        WifiSecurity result = WifiSecurity.DEFAULT;

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The connected SSID is quote-stripped the same way so it compares against the stripped
        // saved SSIDs below.
        String currentssid = wifiInfo.getSSID().replace("\"", "");

        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();

        if (list != null) {
            for (WifiConfiguration configuration : list) {
                if (currentssid.equals(configuration.SSID.replace("\"", ""))
                        && wifiInfo.getNetworkId() == configuration.networkId) {
                    if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                        result = WifiSecurity.WPA_WPA2_AES;
                    } else if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                            || configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                        result = WifiSecurity.DEFAULT;
                    } else if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                        if (configuration.wepKeys[0] != null) {
                            result = WifiSecurity.WEP;
                        } else {
                            result = WifiSecurity.OPEN;
                        }
                    }

                    break;
                }
            }
        }

        return result;
    }
}
