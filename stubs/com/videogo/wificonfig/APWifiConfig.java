// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.wificonfig.APWifiConfig): the callback of a camera's
// access-point Wi-Fi set-up.
package com.videogo.wificonfig;

public class APWifiConfig {
    public interface APConfigCallback {
        void onSuccess();

        void OnError(int code);
    }
}
