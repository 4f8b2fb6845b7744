package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 手表计步数据的一条记录。Records carry _id or id depending on the endpoint.
 */
public class AqgPedometerDataDto extends ArrayRequest<AqgPedometerDataDto> {
    private String _id; // 主键
    private String id; // 主键（另一种接口）
    private String device_oid; // 设备标识
    private Integer value; // 步数
    private String time_begin; // 接收数据时间

    public String get_id() {
        return _id;
    }

    public String getId() {
        return id;
    }

    public String getDevice_oid() {
        return device_oid;
    }

    public Integer getValue() {
        return value;
    }

    public String getTime_begin() {
        return time_begin;
    }
}
