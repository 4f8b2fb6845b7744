/*
 * Event record with an integer off value and a time string, both stored unchanged.
 */
package com.talbeza.healson.sleepart.bean;

public class SleepArtMonitorEvt {
    private int off;
    private String time;
    public void setOff(int off) {
        this.off = off;
    }

    public int getOff() {
        return off;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
