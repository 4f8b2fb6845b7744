// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.listener.CRPDeviceBatteryListener).
package com.crrepa.ble.conn.listener;

public interface CRPDeviceBatteryListener {
    void onDeviceBattery(int battery);

    void onSubscribe(boolean subscribe);
}
