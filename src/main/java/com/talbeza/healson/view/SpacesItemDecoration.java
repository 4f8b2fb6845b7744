/*
 * Sets each item's offsets from its adapter position and the adapter's item count.
 */
package com.talbeza.healson.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目间距：纵向列表在条目下方留 space 像素，横向列表在条目右侧留 space 像素；
 * 最后一项不留。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean horizontal;

    public SpacesItemDecoration(int space, boolean horizontal) {
        this.space = space;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With ten items, only position 9 gets no gap. Without an adapter, every item gets one.
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        if (last) {
            // The rect is set in every branch, so no offset from an earlier item carries over.
            outRect.set(0, 0, 0, 0);
        } else if (horizontal) {
            outRect.set(0, 0, space, 0);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
