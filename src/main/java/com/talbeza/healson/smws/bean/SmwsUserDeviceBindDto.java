/*
 * Device number and bind time of the user's bound monitor, both kept as plain strings with getters
 * only.
 */
package com.talbeza.healson.smws.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 当前用户绑定的睡眠卫士设备（每个用户最多绑定一台）。
 */
public class SmwsUserDeviceBindDto extends ObjectRequest<SmwsUserDeviceBindDto> {
    private String deviceId;  // 设备编号
    private String bindTime;  // 绑定时间

    public String getDeviceId() {
        return deviceId;
    }

    public String getBindTime() {
        return bindTime;
    }
}
