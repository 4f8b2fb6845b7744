// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: draws the lines, fills and circles of a line chart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
    }

    @Override
    public void drawData(Canvas canvas) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            int n = visibleCount(set.getEntryCount());
            if (n == 0) continue;
            Path line = new Path();
            MPPointF first = null, last = null;
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointF p = mChart.getPixelForValues(e.getX(), e.getY(), set.getAxisDependency());
                if (i == 0) {
                    line.moveTo(p.x, p.y);
                    first = p;
                } else {
                    line.lineTo(p.x, p.y);
                }
                last = p;
            }
            // The fill goes down to the bottom edge of the content area. The library fills down to
            // the line its fill formatter gives.
            if (set.isDrawFilledEnabled()) {
                float bottom = mViewPortHandler.getContentRect().bottom;
                Path fill = new Path(line);
                fill.lineTo(last.x, bottom);
                fill.lineTo(first.x, bottom);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                // The fill alpha is fixed at 85, whereas the library takes it from the data set.
                mRenderPaint.setAlpha(85);
                canvas.drawPath(fill, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(line, mRenderPaint);
            mRenderPaint.setStrokeWidth(0);
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointF p = mChart.getPixelForValues(e.getX(), e.getY(), set.getAxisDependency());
                if (set.isDrawCirclesEnabled()) {
                    mRenderPaint.setColor(set.getColor());
                    canvas.drawCircle(p.x, p.y, set.getCircleRadius(), mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        // The hole is always white and half the circle's radius, where the library
                        // uses the data set's hole colour and radius.
                        mRenderPaint.setColor(Color.WHITE);
                        canvas.drawCircle(p.x, p.y, set.getCircleRadius() / 2, mRenderPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    mRenderPaint.setColor(set.getColor());
                    mRenderPaint.setTextSize(set.getValueTextSize());
                    mRenderPaint.setTextAlign(Paint.Align.CENTER);
                    // The label is the raw float text, such as "12.0". The library formats it with
                    // the value formatter in drawValues.
                    canvas.drawText(String.valueOf(e.getY()), p.x, p.y - 6, mRenderPaint);
                }
            }
        }
    }
}
