/*
 * Shows a centred loading indicator: a spinning ProgressBar above a fixed loading text, with 12dp
 * padding. When the layout XML gives it children, only those are shown and no defaults are added.
 */
package com.talbeza.healson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示：居中的转圈进度条和"加载中..."文字，布局里给了子视图时只显示给定的子视图
 */
public class LoadingLayout extends LinearLayout {

    public LoadingLayout(Context context) {
        this(context, null);
        // A view built in code is not inflated, so onFinishInflate never runs and the defaults
        // have to be added here.
        addDefaultViews();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addDefaultViews();
    }

    private void addDefaultViews() {
        // Any existing child means the caller supplied the content, so padding and default views
        // are both skipped.
        if (getChildCount() > 0) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(getContext());
        text.setText("加载中...");
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
