/*
 * A paged result of sensor messages. getDatas and setDatas read and replace the data list, which
 * may be null.
 */
package com.talbeza.healson.yjsh.bean;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

/**
 * 设备/传感器消息分页结果，列表在 data 字段中
 */
public class DeviceMessageByPage extends ObjectRequest<DeviceMessageByPage> {
    private List<SensorMessageBean> data;

    public List<SensorMessageBean> getDatas() {
        return data;
    }

    public void setDatas(List<SensorMessageBean> datas) {
        this.data = datas;
    }
}
