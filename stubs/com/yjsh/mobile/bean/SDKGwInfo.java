// Stand-in for the gateway cloud SDK's bean (com.yjsh.mobile), which no registry serves:
// one gateway of the logged-in account.
package com.yjsh.mobile.bean;

public class SDKGwInfo {
    private String gwId;
    private String deviceId;
    private String model;

    public SDKGwInfo() {
    }

    public SDKGwInfo(String gwId, String deviceId, String model) {
        this.gwId = gwId;
        this.deviceId = deviceId;
        this.model = model;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
