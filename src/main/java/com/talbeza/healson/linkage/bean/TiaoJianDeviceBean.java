/*
 * Plain holder for one condition-device row; TiaoJianAdapter shows typename, picurl, trStateString
 * and position, and matches on trSubDeviceId.
 */
package com.talbeza.healson.linkage.bean;

public class TiaoJianDeviceBean {
    public String trSubDeviceId;//tr_sub_device_id
    public String trDeviceType;//": "7",
    public String trState;//": "1",
    public String typename;//": "生命体征仪",
    public String position;//": "",
    public String picurl;
    public String trStateString;//: "1"
    public String delay;//: "1"
}
