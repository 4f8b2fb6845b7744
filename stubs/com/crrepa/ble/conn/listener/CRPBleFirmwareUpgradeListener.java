// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.listener.CRPBleFirmwareUpgradeListener).
package com.crrepa.ble.conn.listener;

public interface CRPBleFirmwareUpgradeListener {
    void onFirmwareDownloadStarting();

    void onFirmwareDownloadComplete();

    void onUpgradeProgressStarting();

    void onUpgradeProgressChanged(int percent, float speed);

    void onUpgradeCompleted();

    void onUpgradeAborted();

    void onError(int errorType, String errorContent);
}
