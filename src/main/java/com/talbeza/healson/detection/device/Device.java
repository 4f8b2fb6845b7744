/*
 * Bean for one detection device, typed for list requests through ArrayRequest. It has getters
 * only, and nothing in the class assigns its fields.
 */
package com.talbeza.healson.detection.device;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 一种检测设备（品牌、型号、通讯方式）。status 为 1 时表示用户已绑定该设备。
 */
public class Device extends ArrayRequest<Device> {
    private int id;
    private String deviceBrand;         //品牌
    private String deviceTypeNO;        //型号，如 CF335BT
    private int communicationType;      //通讯方式编号 0-4
    /**
     * status is an int code rather than a boolean; only 0 and 1 are described.
     */
    private int status;                 //0 未绑定，1 已绑定

    public int getId() {
        return id;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceTypeNO() {
        return deviceTypeNO;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public int getStatus() {
        return status;
    }
}
