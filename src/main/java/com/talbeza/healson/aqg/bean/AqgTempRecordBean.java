/*
 * Holds one body-temperature record of a watch as read from the server. Every field, the reading
 * and its time included, stays a string and has only a getter.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 手表体温记录的一条。
 */
public class AqgTempRecordBean extends ArrayRequest<AqgTempRecordBean> {
    private String _id; // 主键
    private String device_oid; // 设备标识
    private String temperature; // 体温（℃）
    private String time_begin; // 测量时间

    public String get_id() {
        return _id;
    }

    public String getDevice_oid() {
        return device_oid;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTime_begin() {
        return time_begin;
    }
}
