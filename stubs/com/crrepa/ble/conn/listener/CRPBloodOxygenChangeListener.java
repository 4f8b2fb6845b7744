// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener).
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPBloodOxygenInfo;

public interface CRPBloodOxygenChangeListener {
    void onBloodOxygenChange(int bloodOxygen);

    void onTimingMeasure(int interval);

    void onTimingMeasureResult(CRPBloodOxygenInfo info);
}
