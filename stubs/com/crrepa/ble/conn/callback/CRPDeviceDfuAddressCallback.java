// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.callback.CRPDeviceDfuAddressCallback).
package com.crrepa.ble.conn.callback;

public interface CRPDeviceDfuAddressCallback {
    void onAddress(String address);
}
