/*
 * One read-only temperature reading that sorts newest first, with undated readings last.
 */
package com.talbeza.healson.archive.temperature;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 一条体温记录。Its natural order is newest detectDate first.
 */
public class Temperature extends ArrayRequest<Temperature> implements Comparable<Temperature> {
    private float temperature;  //体温 ℃
    private String detectDate;  //检测时间

    public float getTemperature() {
        return temperature;
    }

    public String getDetectDate() {
        return detectDate;
    }

    @Override
    public int compareTo(Temperature another) {
        // An undated other reading comes after this one, and two undated readings compare equal.
        if (another.detectDate == null) return detectDate == null ? 0 : -1;
        // Comparing the other date to this one reverses the text order, so later times come first.
        return detectDate == null ? 1 : another.detectDate.compareTo(detectDate);
    }
}
