/*
 * Holds three lists for one sleep monitor record: string timestamps in time and integer series in
 * dataHr and dataBr. Setters store the given list reference as-is, with no checks or copying.
 */
package com.talbeza.healson.sleepart.bean;

import java.util.List;

public class SleepArtMonitorAttr {
    private List<String> time;
    private List<Integer> dataHr;
    private List<Integer> dataBr;

    public void setTime(List<String> time) {
        this.time = time;
    }

    public List<String> getTime() {
        return time;
    }

    public void setDataHr(List<Integer> dataHr) {
        this.dataHr = dataHr;
    }

    public List<Integer> getDataHr() {
        return dataHr;
    }

    public void setDataBr(List<Integer> dataBr) {
        this.dataBr = dataBr;
    }

    public List<Integer> getDataBr() {
        return dataBr;
    }
}
