/*
 * Carries four public strings; the constructor takes them in the order devId, modle, gwId,
 * devicename, which differs from their declaration order.
 */
package com.talbeza.healson.yjsh.bean;

public class AddDevice {

    public AddDevice(String devId, String modle,String gwId,String devicename) {
        this.devId = devId;
        this.modle = modle;
        this.devicename= devicename;
        this.gwId = gwId;
    }

    public String devId;
    public String gwId;
    public String modle;
    public String devicename;
}
