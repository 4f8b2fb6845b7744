package com.talbeza.healson.ssk;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 睡睡康睡眠监测器的详情：编号、昵称、安装位置与所在地址（带经纬度）。
 */
public class SskDeviceBean extends ObjectRequest<SskDeviceBean> {
    public String sensorId; // 设备编号，形如 "型号_序号"
    public String deviceNick; // 设备昵称
    public String location; // 安装位置，如“主卧”
    public String address; // 所在地址
    public double latitude; // 地址纬度
    public double longitude; // 地址经度
}
