// Stand-in for the app helper library (com.sbl.helper): a named SharedPreferences file of the
// running AppApplication, with typed getters/setters and the comma-separated search history.
package com.sbl.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class AppPreferences {

    /** Key of the search history, kept as one comma-separated string. */
    protected static final String HISTORY = "nearby_history";

    private final String name;

    public AppPreferences(String name) {
        this.name = name;
    }

    protected SharedPreferences getPreferences() {
        return AppApplication.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    /** A null set removes the key. */
    public void putStringSet(String key, Set<String> values) {
        getPreferences().edit().putStringSet(key, values).apply();
    }

    /** The saved history, newest first, as a list the caller may change. */
    public List<String> getHistory() {
        List<String> list = new ArrayList<>();
        String history;
        try {
            history = getPreferences().getString(HISTORY, "");
        } catch (ClassCastException e) {
            history = "";
        }
        if (history != null && !history.isEmpty()) {
            list.addAll(Arrays.asList(history.split(",")));
        }
        return list;
    }
}
