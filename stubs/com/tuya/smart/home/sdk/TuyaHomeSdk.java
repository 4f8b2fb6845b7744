// Stand-in for the Tuya home SDK entry point (com.tuya.smart.home.sdk), which no registry serves.
// It fronts TuyaCloud, a plain local stand-in for the device cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;
import android.util.Log;

import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaHomeSdk {
    private static final TuyaCloud CLOUD = new TuyaCloud();
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Application application) {
        CLOUD.open(application);
        if (debug) {
            Log.d("TuyaHomeSdk", "init");
        }
    }

    public static void onDestroy() {
        CLOUD.close();
    }

    /** Cached device state: getDeviceBean(devId). */
    public static TuyaCloud getDataInstance() {
        return CLOUD;
    }

    /** Cloud API calls: requestWithApiName(...). */
    public static TuyaCloud getRequestInstance() {
        return CLOUD;
    }

    public static ITuyaDevice newDeviceInstance(final String devId) {
        return new ITuyaDevice() {
            @Override
            public void publishDps(String dps, IResultCallback callback) {
                CLOUD.publish(devId, dps, callback);
            }

            @Override
            public void registerDeviceListener(IDeviceListener listener) {
                CLOUD.listen(devId, listener);
            }

            @Override
            public void unRegisterDevListener() {
                CLOUD.listen(devId, null);
            }

            @Override
            public void removeDevice(IResultCallback callback) {
                CLOUD.remove(devId, callback);
            }
        };
    }
}
