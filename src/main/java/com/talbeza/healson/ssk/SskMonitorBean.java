/*
 * Live reading from the sensor cloud's data part. SskMonitorActivity treats only online == 1 as
 * online and only inBed == 1 as in bed, and it shows a rate only when the sensor is in bed and the
 * rate is non-null.
 */
package com.talbeza.healson.ssk;

import com.talbeza.healson.load.ObjectRequestForData;

/**
 * 睡睡康实时数据（实时数据接口的 data 部分）：在线与在床状态、当前心率与呼吸（次/分，无读数为空）。
 */
public class SskMonitorBean extends ObjectRequestForData<SskMonitorBean> {
    private Integer online; // 1 在线
    private Integer inBed; // 1 在床
    private Integer heartRate; // 心率
    private Integer breathRate; // 呼吸
    private String updateTime; // 数据时间

    public Integer getOnline() {
        return online;
    }

    public Integer getInBed() {
        return inBed;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public Integer getBreathRate() {
        return breathRate;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
