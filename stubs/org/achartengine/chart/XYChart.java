// Stand-in for AChartEngine (org.achartengine), a plain chart library: axes, labels, grid and
// legend of an XY chart; subclasses draw the series.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public abstract class XYChart extends AbstractChart {
    protected final XYMultipleSeriesDataset dataset;
    protected final XYMultipleSeriesRenderer renderer;
    protected final RectF plot = new RectF();

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    /** The last drawn plot area in view pixels. */
    public RectF getPlotArea() {
        return plot;
    }

    /** Smallest and largest x of all series: {min, max}, or null without points. */
    public double[] getDataXRange() {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                min = Math.min(min, series.getX(i));
                max = Math.max(max, series.getX(i));
            }
        }
        return min > max ? null : new double[]{min, max};
    }

    protected double[] xRange() {
        double min = renderer.getXAxisMin(), max = renderer.getXAxisMax();
        double[] data = getDataXRange();
        if (Double.isNaN(min)) min = data == null ? 0 : data[0];
        if (Double.isNaN(max)) max = data == null ? 1 : data[1];
        if (max <= min) max = min + 1;
        return new double[]{min, max};
    }

    protected double[] yRange(int scale) {
        int sc = Math.min(scale, renderer.getScalesCount() - 1);
        double min = renderer.getYAxisMin(sc), max = renderer.getYAxisMax(sc);
        if (Double.isNaN(min) || Double.isNaN(max)) {
            double dMin = Double.MAX_VALUE, dMax = -Double.MAX_VALUE;
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                XYSeries series = dataset.getSeriesAt(s);
                if (Math.min(series.getScaleNumber(), renderer.getScalesCount() - 1) != sc) continue;
                for (int i = 0; i < series.getItemCount(); i++) {
                    dMin = Math.min(dMin, series.getY(i));
                    dMax = Math.max(dMax, series.getY(i));
                }
            }
            if (dMin > dMax) {
                dMin = 0;
                dMax = 1;
            }
            // Automatic ranges here always reach down to zero; the library's automatic y range
            // starts at the smallest data value.
            if (Double.isNaN(min)) min = Math.min(0, dMin);
            if (Double.isNaN(max)) max = dMax;
        }
        if (max <= min) max = min + 1;
        return new double[]{min, max};
    }

    protected float toScreenX(double x, double[] xr) {
        return (float) (plot.left + (x - xr[0]) / (xr[1] - xr[0]) * plot.width());
    }

    protected float toScreenY(double y, double[] yr) {
        return (float) (plot.bottom - (y - yr[0]) / (yr[1] - yr[0]) * plot.height());
    }

    protected XYSeriesRenderer seriesRenderer(int index) {
        if (index < renderer.getSeriesRendererCount()) {
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(index);
            if (r instanceof XYSeriesRenderer) return (XYSeriesRenderer) r;
        }
        return new XYSeriesRenderer();
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        int[] m = renderer.getMargins();
        float titleH = renderer.getChartTitle() != null && renderer.getChartTitle().length() > 0
                ? renderer.getChartTitleTextSize() * 1.5f : 0;
        float legendH = renderer.isShowLegend() ? renderer.getLegendHeight() : 0;
        plot.set(x + m[1], y + m[0] + titleH, x + width - m[3], y + height - m[2] - legendH);
        if (plot.width() <= 0 || plot.height() <= 0) return;

        paint.setStyle(Paint.Style.FILL);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getMarginsColor() != 0 ? renderer.getMarginsColor() : renderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(plot, paint);
        }

        double[] xr = xRange();
        double[] yr0 = yRange(0);
        int yCount = Math.max(2, renderer.getYLabels());

        // grid and y labels of every scale
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int sc = 0; sc < renderer.getScalesCount(); sc++) {
            double[] yr = yRange(sc);
            boolean right = renderer.getYAxisAlign(sc) == Paint.Align.RIGHT;
            for (int i = 0; i < yCount; i++) {
                double v = yr[0] + (yr[1] - yr[0]) * i / (yCount - 1);
                float sy = toScreenY(v, yr);
                if (sc == 0 && renderer.isShowGridX()) {
                    paint.setColor(0x40808080);
                    canvas.drawLine(plot.left, sy, plot.right, sy, paint);
                }
                if (renderer.isShowLabels()) {
                    paint.setColor(renderer.getYLabelsColor(sc));
                    float lx = right ? plot.right + 4 : plot.left - 4;
                    drawText(canvas, label(v), lx, sy + paint.getTextSize() / 3,
                            paint, right ? Paint.Align.LEFT : Paint.Align.RIGHT);
                }
            }
        }

        // x labels
        Map<Double, String> texts = renderer.getXTextLabels();
        if (renderer.isShowLabels()) {
            paint.setColor(renderer.getXLabelsColor());
            float ly = plot.bottom + paint.getTextSize() + 4;
            if (!texts.isEmpty()) {
                for (Map.Entry<Double, String> e : texts.entrySet()) {
                    if (e.getKey() < xr[0] || e.getKey() > xr[1]) continue;
                    float sx = toScreenX(e.getKey(), xr);
                    if (renderer.isShowGridY()) {
                        paint.setColor(0x40808080);
                        canvas.drawLine(sx, plot.top, sx, plot.bottom, paint);
                        paint.setColor(renderer.getXLabelsColor());
                    }
                    drawText(canvas, e.getValue(), sx, ly, paint, renderer.getXLabelsAlign());
                }
            } else if (renderer.getXLabels() > 0) {
                // Labels here are spaced evenly from the range's minimum to its maximum; the
                // library instead picks rounded "nice" values inside the range.
                int n = Math.max(2, renderer.getXLabels());
                for (int i = 0; i < n; i++) {
                    double v = xr[0] + (xr[1] - xr[0]) * i / (n - 1);
                    drawText(canvas, label(v), toScreenX(v, xr), ly, paint, renderer.getXLabelsAlign());
                }
            }
        }

        // axes
        paint.setColor(renderer.getAxesColor());
        paint.setStrokeWidth(renderer.getLineStrokeWidth());
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        for (int sc = 1; sc < renderer.getScalesCount(); sc++) {
            if (renderer.getYAxisAlign(sc) == Paint.Align.RIGHT) {
                canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, paint);
            }
        }
        paint.setStrokeWidth(0);

        // titles
        paint.setColor(renderer.getLabelsColor());
        if (titleH > 0) {
            paint.setTextSize(renderer.getChartTitleTextSize());
            drawText(canvas, renderer.getChartTitle(), x + width / 2f, y + m[0] + renderer.getChartTitleTextSize(),
                    paint, Paint.Align.CENTER);
        }
        paint.setTextSize(renderer.getAxisTitleTextSize());
        drawText(canvas, renderer.getXTitle(), plot.centerX(),
                plot.bottom + renderer.getLabelsTextSize() + paint.getTextSize() + 8, paint, Paint.Align.CENTER);
        drawText(canvas, renderer.getYTitle(), plot.left, plot.top - 4, paint, Paint.Align.CENTER);

        // series, clipped to the plot
        int save = canvas.save();
        canvas.clipRect(plot.left - renderer.getPointSize(), plot.top - renderer.getLabelsTextSize() * 2,
                plot.right + renderer.getPointSize(), plot.bottom);
        int count = dataset.getSeriesCount();
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            int sc = Math.min(series.getScaleNumber(), renderer.getScalesCount() - 1);
            drawSeries(canvas, paint, series, seriesRenderer(s), s, count, xr, sc == 0 ? yr0 : yRange(sc));
        }
        canvas.restoreToCount(save);

        // legend
        if (renderer.isShowLegend() && renderer.getLegendHeight() > 0) {
            paint.setTextSize(renderer.getLegendTextSize());
            float lx = plot.left;
            float ly = y + height - renderer.getLegendHeight() / 2f;
            for (int s = 0; s < count; s++) {
                XYSeriesRenderer r = seriesRenderer(s);
                if (!r.isShowLegendItem()) continue;
                paint.setColor(r.getColor());
                canvas.drawRect(lx, ly - 8, lx + 16, ly + 8, paint);
                paint.setColor(renderer.getLabelsColor());
                String t = dataset.getSeriesAt(s).getTitle();
                drawText(canvas, t, lx + 20, ly + paint.getTextSize() / 3, paint, Paint.Align.LEFT);
                lx += 30 + paint.measureText(t == null ? "" : t);
            }
        }
    }

    /** Draws one series; x and y ranges are in data units. */
    protected abstract void drawSeries(Canvas canvas, Paint paint, XYSeries series, XYSeriesRenderer r,
                                       int seriesIndex, int seriesCount, double[] xr, double[] yr);

    protected void drawValue(Canvas canvas, Paint paint, XYSeriesRenderer r, double value, float sx, float sy) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r.getChartValuesTextSize());
        drawText(canvas, r.format(value), sx, sy - r.getChartValuesSpacing(), paint, Paint.Align.CENTER);
    }

    protected static String label(double v) {
        // Values that are not whole are rounded to one decimal here, while the library prints them
        // unrounded when no label format is set.
        if (Math.abs(v - Math.rint(v)) < 1e-6) return String.valueOf((long) Math.rint(v));
        return String.valueOf(Math.round(v * 10) / 10.0);
    }
}
