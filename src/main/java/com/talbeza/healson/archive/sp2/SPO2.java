/*
 * Holds one blood-oxygen reading: the user and relation ids, the oxygen and heart-rate values, a
 * condition text, and the check and operate dates as strings. Its natural order puts the larger
 * check_date string first, and the archive factory depends on that order when it sorts.
 */
package com.talbeza.healson.archive.sp2;

import com.talbeza.healson.load.ArrayRequest;

public class SPO2 extends ArrayRequest<SPO2> implements Comparable<SPO2> {
    private int uid;
    private int fid;
    private int relationuid;
    private int spo2;				//血氧值
    private int heart_rate;			//心跳率
    private String condition;
    private String check_date;		//检测日期
    private String operate_date;	//操作日期
    public String time_begin;
    public int ox;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getRelationuid() {
        return relationuid;
    }

    public void setRelationuid(int relationuid) {
        this.relationuid = relationuid;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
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

    public String getCheck_date() {
        return check_date;
    }

    public void setCheck_date(String check_date) {
        this.check_date = check_date;
    }

    public String getOperate_date() {
        return operate_date;
    }

    public void setOperate_date(String operate_date) {
        this.operate_date = operate_date;
    }

    @Override
    public int compareTo(SPO2 another) {
        return another.getCheck_date().compareTo(getCheck_date());
    }
}
