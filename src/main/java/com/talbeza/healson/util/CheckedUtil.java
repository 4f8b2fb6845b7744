/*
 * Gates repeated taps with one static timestamp that all callers share. It uses the boot-time
 * clock, so changes to the wall clock do not affect it.
 */
package com.talbeza.healson.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class CheckedUtil {
    private static long lastClickTime;

    /**
     * 距上一次被接受的点击已超过 intervalMs 毫秒时返回 true 并记下本次点击；间隔不足时返回 false。
     */
    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
