/*
 * Keeps process-wide static state for the app: a string-to-string map, a reference to one
 * XueYaJianCe3Activity, and two lists of activities that can be closed as a group. Callers
 * register each activity with the matching add method, which first prunes finished or null entries
 * and then appends. The exit methods finish every non-null activity in one list but leave the list
 * as it is. Every field is static, so all callers in the process share the same values.
 */
package com.talbeza.healson.app;

import android.app.Activity;
import android.app.Application;

import com.talbeza.healson.XueYaJianCe3Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class MyApp extends Application {
    /**
     * Shared by every caller; the setter swaps the whole reference, so code still holding the map
     * it got earlier keeps the old one.
     */
    private static Map<String, String> mXueYaValueMap = new HashMap<String, String>();

    public static Map<String, String> getmXueYaValueMap() {
        return mXueYaValueMap;
    }

    public static void setmXueYaValueMap(Map<String, String> mXueYaValueMap) {
        MyApp.mXueYaValueMap = mXueYaValueMap;
    }

    private static XueYaJianCe3Activity xueYaJianCe3Act;

    public static XueYaJianCe3Activity getXueYaJianCe3Act() {
        return xueYaJianCe3Act;
    }

    public static void setXueYaJianCe3Act(XueYaJianCe3Activity xueYaJianCe3Act) {
        MyApp.xueYaJianCe3Act = xueYaJianCe3Act;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Entries are dropped only once finished, on the next add, so a later exit call may finish the
     * same activities again.
     */
    private static List<Activity> mXueYaList = new LinkedList<Activity>();
    /**
     * Follows the same pruning and exit rules as the list above, for the other group.
     */
    private static List<Activity> mXueTangList = new LinkedList<Activity>();

    public static void addXueYaActivity(Activity activity) {
        removeFinished(mXueYaList);
        mXueYaList.add(activity);
    }

    public static void addXueTangActivity(Activity activity) {
        removeFinished(mXueTangList);
        mXueTangList.add(activity);
    }

    private static void removeFinished(List<Activity> list) {
        // Removal goes through the iterator, because removing through the list inside a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<Activity> it = list.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a == null || a.isFinishing())
                it.remove();
        }
    }

    public static void exitXueYaActivity() {
        try {
            // finish() does not remove entries, so the loop runs over a stable list; an exception
            // from any call ends the loop, and later activities stay open.
            for (Activity activity : mXueYaList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exitXueTangActivity() {
        try {
            Timber.tag("ddd").e(" mXueTangList.size()=="+mXueTangList.size());
            // As with the other group, an exception stops the loop and the remaining entries are
            // not finished.
            for (Activity activity : mXueTangList) {
                if (activity != null)
                    activity.finish();
                Timber.e("ddd","xxxx");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
