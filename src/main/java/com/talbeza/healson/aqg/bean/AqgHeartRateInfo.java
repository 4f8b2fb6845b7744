/*
 * Holds one heart rate result as a single object: the individual readings as a list of
 * AqgHeartrateDataDto, a two-dimensional string table for the curve, and a month string.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class AqgHeartRateInfo extends ObjectRequest<AqgHeartRateInfo> {
    /**
     * The list elements are Comparable, so Collections.sort on this list puts the newest
     * time_begin first.
     */
    private List<AqgHeartrateDataDto> listDto;//AqgHeartrateDataDto列表数据
    private String[][] dataStrs;//心率曲线数据
    private String month;//日期

    public List<AqgHeartrateDataDto> getListDto() {
        return listDto;
    }

    public void setListDto(List<AqgHeartrateDataDto> listDto) {
        this.listDto = listDto;
    }

    public String[][] getDataStrs() {
        return dataStrs;
    }

    public void setDataStrs(String[][] dataStrs) {
        this.dataStrs = dataStrs;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
