/*
 * Stores one int flag in a private preferences file, passing it between screens. A read returns -1
 * until a flag has been written.
 */
package com.talbeza.healson.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbeza.healson.HealsonApplication;

/**
 * 血压检测返回标记：测量页写入 1 表示刚有测量结果返回，检测页读取后重置为 -1
 */
public class SharedpreferenceUtil {

    private static final String SP_NAME = "heal_detection";
    private static final String KEY_BACK_FLAG = "back_flag";

    public static void setBackFlag(Context context, int flag) {
        // apply updates the in-memory value at once and writes to disk in the background, so an
        // immediate getBackFlag already sees the new flag.
        getSp(context).edit().putInt(KEY_BACK_FLAG, flag).apply();
    }

    public static int getBackFlag(Context context) {
        return getSp(context).getInt(KEY_BACK_FLAG, -1);
    }

    /** 页面可能已销毁(传入 null)，此时用应用的 Context */
    private static SharedPreferences getSp(Context context) {
        Context ctx = context != null ? context : HealsonApplication.getContext();
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
