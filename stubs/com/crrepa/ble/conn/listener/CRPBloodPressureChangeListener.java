// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.listener.CRPBloodPressureChangeListener).
package com.crrepa.ble.conn.listener;

public interface CRPBloodPressureChangeListener {
    void onBloodPressureChange(int sbp, int dbp);
}
