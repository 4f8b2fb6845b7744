// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo).
package com.crrepa.ble.conn.bean;

/** Heart rate over one exercise period. */
public class CRPMovementHeartRateInfo {
    private final long startTime;
    private final long endTime;
    private final int averageHeartRate;

    public CRPMovementHeartRateInfo(long startTime, long endTime, int averageHeartRate) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.averageHeartRate = averageHeartRate;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }
}
