// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.callback.CRPDeviceGoalStepCallback).
package com.crrepa.ble.conn.callback;

public interface CRPDeviceGoalStepCallback {
    void onGoalStep(int steps);
}
