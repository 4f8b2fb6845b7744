// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.listener.CRPTempChangeListener).
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPTempInfo;

public interface CRPTempChangeListener {
    void onMeasureTemp(float temp);

    void onMeasureTempState(boolean state);

    void onTimingMeasureTemp(CRPTempInfo info);
}
