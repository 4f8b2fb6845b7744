/*
 * Immutable description of one tile in the data-module grid, with every field fixed at
 * construction. code is stored but has no getter here, so only title, icon, target class and
 * bundle can be read.
 */
package com.talbeza.healson.detection;

import android.os.Bundle;

/**
 * 数据模块表格中的一项：编码、标题、图标、打开的界面，以及传给该界面的参数（可为 null）。
 */
public class DetectionIndexItem {
    private final String code;
    private final String title;
    private final int icon;
    private final Class<?> cls;
    private final Bundle bundle;

    public DetectionIndexItem(String code, String title, int icon, Class<?> cls, Bundle bundle) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.cls = cls;
        this.bundle = bundle;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getCls() {
        return cls;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
