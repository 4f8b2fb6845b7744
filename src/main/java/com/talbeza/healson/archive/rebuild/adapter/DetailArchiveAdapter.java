package com.talbeza.healson.archive.rebuild.adapter;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Abstract list adapter base that also acts as its list's click and long-click listener.
 * setActivity stores the host activity in a protected field for subclasses.
 */
public abstract class DetailArchiveAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    protected Activity activity;
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
