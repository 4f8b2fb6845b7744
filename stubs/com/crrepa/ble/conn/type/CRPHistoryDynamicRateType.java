// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.type.CRPHistoryDynamicRateType).
package com.crrepa.ble.conn.type;

/** Which stored heart-rate record a result belongs to. */
public enum CRPHistoryDynamicRateType {
    FIRST_HEART_RATE, SECOND_HEART_RATE, THIRD_HEART_RATE
}
