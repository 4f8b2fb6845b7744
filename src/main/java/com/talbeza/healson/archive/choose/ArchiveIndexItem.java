package com.talbeza.healson.archive.choose;

import android.os.Bundle;

/**
 * 健康档案首页的一项：页面编码、标题、图标、打开的界面和传给它的参数。
 * Report items also carry a report type and the texts shown when reports exist or not.
 */
public class ArchiveIndexItem {
    private final String code;
    private final String title;
    private final int icon;
    private final Class<?> cls;
    private final int reportType;
    private final String hasText;
    private final String noText;
    private final Bundle bundle = new Bundle();

    public ArchiveIndexItem(String code, String title, int icon, Class<?> cls) {
        this(code, title, icon, cls, 0, null, null);
    }

    public ArchiveIndexItem(String code, String title, int icon, Class<?> cls, int reportType,
                            String hasText, String noText) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.cls = cls;
        this.reportType = reportType;
        this.hasText = hasText;
        this.noText = noText;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getCls() {
        return cls;
    }

    /** Extras for the target screen; callers add to it. */
    public Bundle getBundle() {
        return bundle;
    }
}
