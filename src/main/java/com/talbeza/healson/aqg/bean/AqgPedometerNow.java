/*
 * Pairs the current step-count reading with the device it came from, loaded as one ObjectRequest.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ObjectRequest;

public class AqgPedometerNow extends ObjectRequest<AqgPedometerNow>{
    /**
     * This holds one reading rather than the list that AqgPedometerInfo carries.
     */
    private AqgPedometerDataDto pedometer;
    private AqgDevice device;

    public AqgPedometerDataDto getPedometer() {
        return pedometer;
    }

    public void setPedometer(AqgPedometerDataDto pedometer) {
        this.pedometer = pedometer;
    }

    public AqgDevice getDevice() {
        return device;
    }

    public void setDevice(AqgDevice device) {
        this.device = device;
    }
}
