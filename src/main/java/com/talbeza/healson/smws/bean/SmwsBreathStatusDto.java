/*
 * Breath statistics are boxed so an omitted value stays null. SmwsJudgeFrg adds apneaNum and
 * noBreathNum into one count, treats null or negative counts as zero, and keeps snoringTime
 * unread.
 */
package com.talbeza.healson.smws.bean;

/**
 * 最近一次睡眠的呼吸统计。
 */
public class SmwsBreathStatusDto {
    private Integer apneaNum;  // 呼吸暂停次数
    private Integer noBreathNum;  // 无呼吸次数
    private Integer lowBreathNum;  // 低通气次数
    private String snoringTime;  // 打鼾时长
    private Integer avgBreath;  // 平均呼吸（次/分）

    public Integer getApneaNum() {
        return apneaNum;
    }

    public Integer getNoBreathNum() {
        return noBreathNum;
    }

    public Integer getLowBreathNum() {
        return lowBreathNum;
    }

    public String getSnoringTime() {
        return snoringTime;
    }

    public Integer getAvgBreath() {
        return avgBreath;
    }
}
