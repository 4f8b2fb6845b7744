// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.bean.CRPTempInfo).
package com.crrepa.ble.conn.bean;

import java.util.List;

/** Timed body-temperature readings. */
public class CRPTempInfo {
    private final List<Float> tempList;

    public CRPTempInfo(List<Float> tempList) {
        this.tempList = tempList;
    }

    public List<Float> getTempList() {
        return tempList;
    }
}
