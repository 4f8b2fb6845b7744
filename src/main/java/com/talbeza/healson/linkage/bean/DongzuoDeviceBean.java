/*
 * Plain public-field holder for a device's sub-device id, type, state, type name and picture URL.
 */
package com.talbeza.healson.linkage.bean;

public class DongzuoDeviceBean {
    public String trSubDeviceId;//tr_sub_device_id
    public String trDeviceType;//": "7",
    public String trState;//": "1",
    public String typename;//": "生命体征仪",
    public String picurl;
}
