/*
 * Lets RecyclerView run its normal layout pass, but catches an IndexOutOfBoundsException thrown
 * during it, logs the exception and returns, leaving the views as the failed pass left them.
 */
package com.talbeza.healson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView：数据在布局过程中被改动导致的下标越界不让应用崩溃，只记日志，下一次布局再刷新
 */
public class HotFixRecyclerView extends RecyclerView {

    public HotFixRecyclerView(Context context) {
        super(context);
    }

    public HotFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotFixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException e) {
            Log.e("HotFixRecyclerView", "layout with stale data", e);
        }
    }
}
