// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.bean.CRPHeartRateInfo).
package com.crrepa.ble.conn.bean;

import java.util.List;

/** Heart-rate readings taken from startTime on, one every timeInterval minutes. */
public class CRPHeartRateInfo {
    private final long startTime;
    private final int timeInterval;
    private final List<Integer> heartRateList;

    public CRPHeartRateInfo(long startTime, int timeInterval, List<Integer> heartRateList) {
        this.startTime = startTime;
        this.timeInterval = timeInterval;
        this.heartRateList = heartRateList;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public List<Integer> getHeartRateList() {
        return heartRateList;
    }
}
