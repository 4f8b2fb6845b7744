/*
 * Holds one body temperature reading and passes its own type to ArrayRequest; temperature is a
 * public field, while the measurement time is private with only a getter.
 */
package com.talbeza.healson.bledevice;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 手环体温记录的一条（按MAC和日期查询的列表接口返回）。
 */
public class BleDeviceTempDto extends ArrayRequest<BleDeviceTempDto> {

    public float temperature; // 体温（℃）
    private String time_begin; // 测量时间

    public String getTime_begin() {
        return time_begin;
    }
}
