// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback).
package com.crrepa.ble.conn.callback;

public interface CRPDeviceFirmwareVersionCallback {
    void onDeviceFirmwareVersion(String version);
}
