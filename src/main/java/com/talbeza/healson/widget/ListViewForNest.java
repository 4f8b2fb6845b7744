/*
 * Replaces the height spec so that ListView lays out every item and reports their total height
 * instead of scrolling within a bounded one.
 */
package com.talbeza.healson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 里的 ListView：高度按全部条目展开，不自己滚动
 */
public class ListViewForNest extends ListView {

    public ListViewForNest(Context context) {
        super(context);
    }

    public ListViewForNest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value fits in a MeasureSpec's size bits, whose top two bits hold the mode. With
        // AT_MOST, ListView measures all children and sums their heights.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
