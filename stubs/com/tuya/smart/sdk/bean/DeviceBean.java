// Stand-in for the Tuya home SDK (com.tuya.smart), which no registry serves: a device's cached
// state, its data points keyed by id.
package com.tuya.smart.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceBean {
    private final String devId;
    private final Map<String, Object> dps = new LinkedHashMap<>();

    public DeviceBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
