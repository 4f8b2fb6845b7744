/*
 * Turns a time-zone ID into a ±HH:mm offset for the current instant; an unknown ID resolves to GMT
 * and gives "+00:00".
 */
package com.talbeza.healson.util;

import java.util.TimeZone;

/**
 * 时区工具
 */
public class TimeZoneUtils {

    /** 时区 ID 转为 GMT 偏移形式，如 "Asia/Shanghai" 为 "+08:00"(按当前是否夏令时) */
    public static String getTimezoneGCMById(String timezoneId) {
        TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
        int offset = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        // The sign is split off first, so -210 minutes becomes "-03:30".
        return String.format("%c%02d:%02d", sign, offset / 60, offset % 60);
    }
}
