/*
 * One day's sleep hours, boxed so a missing value stays null. SmwsQualityArchiveDataFactory turns
 * each null into -1, below the chart's minimum, and draws the three values as that day's bars,
 * deep sleep first.
 */
package com.talbeza.healson.smws.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 一个周期（7/14/30天）里某一天的睡眠时长（小时）：深睡、浅睡、清醒，无数据时为空。
 */
public class SmwsPeriodSleepQuiltyDto extends ArrayRequest<SmwsPeriodSleepQuiltyDto> {
    private String date;  // 日期（yyyy-MM-dd）
    private Double deepSleepHours;  // 深睡时长
    private Double lowSleepHours;  // 浅睡时长
    private Double awakeHours;  // 清醒时长

    public String getDate() {
        return date;
    }

    public Double getDeepSleepHours() {
        return deepSleepHours;
    }

    public Double getLowSleepHours() {
        return lowSleepHours;
    }

    public Double getAwakeHours() {
        return awakeHours;
    }
}
