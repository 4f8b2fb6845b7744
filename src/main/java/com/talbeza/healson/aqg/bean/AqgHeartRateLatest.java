/*
 * Pairs the newest single heart rate reading with the device it came from, loaded as one
 * ObjectRequest.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ObjectRequest;

public class AqgHeartRateLatest extends ObjectRequest<AqgHeartRateLatest>{
    /**
     * This holds one reading rather than a list, unlike AqgHeartRateInfo.
     */
    private AqgHeartrateDataDto heartrate;
    private AqgDevice device;

    public AqgHeartrateDataDto getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(AqgHeartrateDataDto heartrate) {
        this.heartrate = heartrate;
    }

    public AqgDevice getDevice() {
        return device;
    }

    public void setDevice(AqgDevice device) {
        this.device = device;
    }
}
