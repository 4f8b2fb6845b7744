/*
 * Has the same id, SSID and MAC fields as AqgLocationWifi plus a status, but extends ArrayRequest.
 * Only status has a setter, so a caller can change it on a listed entry.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 手表定位用的一个已保存Wi-Fi（在家/离家判断）。
 */
public class AqgLocationWifiArray extends ArrayRequest<AqgLocationWifiArray> {
    private Integer id; // 主键
    private String ssid; // Wi-Fi名称
    private String addr; // Wi-Fi的MAC地址
    private Integer status; // 状态

    public Integer getId() {
        return id;
    }

    public String getSsid() {
        return ssid;
    }

    public String getAddr() {
        return addr;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
