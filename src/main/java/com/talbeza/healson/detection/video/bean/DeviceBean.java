/*
 * A video camera the user has registered on the app server: its serial and its display name.
 */
package com.talbeza.healson.detection.video.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 用户在本平台登记的一台视频监控设备。
 */
public class DeviceBean extends ArrayRequest<DeviceBean> {
    /**
     * Used as the unique key in the list rows; the name may be null.
     */
    private String deviceSerial;  // 设备序列号
    private String deviceName;  // 设备名称

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
