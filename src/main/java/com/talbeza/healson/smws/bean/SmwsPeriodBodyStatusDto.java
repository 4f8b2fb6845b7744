/*
 * One day in a body-status period. SmwsBodyArchiveDataFactory plots a null average as -1, so that
 * day is not drawn, and labels it with the date's month-day part or the day's number.
 */
package com.talbeza.healson.smws.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 一个周期（7/14/30天）里某一天的体征：平均心率与平均呼吸（次/分），无数据时为空。
 */
public class SmwsPeriodBodyStatusDto extends ArrayRequest<SmwsPeriodBodyStatusDto> {
    private String date;  // 日期（yyyy-MM-dd）
    private Integer avgHeartbeat;  // 平均心率
    private Integer avgBreath;  // 平均呼吸

    public String getDate() {
        return date;
    }

    public Integer getAvgHeartbeat() {
        return avgHeartbeat;
    }

    public Integer getAvgBreath() {
        return avgBreath;
    }
}
