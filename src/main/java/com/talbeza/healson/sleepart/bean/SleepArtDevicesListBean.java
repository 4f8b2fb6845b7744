/*
 * Holds the number of the sleep mat bound to the current user, readable only through its getter.
 */
package com.talbeza.healson.sleepart.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 当前用户绑定的MySleepArt睡眠监测垫。
 */
public class SleepArtDevicesListBean extends ObjectRequest<SleepArtDevicesListBean> {
    private String deviceId;  // 设备编号

    public String getDeviceId() {
        return deviceId;
    }
}
