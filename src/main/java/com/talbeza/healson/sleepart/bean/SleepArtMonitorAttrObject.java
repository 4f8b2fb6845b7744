/*
 * Groups one monitor record's payload: an int count, the SleepArtMonitorAttr series object and one
 * SleepArtMonitorEvt. Each is held by reference and exchanged through plain getters and setters.
 */
package com.talbeza.healson.sleepart.bean;

public class SleepArtMonitorAttrObject {

    private int len;// 睡姿事件List的项数
    private SleepArtMonitorAttr attr;// 数据
    private SleepArtMonitorEvt evt;// 睡姿
    public void setLen(int len) {
        this.len = len;
    }

    public int getLen() {
        return len;
    }

    public void setAttr(SleepArtMonitorAttr attr) {
        this.attr = attr;
    }

    public SleepArtMonitorAttr getAttr() {
        return attr;
    }

    public void setEvt(SleepArtMonitorEvt evt) {
        this.evt = evt;
    }

    public SleepArtMonitorEvt getEvt() {
        return evt;
    }
    
}
