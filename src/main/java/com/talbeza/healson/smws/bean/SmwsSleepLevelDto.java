/*
 * Shares stay text; SmwsJudgeFrg parses only the deep share with a percent format and treats
 * unreadable text as missing.
 */
package com.talbeza.healson.smws.bean;

/**
 * 最近一次睡眠的深睡、浅睡占比，如 "42%"。
 */
public class SmwsSleepLevelDto {
    private String deepSleepPercent;  // 深睡占比
    private String lowSleepPercent;  // 浅睡占比

    public String getDeepSleepPercent() {
        return deepSleepPercent;
    }

    public String getLowSleepPercent() {
        return lowSleepPercent;
    }
}
