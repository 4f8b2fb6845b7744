// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.bean.CRPBloodOxygenInfo).
package com.crrepa.ble.conn.bean;

import java.util.List;

/** Timed blood-oxygen readings. */
public class CRPBloodOxygenInfo {
    private final List<Integer> list;

    public CRPBloodOxygenInfo(List<Integer> list) {
        this.list = list;
    }

    public List<Integer> getList() {
        return list;
    }
}
