// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.conn.bean.CRPStepInfo).
package com.crrepa.ble.conn.bean;

/** Steps, distance (m), calories (kcal) and active time (min) of a day. */
public class CRPStepInfo {
    private final int steps;
    private final int distance;
    private final int calories;
    private final int time;

    public CRPStepInfo(int steps, int distance, int calories, int time) {
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.time = time;
    }

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getTime() {
        return time;
    }
}
