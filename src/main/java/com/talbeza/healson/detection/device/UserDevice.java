/*
 * Data record for one binding between a user and a detection device, received as elements of an
 * array response through ArrayRequest. DeviceLoader reads only the bound device of the first
 * record.
 */
package com.talbeza.healson.detection.device;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.ArrayRequest;

//批量获取用户绑定的设备
public class UserDevice extends ArrayRequest<UserDevice> {
    //[id]：id,int型
    //[user]:用户
    //[deviceType]:设备类型
    //[detectDevice]:当前绑定的设备实体类
    //[operateDate]:操作时间
    //[deviceno]: 设备编号
    private int id;
    private UserCache user;
    private String deviceType;
    /**
     * DeviceLoader treats a non-null device here whose status is not 0 as an existing binding.
     */
    private Device detectDevice;
    /**
     * Kept as a string; DeviceLoader sends a device number under the same lowercase key deviceno
     * when binding.
     */
    private String deviceno;
    /**
     * Stored as the string received, not parsed into a date.
     */
    private String operateDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserCache getUser() {
        return user;
    }

    public void setUser(UserCache user) {
        this.user = user;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Device getDetectDevice() {
        return detectDevice;
    }

    public void setDetectDevice(Device detectDevice) {
        this.detectDevice = detectDevice;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }
}
