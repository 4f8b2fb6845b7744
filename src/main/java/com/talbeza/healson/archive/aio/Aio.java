/*
 * Read-only model of one all-in-one-device report: who was checked, by which doctor and
 * organization, on which device and when. It also holds the list of measured items, each kept as
 * text with its unit and normal range. No field has a setter, so the object is only read after it
 * has been filled.
 */
package com.talbeza.healson.archive.aio;

import com.talbeza.healson.db.user.UserCache;

import java.util.List;

/**
 * 一份一体机检测报告：受检者、医生、机构、设备、报告时间和各检测项目。
 */
public class Aio {
    private UserCache patientUser;
    private String doctorName;
    private String organizationName;
    private String deviceId;
    private String influenceName;   //生物电影响因素
    /**
     * Milliseconds as a primitive long, so a report without a time reads as 0, not null.
     */
    private long reportTime;        //报告时间（毫秒）
    private List<AioDetectItem> detectReportDetails;

    public UserCache getPatientUser() {
        return patientUser;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInfluenceName() {
        return influenceName;
    }

    public long getReportTime() {
        return reportTime;
    }

    public List<AioDetectItem> getDetectReportDetails() {
        return detectReportDetails;
    }

    /** 一个检测项目：名称、结果、单位和正常范围。 */
    public static class AioDetectItem {
        private String detectItem;
        private String value;
        private String unit;
        /**
         * The normal range is one display string and is not parsed into bounds here.
         */
        private String normalValue;

        public String getDetectItem() {
            return detectItem;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public String getNormalValue() {
            return normalValue;
        }
    }
}
