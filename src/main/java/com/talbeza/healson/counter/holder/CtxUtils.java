/*
 * Static helpers on the application-wide Context from HealsonApplication: inflating a layout
 * without a parent and reading the screen density scale, for example 2.0 on an xhdpi screen.
 */
package com.talbeza.healson.counter.holder;

import android.content.Context;
import android.view.View;

import com.talbeza.healson.HealsonApplication;

/**
 * 全局 Context 工具：取应用 Context、加载布局、屏幕密度
 */
public class CtxUtils {

    public static Context getCtx() {
        return HealsonApplication.getContext();
    }

    public static View inflate(int layoutId) {
        // A null root means the inflated view has no parent layout params until it is added to a
        // parent.
        return View.inflate(getCtx(), layoutId, null);
    }

    public static float getDensity() {
        return getCtx().getResources().getDisplayMetrics().density;
    }
}
