/*
 * One row of the device list. Search matches either field without regard to case, and the monitor
 * screen uses the first row's sensorId.
 */
package com.talbeza.healson.ssk;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 设备列表里的一台睡睡康睡眠监测器。
 */
public class SskDevicesListBean extends ArrayRequest<SskDevicesListBean> {
    private String sensorId; // 设备编号，形如 "型号_序号"
    private String deviceNick; // 设备昵称

    public String getSensorId() {
        return sensorId;
    }

    public String getDeviceNick() {
        return deviceNick;
    }
}
