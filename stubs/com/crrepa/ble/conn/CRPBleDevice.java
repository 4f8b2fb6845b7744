// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.CRPBleDevice): one watch, by MAC address.
package com.crrepa.ble.conn;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class CRPBleDevice {
    private final Context context;
    private final BluetoothDevice device;
    private CRPBleConnection connection;

    public CRPBleDevice(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    /** Opens (or reopens) the GATT connection; its state arrives through the connection's listener. */
    public CRPBleConnection connect() {
        if (connection != null) connection.close();
        connection = new CRPBleConnection(context, device);
        return connection;
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    public void disconnect() {
        if (connection != null) connection.disconnect();
    }
}
