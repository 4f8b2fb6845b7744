// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderCallback).
package com.crrepa.ble.conn.callback;

public interface CRPDeviceSedentaryReminderCallback {
    void onSedentaryReminder(boolean enable);
}
