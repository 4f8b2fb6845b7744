/*
 * Connects to a band by MAC address and tracks it in shared static fields. connect fetches the
 * client and device, reports success at once if the device is already connected, and otherwise
 * opens a connection and reports its state changes on the activity's UI thread. currentMac is set
 * only once state 2 arrives and is cleared on state 0 or on disConnect, and isConnect needs both
 * it and the device address to match. When the client has no device for the MAC, no callback is
 * made.
 */
package com.talbeza.healson.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.view.OnUpdateListener;

/**
 * 新版手环连接
 */

public class NewWatchUtils {

    /**
     * 手环实例
     */
    public static CRPBleDevice bleDevice;

    /**
     * 手环连接
     */
    public static CRPBleConnection bleConnection;

    /**
     * Reassigned from the application on every connect call.
     */
    public static CRPBleClient mBleClient;

    public static String currentMac = "";//当前手环的mac地址，方便后续判断是否连接上了

    public static void connect(final Activity context, final String mac, final OnUpdateListener onUpdateListener) {
        mBleClient = HealsonApplication.getBleClient(context);
        bleDevice = mBleClient.getBleDevice(mac);
        // This path leaves currentMac and bleConnection unchanged, so isConnect can still return
        // false afterwards.
        if (bleDevice != null && bleDevice.isConnected()) {
            onUpdateListener.onSuccess(null);
        } else {
            if (bleDevice != null) {
                bleConnection = bleDevice.connect();
                bleConnection.setConnectionStateListener(new CRPBleConnectionStateListener() {
                    @Override
                    public void onConnectionStateChange(final int newState) {
                        // Posting to the UI thread makes the listener callbacks run there.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("手环状态WatchUtils: ", newState + "i");
                                switch (newState) {
                                    // State 0 closes the connection and reports an error; every
                                    // state other than 0 and 2 is ignored.
                                    case 0: //断开、失败
                                        if(bleConnection!=null){
                                            Log.e("手环状态WatchUtils: ","关闭了？");
                                            bleConnection.close();
                                        }
                                        currentMac = "";
                                        onUpdateListener.onError(null);
                                        break;
                                    case 2:
                                        currentMac = mac;
                                        // Time sync and the language byte are sent each time state
                                        // 2 is reported.
                                        bleConnection.syncTime();
                                        bleConnection.sendDeviceLanguage((byte) 1);
                                        onUpdateListener.onSuccess(null);
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 是否连接
     *
     * @return true表示已链接，false未链接
     */
    public static boolean isConnect(String connectMac) {


        if (bleDevice == null)
            return false;
        if (TextUtils.isEmpty(bleDevice.getBluetoothDevice().getAddress()))
            return false;
        // The comparison is case-sensitive, and a null connectMac throws a NullPointerException
        // here.
        if (!connectMac.equals(bleDevice.getBluetoothDevice().getAddress()))
            return false;
        // The address check alone is not enough; a device that was fetched but never reached state
        // 2 has an empty currentMac.
        if (currentMac.isEmpty())
            return false;
        if (!connectMac.equals(currentMac))
            return false;
        return true;
    }

    /**
     * 断开
     */
    public static void disConnect() {

        // The connection is not closed here; that happens in connect's state-0 callback if it
        // fires.
        if (bleDevice != null && bleDevice.isConnected()) {
            bleDevice.disconnect();
            currentMac = "";
            Log.e("手环状态WatchUtils: ","关闭手环");
        }
    }
}
