// Stand-in for AChartEngine (org.achartengine), a plain chart library: a line chart.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, XYSeriesRenderer r,
                              int seriesIndex, int seriesCount, double[] xr, double[] yr) {
        int n = series.getItemCount();
        if (n == 0) return;
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float sx = toScreenX(series.getX(i), xr), sy = toScreenY(series.getY(i), yr);
            if (i == 0) path.moveTo(sx, sy);
            else path.lineTo(sx, sy);
        }
        paint.setColor(r.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r.getLineWidth());
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(0);
        for (int i = 0; i < n; i++) {
            float sx = toScreenX(series.getX(i), xr), sy = toScreenY(series.getY(i), yr);
            paint.setColor(r.getColor());
            if (r.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(sx, sy, renderer.getPointSize(), paint);
            } else if (r.getPointStyle() != PointStyle.POINT) {
                paint.setStyle(Paint.Style.FILL);
                float h = renderer.getPointSize();
                canvas.drawRect(sx - h, sy - h, sx + h, sy + h, paint);
            }
            if (r.isDisplayChartValues() && i % r.getDisplayChartValuesDistance() == 0) {
                drawValue(canvas, paint, r, series.getY(i), sx, sy);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
