// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: draws a chart's data into its content area.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer {
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public abstract void drawData(Canvas canvas);

    /** Number of entries of a set to draw in the current animation phase. */
    protected int visibleCount(int count) {
        return (int) Math.ceil(count * Math.max(0f, Math.min(1f, mAnimator.getPhaseX())));
    }
}
