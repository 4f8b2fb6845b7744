/*
 * Wraps android.util.Log under one fixed tag; String.valueOf turns a null message into the text
 * "null".
 */
package com.talbeza.healson.util;

import android.util.Log;

/**
 * 应用日志，DEBUG 为 false 时不输出调试日志
 */
public class HealLog {

    public static final boolean DEBUG = true;

    private static final String TAG = "HealLog";

    public static void debugLog(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
