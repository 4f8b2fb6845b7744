// Stand-in for the app helper library (com.sbl.helper): the stack of open screens, newest last.
package com.sbl.helper.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {

    private static final List<Activity> STACK = new ArrayList<>();

    public static synchronized void pushActivity(Activity activity) {
        STACK.remove(activity);
        STACK.add(activity);
    }

    /** The newest open screen, or null when none is open. */
    public static synchronized Activity getTopActivity() {
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
    }

    /**
     * Drops a screen of this class that is going away (finishing or destroyed); when none is,
     * the newest one of the class.
     */
    public static synchronized void removeActivity(Class<?> cls) {
        Activity last = null;
        for (Iterator<Activity> it = STACK.iterator(); it.hasNext(); ) {
            Activity a = it.next();
            if (a.getClass() == cls) {
                if (a.isFinishing() || a.isDestroyed()) {
                    it.remove();
                    return;
                }
                last = a;
            }
        }
        STACK.remove(last);
    }

    /** Finishes and drops every open screen of this class. */
    public static void finishActivity(Class<?> cls) {
        List<Activity> found = new ArrayList<>();
        synchronized (ActivityStack.class) {
            for (Iterator<Activity> it = STACK.iterator(); it.hasNext(); ) {
                Activity a = it.next();
                if (a.getClass() == cls) {
                    found.add(a);
                    it.remove();
                }
            }
        }
        for (Activity a : found) {
            a.finish();
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (ActivityStack.class) {
            STACK.remove(activity);
        }
        activity.finish();
    }

    /** Finishes every open screen. */
    public static void finishAll() {
        List<Activity> all;
        synchronized (ActivityStack.class) {
            all = new ArrayList<>(STACK);
            STACK.clear();
        }
        for (Activity a : all) {
            a.finish();
        }
    }
}
