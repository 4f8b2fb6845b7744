/*
 * Carries four public strings for a child device and its gateway; the constructor sets them in the
 * order gwId, deviceId, model, devicename.
 */
package com.talbeza.healson.yjsh.bean;

public class AddChildDevice {

    public AddChildDevice(String gwId, String deviceId,String model,String devicename) {
        this.gwId = gwId;
        this.deviceId = deviceId;
        this.devicename= devicename;
        this.model = model;
    }

    public String gwId;
    public String deviceId;
    public String model;
    public String devicename;
}
