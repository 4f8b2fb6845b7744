/*
 * Has getters only for the Wi-Fi record returned after adding one, and it extends ObjectRequest
 * rather than ArrayRequest.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 添加定位Wi-Fi后服务器返回的那条记录。
 */
public class AqgLocationWifi extends ObjectRequest<AqgLocationWifi> {
    private Integer id; // 主键
    private String ssid; // Wi-Fi名称
    private String addr; // Wi-Fi的MAC地址

    public Integer getId() {
        return id;
    }

    public String getSsid() {
        return ssid;
    }

    public String getAddr() {
        return addr;
    }
}
