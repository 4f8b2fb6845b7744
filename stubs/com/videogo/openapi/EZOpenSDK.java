// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.openapi.EZOpenSDK). The camera cloud and the camera's
// own access point can't be reached here: the account has no devices, a probe reports the device offline,
// and an access-point Wi-Fi set-up fails with a timeout, each as the real SDK reports them.
package com.videogo.openapi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {
    public static final int ERROR_DEVICE_OFFLINE = 120023;
    public static final int ERROR_AP_CONFIG_TIMEOUT = 15;

    private static EZOpenSDK instance;
    private final String appKey;
    private final Handler main = new Handler(Looper.getMainLooper());
    private APWifiConfig.APConfigCallback apCallback;

    private EZOpenSDK(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized boolean initLib(Application application, String appKey) {
        instance = new EZOpenSDK(appKey);
        return true;
    }

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) instance = new EZOpenSDK("");
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Always an empty list here, where the real SDK fetches the account's devices from the EZVIZ
     * cloud.
     */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        return new ArrayList<>();
    }

    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        return new EZProbeDeviceInfoResult(new BaseException("device offline", ERROR_DEVICE_OFFLINE));
    }

    /**
     * No camera is contacted. After 3000 ms, only the latest callback gets OnError(15), unless a
     * stop call or a newer start has cleared apCallback.
     */
    public void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                          final APWifiConfig.APConfigCallback callback) {
        apCallback = callback;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (apCallback == callback) {
                    apCallback = null;
                    callback.OnError(ERROR_AP_CONFIG_TIMEOUT);
                }
            }
        }, 3000);
    }

    public void stopAPConfigWifiWithSsid() {
        apCallback = null;
    }

    public void stopConfigWiFi() {
        apCallback = null;
    }

    public void openLoginPage() {
        Log.i("EZOpenSDK", "no login page: the camera cloud can't be reached");
    }
}
