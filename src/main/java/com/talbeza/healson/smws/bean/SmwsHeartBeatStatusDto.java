/*
 * Only the average is read by SmwsJudgeFrg, which ignores it when null or not positive and flags
 * it below 50 or above 90.
 */
package com.talbeza.healson.smws.bean;

/**
 * 最近一次睡眠的心率统计（次/分）。
 */
public class SmwsHeartBeatStatusDto {
    private Integer maxHeartbeat;  // 最高心率
    private Integer minHeartbeat;  // 最低心率
    private Integer avgHeartbeat;  // 平均心率

    public Integer getMaxHeartbeat() {
        return maxHeartbeat;
    }

    public Integer getMinHeartbeat() {
        return minHeartbeat;
    }

    public Integer getAvgHeartbeat() {
        return avgHeartbeat;
    }
}
