/*
 * Carries the latest position of one watch as the server reports it: coordinates, a place
 * description, the city and when the fix was taken. The bean is read-only and has getters alone.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 手表最新位置。
 */
public class LocationData extends ObjectRequest<LocationData> {
    private String device_oid; // 设备标识
    /**
     * Latitude and longitude are boxed Doubles, so they read as null rather than 0 when the reply
     * leaves them out.
     */
    private Double last_location_latitude; // 纬度
    private Double last_location_longitude; // 经度
    private String address; // 位置描述
    private String city; // 所在城市
    private String time_begin; // 定位时间

    public String getDevice_oid() {
        return device_oid;
    }

    public Double getLast_location_latitude() {
        return last_location_latitude;
    }

    public Double getLast_location_longitude() {
        return last_location_longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getTime_begin() {
        return time_begin;
    }
}
