/*
 * Holds one fall event as a list item through ArrayRequest. It carries record, user and device
 * identifiers, creation and start times as strings, an event type, city and address, the last fall
 * coordinates, and the operator's name, SIM number and operation time. userDto and locationDto are
 * typed as String, so any user or location details are kept as plain text rather than nested
 * objects. Unlike the barrier beans, it is not Parcelable.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

public class AqgFallRecordBean extends ArrayRequest<AqgFallRecordBean> {
    /**
     * The record key is a String here, unlike the Integer id of the fence beans.
     */
    private String _id;
    private String user_oid;
    private String device_oid;
    /**
     * Both timestamps are held as strings, and this class neither parses nor orders them.
     */
    private String created_at;
    private String time_begin;
    /**
     * The event type is free text; this class defines no set of allowed values.
     */
    private String type;
    private String city;
    private String address;
    /**
     * These coordinates are primitive doubles, so a field that is never set reads as 0.0 rather
     * than null, unlike the boxed coordinates in AqgSosRecord.
     */
    private double last_fall_longitude;
    private double last_fall_latitude;
    private String operateDate; //操作时间
    private String oname; //操作人姓名
    private String simNum; //sim卡号
    /**
     * The user and location information is a single string each, and this class does not break it
     * into parts.
     */
    private String userDto; //用户信息
    private String locationDto; //位置信息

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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(String time_begin) {
        this.time_begin = time_begin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public double getLast_fall_longitude() {
        return last_fall_longitude;
    }

    public void setLast_fall_longitude(double last_fall_longitude) {
        this.last_fall_longitude = last_fall_longitude;
    }

    public double getLast_fall_latitude() {
        return last_fall_latitude;
    }

    public void setLast_fall_latitude(double last_fall_latitude) {
        this.last_fall_latitude = last_fall_latitude;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public String getSimNum() {
        return simNum;
    }

    public void setSimNum(String simNum) {
        this.simNum = simNum;
    }

    public String getUserDto() {
        return userDto;
    }

    public void setUserDto(String userDto) {
        this.userDto = userDto;
    }

    public String getLocationDto() {
        return locationDto;
    }

    public void setLocationDto(String locationDto) {
        this.locationDto = locationDto;
    }
}
