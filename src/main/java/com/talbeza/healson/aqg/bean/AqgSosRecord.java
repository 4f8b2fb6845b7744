/*
 * Holds one SOS alarm as a list item through ArrayRequest. It carries record, elderly-user and
 * device identifiers, a processed flag, an alarm type, receive and creation times, a removal
 * marker, the heart rate captured, and the location as city, address, location type and
 * coordinates. Every numeric field is boxed, so each can be null.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * sos记录Bean
 */
public class AqgSosRecord extends ArrayRequest<AqgSosRecord> {
    private String _id;//主键
    private String user_oid;//老人标识
    private String device_oid;//设备标识
    /**
     * Boxed Integer, so it may be null as well as a flag value; check for null or compare with
     * equals before unboxing.
     */
    private Integer isProcessed;//是否被处理
    private String type;//报警类型
    private String time_begin;//接收数据时间
    private String created_at;//创建时间
    /**
     * Per its note, null versus non-null is what carries the meaning, so test for null rather than
     * for a particular number.
     */
    private Integer is_removed;//若不为空，则表示该表已被卸载
    private Integer heartrate;//采集的心率
    /**
     * City and address are kept as two separate strings, and this class does not combine them.
     */
    private String city;//位置
    private String address;//位置
    private String location_type;//定位类型
    /**
     * These coordinates are boxed Doubles that may be null, unlike the primitive doubles in
     * AqgFallRecordBean and AqgTrajectoryBean.
     */
    private Double location_longitude;//定位经度
    private Double location_latitude;//定位纬度
    private String operateDate;//操作时间

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUser_oid() {
        return user_oid;
    }

    public void setUser_oid(String user_oid) {
        this.user_oid = user_oid;
    }

    public String getDevice_oid() {
        return device_oid;
    }

    public void setDevice_oid(String device_oid) {
        this.device_oid = device_oid;
    }

    public Integer getIsProcessed() {
        return isProcessed;
    }

    public void setIsProcessed(Integer isProcessed) {
        this.isProcessed = isProcessed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(String time_begin) {
        this.time_begin = time_begin;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public Integer getIs_removed() {
        return is_removed;
    }

    public void setIs_removed(Integer is_removed) {
        this.is_removed = is_removed;
    }

    public Integer getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(Integer heartrate) {
        this.heartrate = heartrate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation_type() {
        return location_type;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public Double getLocation_longitude() {
        return location_longitude;
    }

    public void setLocation_longitude(Double location_longitude) {
        this.location_longitude = location_longitude;
    }

    public Double getLocation_latitude() {
        return location_latitude;
    }

    public void setLocation_latitude(Double location_latitude) {
        this.location_latitude = location_latitude;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }
}
