/*
 * Groups the four parts of a sleep-monitor summary as separate objects. SmwsJudgeFrg reads the
 * heart, breath and level parts, null-checks each, and treats a summary with none of them as no
 * data.
 */
package com.talbeza.healson.smws.bean;

import com.talbeza.healson.load.ObjectRequest;

/**
 * 睡眠卫士监测数据汇总：当前状态、心率、呼吸与睡眠等级，各部分可为空。
 */
public class SmwsAllInfo extends ObjectRequest<SmwsAllInfo> {
    private SmwsCurrentSleepStatusDto currentSleepStatus;  // 当前睡眠状态
    private SmwsHeartBeatStatusDto heartBeatStatus;  // 心率
    private SmwsBreathStatusDto breathStatus;  // 呼吸
    private SmwsSleepLevelDto sleepLevel;  // 睡眠等级

    public SmwsCurrentSleepStatusDto getCurrentSleepStatus() {
        return currentSleepStatus;
    }

    public SmwsHeartBeatStatusDto getHeartBeatStatus() {
        return heartBeatStatus;
    }

    public SmwsBreathStatusDto getBreathStatus() {
        return breathStatus;
    }

    public SmwsSleepLevelDto getSleepLevel() {
        return sleepLevel;
    }
}
