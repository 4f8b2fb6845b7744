/*
 * Exposes its fields through getters only, with no setters defined here.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 越出电子围栏的一条报警记录，附带当时的位置与围栏本身。
 */
public class AqgBarrierRecord extends ArrayRequest<AqgBarrierRecord> {
    private Integer id; // 主键
    private String recordDate; // 报警时间
    /**
     * A boxed Double, so a missing coordinate stays null instead of becoming 0.0.
     */
    private Double pointLat; // 报警位置纬度
    private Double pointLng; // 报警位置经度
    /**
     * Null until filled, like every field here; the getter returns it without a default.
     */
    private AqgBarrierInfo barrierInfoDto; // 所在电子围栏

    public Integer getId() {
        return id;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public Double getPointLat() {
        return pointLat;
    }

    public Double getPointLng() {
        return pointLng;
    }

    public AqgBarrierInfo getBarrierInfoDto() {
        return barrierInfoDto;
    }
}
