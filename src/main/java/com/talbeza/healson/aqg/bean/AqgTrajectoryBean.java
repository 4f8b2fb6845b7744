/*
 * Holds one point of a movement track as a list item through ArrayRequest: a longitude, a latitude
 * and the time that point begins.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

public class AqgTrajectoryBean extends ArrayRequest<AqgTrajectoryBean> {

    /**
     * Primitive doubles default to 0.0, so a point whose coordinates are never set sits at 0,0
     * rather than being null.
     */
    private double last_location_longitude;// 经度
    private double last_location_latitude;// 纬度
    /**
     * The time is kept as a string, and this class neither parses it nor sorts points by it.
     */
    private String time_begin;// 开始时间

    public String getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(String time_begin) {
        this.time_begin = time_begin;
    }

    public double getLast_location_longitude() {
        return last_location_longitude;
    }

    public void setLast_location_longitude(double last_location_longitude) {
        this.last_location_longitude = last_location_longitude;
    }

    public double getLast_location_latitude() {
        return last_location_latitude;
    }

    public void setLast_location_latitude(double last_location_latitude) {
        this.last_location_latitude = last_location_latitude;
    }
}
