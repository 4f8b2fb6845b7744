/*
 * Holds a watch's settings as returned by the device detail call: identity, SIM number, the
 * fall-alarm switch and, for each measurement, an interval and alarm thresholds. It extends
 * ObjectRequest typed on itself, so one class is both the response wrapper and the payload. id,
 * imei and fallingAlarm have no setter, so they keep their parsed values, while the other settings
 * can be changed in place.
 */
package com.talbeza.healson.ja.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 即爱手表设备信息（设备详情接口返回，也嵌在绑定数据里）。
 * Intervals are in minutes; a null threshold means none is set.
 */
public class JaDevice extends ObjectRequest<JaDevice> {
    private String id;  // 主键
    private String name;  // 设备名称
    private String imei;  // 设备IMEI
    private String deviceMobileNo;  // 手表SIM卡号
    /**
     * Compared as text and may be null when unset, so test it with "Y".equals(...) rather than
     * calling equals on the field.
     */
    private String fallingAlarm;  // 跌倒报警开关，Y开启
    private Integer locationtimeinterval;  // 定位间隔
    /**
     * Unlike the Integer intervals, the heart-rate and blood-pressure intervals are Strings, so
     * they need parsing before any arithmetic.
     */
    private String heartratetimeinterval;  // 心率测量间隔
    /**
     * Boxed Integers, so a missing threshold stays null rather than 0; unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer hrmThresholdHigh;  // 心率上限
    private Integer hrmThresholdLow;  // 心率下限
    private String bpi;  // 血压测量间隔
    private Integer bpThresholdHigh;  // 血压上限
    private Integer bpThresholdLow;  // 血压下限
    private Integer temperature;  // 体温测量间隔

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImei() {
        return imei;
    }

    public String getDeviceMobileNo() {
        return deviceMobileNo;
    }

    public void setDeviceMobileNo(String deviceMobileNo) {
        this.deviceMobileNo = deviceMobileNo;
    }

    public String getFallingAlarm() {
        return fallingAlarm;
    }

    public Integer getLocationtimeinterval() {
        return locationtimeinterval;
    }

    public void setLocationtimeinterval(Integer locationtimeinterval) {
        this.locationtimeinterval = locationtimeinterval;
    }

    public String getHeartratetimeinterval() {
        return heartratetimeinterval;
    }

    public void setHeartratetimeinterval(String heartratetimeinterval) {
        this.heartratetimeinterval = heartratetimeinterval;
    }

    public Integer getHrmThresholdHigh() {
        return hrmThresholdHigh;
    }

    public void setHrmThresholdHigh(Integer hrmThresholdHigh) {
        this.hrmThresholdHigh = hrmThresholdHigh;
    }

    public Integer getHrmThresholdLow() {
        return hrmThresholdLow;
    }

    public void setHrmThresholdLow(Integer hrmThresholdLow) {
        this.hrmThresholdLow = hrmThresholdLow;
    }

    public String getBpi() {
        return bpi;
    }

    public void setBpi(String bpi) {
        this.bpi = bpi;
    }

    public Integer getBpThresholdHigh() {
        return bpThresholdHigh;
    }

    public void setBpThresholdHigh(Integer bpThresholdHigh) {
        this.bpThresholdHigh = bpThresholdHigh;
    }

    public Integer getBpThresholdLow() {
        return bpThresholdLow;
    }

    public void setBpThresholdLow(Integer bpThresholdLow) {
        this.bpThresholdLow = bpThresholdLow;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }
}
