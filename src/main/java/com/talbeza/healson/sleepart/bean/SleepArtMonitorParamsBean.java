/*
 * Holds the number of the mat that live monitoring asks about, read back through one getter
 * without a setter.
 */
package com.talbeza.healson.sleepart.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 实时监测要用的设备参数：当前用户绑定的监测垫编号。
 */
public class SleepArtMonitorParamsBean extends ObjectRequest<SleepArtMonitorParamsBean> {
    private String deviceId;  // 设备编号

    public String getDeviceId() {
        return deviceId;
    }
}
