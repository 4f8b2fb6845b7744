/*
 * Read-only count of how many checks of one archive type were made, paired with that type's page
 * code.
 */
package com.talbeza.healson.archive.bean;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 某类检测的次数：examType 为档案页编码（如 BloodPressure），examTimes 为检测次数。
 */
public class EaxmTimes extends ArrayRequest<EaxmTimes> {
    private String examType;
    private int examTimes;

    public String getExamType() {
        return examType;
    }

    public int getExamTimes() {
        return examTimes;
    }
}
