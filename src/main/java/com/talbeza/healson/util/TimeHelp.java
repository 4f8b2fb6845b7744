/*
 * Converts between a seconds count kept as text and the two-digit hour and minute strings shown on
 * pickers. Unparsable or null input counts as 0 instead of throwing.
 */
package com.talbeza.healson.util;

/**
 * 联动延时：以秒数保存，选择器上按两位的"时"和"分"显示
 */
public class TimeHelp {

    /** 秒数中的小时，两位，如 "3720" 为 "01" */
    public static String getHours(String seconds) {
        return twoDigits(toSeconds(seconds) / 3600);
    }

    /** 秒数中去掉整小时后的分钟，两位，如 "3720" 为 "02" */
    public static String getMinute(String seconds) {
        // Leftover seconds are dropped: "3750" gives "02", and the 30 seconds are lost.
        return twoDigits(toSeconds(seconds) % 3600 / 60);
    }

    /** 时、分换算为总秒数，如 ("01", "02") 为 "3720" */
    public static String getSeconds(String hours, String minute) {
        return String.valueOf(toInt(hours) * 3600L + toInt(minute) * 60L);
    }

    private static long toSeconds(String seconds) {
        try {
            return Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String twoDigits(long value) {
        // Pads only below 10, so 100 hours ("360000") gives "100".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
