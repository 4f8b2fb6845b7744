/*
 * Live bed flag and rates are boxed integers, so each can be null as well as negative when the
 * monitor has no reading.
 */
package com.talbeza.healson.smws.bean;

/**
 * 睡眠卫士当前状态：是否在床与实时呼吸、心率（负值表示无读数）。
 */
public class SmwsCurrentSleepStatusDto {
    private Integer isInBed;  // 是否在床，1在床
    private Integer breath;  // 实时呼吸（次/分）
    private Integer heartbeat;  // 实时心率（次/分）

    public Integer getIsInBed() {
        return isInBed;
    }

    public Integer getBreath() {
        return breath;
    }

    public Integer getHeartbeat() {
        return heartbeat;
    }
}
