// Stand-in for AChartEngine (org.achartengine), a plain chart library: the view that shows a
// chart; XY charts whose renderer allows it can be panned sideways.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
    private final AbstractChart chart;
    private final Paint paint = new Paint();
    private float lastX;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    public AbstractChart getChart() {
        return chart;
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * Only sideways panning is handled here; the library's view also zooms and pans along y, and
     * stops panning at the renderer's pan limits, not at the ends of the data.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(chart instanceof XYChart)) return super.onTouchEvent(event);
        XYChart xy = (XYChart) chart;
        XYMultipleSeriesRenderer r = xy.getRenderer();
        if (!r.isPanXEnabled()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float width = xy.getPlotArea().width();
            double min = r.getXAxisMin(), max = r.getXAxisMax();
            double[] data = xy.getDataXRange();
            if (width > 0 && !Double.isNaN(min) && !Double.isNaN(max) && data != null) {
                double shift = (lastX - event.getX()) / width * (max - min);
                // keep the data in view: no panning before the first or after the last point
                double lowest = Math.min(min, data[0] - 0.5);
                double highest = Math.max(max, data[1] + 0.5);
                shift = Math.max(lowest - min, Math.min(highest - max, shift));
                r.setXAxisMin(min + shift);
                r.setXAxisMax(max + shift);
                invalidate();
            }
            lastX = event.getX();
        }
        return true;
    }
}
