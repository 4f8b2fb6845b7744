// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.callback.CRPDeviceNewFirmwareVersionCallback).
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;

public interface CRPDeviceNewFirmwareVersionCallback {
    void onNewFirmwareVersion(CRPFirmwareVersionInfo info);

    void onLatestVersion();
}
