/*
 * Holds one night's sleep report as a score plus three nested section beans. Each bean only
 * exposes its fields through getters. Nothing here parses, converts or checks values: numbers are
 * boxed Double and series stay as text, so a missing value reaches callers as null. The one
 * exception is OsahsBean's event list, whose getter substitutes an empty list for null. Display
 * code such as DoubleUtils already prints "--" for a null Double.
 */
package com.talbeza.healson.ssk;

import com.talbeza.healson.load.ObjectRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡睡康一晚的睡眠报告：总评分，睡眠质量、心率变异与睡眠呼吸（OSAHS）三部分。
 * Series such as sleepQualityIndex are JSON-array text ("[0.2,0.5,0.8]"); rates are fractions
 * (0.25 = 25%); times are "yyyy-MM-dd HH:mm:ss" except longestSDBEventTime, which is epoch millis.
 */
public class SskRecordBean extends ObjectRequest<SskRecordBean> {
    /**
     * Boxed rather than primitive, so a report without a score keeps null here instead of reading
     * as 0; DoubleUtils.douleForTwoPoint then shows "--".
     */
    private Double grade; // 睡眠评分（0–100）
    /**
     * The three section getters return these fields as stored, so any of them can be null and
     * callers must check before reading nested values; no default object is built for them.
     */
    private MedicineSleepQualityBean medicineSleepQuality;
    private HeartRateVariabilityBean heartRateVariability;
    private OsahsBean osahs;

    public Double getGrade() {
        return grade;
    }

    public MedicineSleepQualityBean getMedicineSleepQuality() {
        return medicineSleepQuality;
    }

    public HeartRateVariabilityBean getHeartRateVariability() {
        return heartRateVariability;
    }

    public OsahsBean getOsahs() {
        return osahs;
    }

    /** 睡眠质量 */
    public static class MedicineSleepQualityBean {
        private String goToBedTime; // 上床时间
        private String asleepTime; // 入睡时间
        private String wakeTime; // 觉醒时间
        private String leaveBedTime; // 离床时间
        private Double deepSleepRate; // 深睡比例
        private Double lightSleepRate; // 浅睡比例
        private Double remRate; // 快速眼动比例
        private Double awakeningRate; // 清醒比例
        /**
         * Kept as JSON-array text and never decoded in this class; callers must parse it before
         * using the values as numbers.
         */
        private String sleepQualityIndex; // 睡眠状态序列
        private String conclusion; // 结论
        private String proposal; // 建议

        public String getGoToBedTime() {
            return goToBedTime;
        }

        public String getAsleepTime() {
            return asleepTime;
        }

        public String getWakeTime() {
            return wakeTime;
        }

        public String getLeaveBedTime() {
            return leaveBedTime;
        }

        public Double getDeepSleepRate() {
            return deepSleepRate;
        }

        public Double getLightSleepRate() {
            return lightSleepRate;
        }

        public Double getRemRate() {
            return remRate;
        }

        public Double getAwakeningRate() {
            return awakeningRate;
        }

        public String getSleepQualityIndex() {
            return sleepQualityIndex;
        }

        public String getConclusion() {
            return conclusion;
        }

        public String getProposal() {
            return proposal;
        }
    }

    /** 心率变异 */
    public static class HeartRateVariabilityBean {
        private Double heartbeatRate; // 平均心率（次/分钟）
        private Double maxheartbeatRate; // 最高心率
        private Double minheartbeatRate; // 最低心率
        /**
         * Like sleepQualityIndex, this series is raw array text that callers must parse
         * themselves.
         */
        private String heartbeatRates; // 心率序列
        private String heartHealthConclusion; // 心脏健康结论
        private String PAFConclusion; // 阵发性房颤结论
        private String arrhythmiaConclusion; // 心律失常结论
        private String conclusion; // 结论
        private String proposal; // 建议

        public Double getHeartbeatRate() {
            return heartbeatRate;
        }

        public Double getMaxheartbeatRate() {
            return maxheartbeatRate;
        }

        public Double getMinheartbeatRate() {
            return minheartbeatRate;
        }

        public String getHeartbeatRates() {
            return heartbeatRates;
        }

        public String getHeartHealthConclusion() {
            return heartHealthConclusion;
        }

        public String getPAFConclusion() {
            return PAFConclusion;
        }

        public String getArrhythmiaConclusion() {
            return arrhythmiaConclusion;
        }

        public String getConclusion() {
            return conclusion;
        }

        public String getProposal() {
            return proposal;
        }
    }

    /** 睡眠呼吸暂停低通气（OSAHS） */
    public static class OsahsBean {
        private String osahsIndex; // 呼吸状态序列
        private Double sbdNumbersPerHour; // 每小时呼吸事件次数
        private Double sdbpercent; // 呼吸事件时间占比
        /**
         * Millisecond text, unlike the formatted clock times in MedicineSleepQualityBean;
         * Utils.timetodate turns such text into yyyyMMddHHmmss.
         */
        private String longestSDBEventTime; // 最长呼吸事件发生时刻
        private Double longestSDBDuration; // 最长呼吸事件时长（秒）
        private String conclusion; // 结论
        private String proposal; // 建议
        /**
         * Can be null when the data has no list; read it through getsDBSections, not directly.
         */
        private List<sDBSectionsBean> sDBSections; // 各次呼吸事件

        public String getOsahsIndex() {
            return osahsIndex;
        }

        public Double getSbdNumbersPerHour() {
            return sbdNumbersPerHour;
        }

        public Double getSdbpercent() {
            return sdbpercent;
        }

        public String getLongestSDBEventTime() {
            return longestSDBEventTime;
        }

        public Double getLongestSDBDuration() {
            return longestSDBDuration;
        }

        public String getConclusion() {
            return conclusion;
        }

        public String getProposal() {
            return proposal;
        }

        /** Never null: a report without events gives an empty list. */
        public List<sDBSectionsBean> getsDBSections() {
            // The fallback is a fresh ArrayList that is not stored in the field, so items added to
            // it vanish and the next call returns another empty list. When the field is set, the
            // stored list itself is returned and changes to it show in the bean.
            return sDBSections == null ? new ArrayList<sDBSectionsBean>() : sDBSections;
        }

        /** 一次睡眠呼吸事件 */
        public static class sDBSectionsBean {
            private String startTime; // 开始时刻（毫秒）
            /**
             * Seconds as a boxed Double, so an event without a duration gives null rather than 0.
             */
            private Double duration; // 时长（秒）
            private String type; // 事件类型，如“呼吸暂停”“低通气”

            public String getStartTime() {
                return startTime;
            }

            public Double getDuration() {
                return duration;
            }

            public String getType() {
                return type;
            }
        }
    }
}
