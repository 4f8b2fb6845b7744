/*
 * An ImageView for a selection mark. The parent and the drawable measure it as usual, and it is
 * then trimmed to a square.
 */
package com.talbeza.healson.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表中表示"是否选中"的图标，宽高取两者中较小的一边，保持为正方形
 */
public class GroupChooseView extends ImageView {

    public GroupChooseView(Context context) {
        super(context);
    }

    public GroupChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A 120×80 measurement becomes 80×80, so the icon never grows past the tighter bound.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }
}
