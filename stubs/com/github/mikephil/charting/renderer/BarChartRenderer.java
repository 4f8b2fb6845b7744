// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: draws the bars of a bar chart (with the app's four-argument constructor, whose last value is
// the corner radius of the bars in pixels).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;
    private final float radius;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this(chart, animator, viewPortHandler, 0);
    }

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, int radius) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        this.radius = radius;
    }

    @Override
    public void drawData(Canvas canvas) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        float half = data.getBarWidth() / 2f;
        RectF bar = new RectF();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            mRenderPaint.setColor(set.getColor());
            int n = visibleCount(set.getEntryCount());
            for (int i = 0; i < n; i++) {
                BarEntry e = set.getEntryForIndex(i);
                MPPointF lt = mChart.getPixelForValues(e.getX() - half, Math.max(e.getY(), 0), set.getAxisDependency());
                MPPointF rb = mChart.getPixelForValues(e.getX() + half, Math.min(e.getY(), 0), set.getAxisDependency());
                bar.set(lt.x, lt.y, rb.x, rb.y);
                // The bars get rounded corners of the constructor's radius. The library's
                // BarChartRenderer draws plain rectangles and has no radius argument.
                canvas.drawRoundRect(bar, radius, radius, mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    mRenderPaint.setTextSize(set.getValueTextSize());
                    mRenderPaint.setTextAlign(Paint.Align.CENTER);
                    // Value labels are drawn here as the y value cut to an int. The library draws
                    // them in drawValues through the data set's value formatter.
                    canvas.drawText(String.valueOf((int) e.getY()), bar.centerX(), bar.top - 4, mRenderPaint);
                }
            }
        }
    }
}
