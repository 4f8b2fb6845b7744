/*
 * Turns raw exercise distances and durations into display strings.
 */
package com.talbeza.healson.view;

import java.text.DecimalFormat;

/**
 * 运动数据显示格式
 */
public class Util {

    /** 距离(米)转为公里，保留两位小数，如 1250 为 "1.25" */
    public static String distanceFormat(int meters) {
        return new DecimalFormat("0.00").format(meters / 1000.0);
    }

    /** 时长(分钟)转为 "H:mm"，如 80 为 "1:20" */
    public static String timeFormat(int minutes) {
        if (minutes < 0) {
            minutes = 0;
        }
        int m = minutes % 60;
        // Hours are not capped, so 1500 minutes give "25:00". Minutes are zero-padded.
        return minutes / 60 + ":" + (m < 10 ? "0" + m : String.valueOf(m));
    }
}
