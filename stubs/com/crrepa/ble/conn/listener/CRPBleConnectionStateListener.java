// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.listener.CRPBleConnectionStateListener).
package com.crrepa.ble.conn.listener;

/** newState: 0 disconnected, 1 connecting, 2 connected (the BluetoothProfile values). */
public interface CRPBleConnectionStateListener {
    int STATE_DISCONNECTED = 0;
    int STATE_CONNECTING = 1;
    int STATE_CONNECTED = 2;

    void onConnectionStateChange(int newState);
}
