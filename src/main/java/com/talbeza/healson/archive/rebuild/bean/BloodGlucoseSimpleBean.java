/*
 * Holds one blood-glucose reading with its time slot, medication flag and check time. Records are
 * ordered by time through the shared date comparison in BloodPressureSimpleBean.
 */
package com.talbeza.healson.archive.rebuild.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 一条血糖记录。Its natural order is newest check_date first.
 */
public class BloodGlucoseSimpleBean extends ArrayRequest<BloodGlucoseSimpleBean>
        implements Comparable<BloodGlucoseSimpleBean> {
    private float glucose;      //血糖值 mmol/L
    private String condition;   //测量时段编码，如 tbeforemeals
    private String havepill;    //是否服药
    private String check_date;  //检测时间

    public float getGlucose() {
        return glucose;
    }

    public void setGlucose(float glucose) {
        this.glucose = glucose;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getHavepill() {
        return havepill;
    }

    public void setHavepill(String havepill) {
        this.havepill = havepill;
    }

    public String getCheck_date() {
        return check_date;
    }

    public void setCheck_date(String check_date) {
        this.check_date = check_date;
    }

    @Override
    public int compareTo(BloodGlucoseSimpleBean another) {
        // The arguments are swapped so later times sort first. A reading at 20:00 comes before one
        // at 08:00 on the same day, and a record without a date sorts last.
        return BloodPressureSimpleBean.compareDate(another.check_date, check_date);
    }
}
