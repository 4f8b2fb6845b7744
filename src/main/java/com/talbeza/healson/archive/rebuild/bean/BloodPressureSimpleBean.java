/*
 * Holds one blood-pressure reading. It also supplies compareDate, the null-tolerant text
 * comparison that this bean, the glucose bean and the body-info bean all use for their
 * newest-first order.
 */
package com.talbeza.healson.archive.rebuild.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 一条血压记录。Its natural order is newest check_date first.
 */
public class BloodPressureSimpleBean extends ArrayRequest<BloodPressureSimpleBean>
        implements Comparable<BloodPressureSimpleBean> {
    private int sbp;            //收缩压
    private int dbp;            //舒张压
    private int heart_rate;     //脉率
    private String condition;   //检测环境
    private String havepill;    //是否服药
    private String check_date;  //检测时间
    private double level;       //血压等级 1-6
    /**
     * This field is public and has no accessors, unlike the other fields.
     */
    public String time_begin;   //手环测量开始时间

    public int getSbp() {
        return sbp;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public int getDbp() {
        return dbp;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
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

    public double getLevel() {
        return level;
    }

    @Override
    public int compareTo(BloodPressureSimpleBean another) {
        // Passing the other date first reverses compareDate, which gives newest first. Because
        // compareDate puts null first, the reversal puts undated records last.
        return compareDate(another.check_date, check_date);
    }

    /** Compares two "yyyy-MM-dd HH:mm:ss" texts; a missing date sorts before any date. */
    static int compareDate(String a, String b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        // Character-by-character comparison orders the fixed-width format by time. For example, "…
        // 09:30:00" sorts before "… 10:00:00".
        return a.compareTo(b);
    }
}
