/*
 * Base loader holding the activity that subclasses report to; both load overloads do nothing here
 * and are overridden by subclasses.
 */
package com.talbeza.healson.archive.rebuild.data;

import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;

import java.util.Calendar;

/**
 * 档案数据获取基类
 *
 */
public class LoadArchiveData {


    protected ArchiveBaseActivity activity;

    public LoadArchiveData(ArchiveBaseActivity activity) {
        this.activity = activity;
    }

    public void load(Calendar day, int uid, int fid, int rid) {

    }

    public void load(Calendar day, int uid, int fid, int rid, boolean isCache) {

    }

    protected String getRidParams(int rid) {
        // Only a positive rid yields a query fragment, so 7 gives "&relationuid=7".
        if (rid > 0) {
            return "&relationuid=" + rid;
        }

        return "";
    }
}
