package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 手表计步数据的一条记录。Records carry _id or id depending on the endpoint.
 */
public class AqgPedometerDataDto extends ArrayRequest<AqgPedometerDataDto> implements Comparable<AqgPedometerDataDto> {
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

    /** Newest first, by time_begin ("yyyy-MM-dd HH:mm:ss"); records without a time come last. */
    @Override
    public int compareTo(AqgPedometerDataDto o) {
        if (time_begin == null) {
            return o.time_begin == null ? 0 : 1;
        }
        return o.time_begin == null ? -1 : o.time_begin.compareTo(time_begin);
    }
}
