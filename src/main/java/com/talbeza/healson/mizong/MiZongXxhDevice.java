/*
 * Serializable settings record for one device, parsed as an ObjectRequest of its own type.
 */
package com.talbeza.healson.mizong;

import com.talbeza.healson.load.ObjectRequest;

import java.io.Serializable;

public class MiZongXxhDevice extends ObjectRequest<MiZongXxhDevice> implements Serializable {

    public int id;//设备ID
    public String imei;
    public String phone;//终端手机号
    public String deviceName;
    public Integer heartratethresholdhigh;  //   心率上阈值
    public Integer heartratethresholdlow;   //   心率下阈值
    /**
     * Temperature thresholds are strings, while heart-rate thresholds are nullable Integers.
     */
    public String tempthresholdhigh;    //   温度上阈值
    public String tempthresholdlow;     //   温度下阈值

    public Integer frequency_heartrate;//心率监测间隔
    public Integer frequency_tempthre;
    public Integer stepCountSwitch;//计步开关
    public String steps;//计步目标
    public String locationtimeinterval;//定位时间间隔
    public String eleQuantity;//电量


}
