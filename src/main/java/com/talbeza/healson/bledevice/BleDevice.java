/*
 * Serializable device record whose public fields hold one bluetooth watch's settings and state.
 */
package com.talbeza.healson.bledevice;

import com.talbeza.healson.load.ObjectRequest;

import java.io.Serializable;

public class BleDevice extends ObjectRequest<BleDevice> implements Serializable {
    public int id;//	设备Id
    public String deviceName;//	设备名称
    public String mac;//	蓝牙mac
    public String imei;//	串号
    public String step;//	步幅值
    public String stepObjective;// 计步目标值
    public String softwareVersion;//	   软件版本号
    public int defaultBluetooth;//	   是否默认蓝牙设备
    public String eleQuantity;//	   电池电量
    public String sedentarySwitch;//   久坐开关
    /**
     * Integer rather than int, so a threshold can be null when unset.
     */
    public Integer heartratethresholdhigh;//	   心率阀值高
    public Integer heartratethresholdlow;//	   心率阀值低

}
