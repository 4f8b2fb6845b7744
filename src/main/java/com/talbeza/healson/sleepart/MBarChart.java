/*
 * A bar chart view that keeps the library's three standard constructors and adds initSetting,
 * which replaces the chart's renderer.
 */
package com.talbeza.healson.sleepart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class MBarChart extends BarChart {

    public MBarChart(Context context) {
        super(context);
    }

    public MBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Swaps in a new BarChartRenderer built from this chart's animator and viewport handler. Call
     * it before the chart draws, since drawing goes through mRenderer.
     */
    public void initSetting() {
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler, 1);
    }
}
