/*
 * Holds one heart rate reading as a list item: record, elderly-user and device identifiers,
 * creation and receive times as strings, the integer rate, and the operation time. Its compareTo
 * orders readings by receive time so lists can be sorted newest first.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

public class AqgHeartrateDataDto extends ArrayRequest<AqgHeartrateDataDto> implements Comparable<AqgHeartrateDataDto> {
    private String _id;
    private String user_oid;//老人标识
    private String device_oid;//设备标识
    private String created_at;//创建时间
    private String time_begin;//接收时间
    /**
     * The rate is boxed, so a reading may carry null instead of a value.
     */
    private Integer heartrate;//心率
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

    public Integer getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(Integer heartrate) {
        this.heartrate = heartrate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    // 按接收时间倒序排列
    @Override
    public int compareTo(AqgHeartrateDataDto o) {
        // Compares the other item's time_begin against this one's, reversing natural String order.
        // For example, "10:05" on this and "09:30" on o gives a negative result, so this item
        // sorts first. String comparison matches time order only when every time_begin uses the
        // same fixed-width format. A null time_begin on either side throws NullPointerException.
        return o.getTime_begin().compareTo(getTime_begin());
    }
}
