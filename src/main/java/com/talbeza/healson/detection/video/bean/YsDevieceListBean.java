/*
 * One device from the camera cloud's device list: serial, name, model and online status (1 online,
 * 0 offline).
 */
package com.talbeza.healson.detection.video.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 萤石开放平台设备列表里的一台设备。status 1 在线，0 离线。
 */
public class YsDevieceListBean extends ArrayRequest<YsDevieceListBean> {
    private String deviceSerial;  // 设备序列号
    private String deviceName;  // 设备名称
    private String deviceType;  // 设备型号
    /**
     * A boxed Integer, so it can be null; check it before comparing it with 1 or 0 as an int.
     */
    private Integer status;  // 在线状态

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Integer getStatus() {
        return status;
    }
}
