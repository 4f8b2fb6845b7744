// Stand-in for AChartEngine (org.achartengine), a plain chart library: a bar chart; the bars of
// the series stand side by side at each x.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart extends XYChart {

    public enum Type {
        DEFAULT, STACKED
    }

    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        this.type = type;
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, XYSeriesRenderer r,
                              int seriesIndex, int seriesCount, double[] xr, double[] yr) {
        float unit = (float) (plot.width() / (xr[1] - xr[0]));
        int groups = type == Type.STACKED ? 1 : seriesCount;
        float barW = renderer.getBarWidth() > 0 ? renderer.getBarWidth()
                : (float) (unit / (1 + renderer.getBarSpacing()) / groups);
        float offset = type == Type.STACKED ? -barW / 2 : (seriesIndex - groups / 2f) * barW;
        int color = r.getColor();
        if (renderer.getExtraRender() != null && renderer.getExtraRender().getBarColors() != null
                && seriesIndex < renderer.getExtraRender().getBarColors().length) {
            color = renderer.getExtraRender().getBarColors()[seriesIndex];
        }
        float base = toScreenY(Math.max(yr[0], Math.min(0, yr[1])), yr);
        // Bars are plain fills here; the library's bar chart also applies a series renderer's
        // gradient settings, which this stub ignores.
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < series.getItemCount(); i++) {
            float sx = toScreenX(series.getX(i), xr) + offset;
            float sy = toScreenY(series.getY(i), yr);
            paint.setColor(color);
            canvas.drawRect(sx, Math.min(sy, base), sx + barW, Math.max(sy, base), paint);
            if (r.isDisplayChartValues() && i % r.getDisplayChartValuesDistance() == 0) {
                drawValue(canvas, paint, r, series.getY(i), sx + barW / 2, sy);
            }
        }
    }
}
