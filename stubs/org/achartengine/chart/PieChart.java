// Stand-in for AChartEngine (org.achartengine), a plain chart library: a pie chart.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieChart extends AbstractChart {
    private final CategorySeries series;
    private final DefaultRenderer renderer;

    public PieChart(CategorySeries series, DefaultRenderer renderer) {
        this.series = series;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        int[] m = renderer.getMargins();
        float top = y + m[0];
        paint.setColor(renderer.getLabelsColor());
        if (renderer.getChartTitle() != null && renderer.getChartTitle().length() > 0) {
            paint.setTextSize(renderer.getChartTitleTextSize());
            drawText(canvas, renderer.getChartTitle(), x + width / 2f, top + paint.getTextSize(), paint, Paint.Align.CENTER);
            top += paint.getTextSize() * 1.5f;
        }
        float legendH = renderer.isShowLegend() ? renderer.getLegendTextSize() * 2 : 0;
        float bottom = y + height - m[2] - legendH;
        float left = x + m[1], right = x + width - m[3];
        float radius = Math.min(right - left, bottom - top) / 2 * 0.75f;
        if (radius <= 0) return;
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        int n = series.getItemCount();
        double total = 0;
        for (int i = 0; i < n; i++) total += series.getValue(i);
        if (total <= 0) return;
        float start = 0;
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i < n; i++) {
            float sweep = (float) (series.getValue(i) / total * 360);
            SimpleSeriesRenderer r = renderer.getSeriesRendererCount() == 0 ? new SimpleSeriesRenderer()
                    : renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount());
            paint.setColor(r.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            if (renderer.isShowLabels() && sweep > 0) {
                double mid = Math.toRadians(start + sweep / 2);
                float lx = (float) (cx + Math.cos(mid) * radius * 1.15);
                float ly = (float) (cy + Math.sin(mid) * radius * 1.15);
                String text = series.getCategory(i);
                if (renderer.isDisplayValues()) text += " " + r.format(series.getValue(i));
                paint.setColor(renderer.getLabelsColor());
                // Labels sit just outside the rim with no leader line; the library joins each
                // label to its slice with a line and moves labels that would overlap.
                drawText(canvas, text, lx, ly, paint, Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            }
            start += sweep;
        }
        if (legendH > 0) {
            paint.setTextSize(renderer.getLegendTextSize());
            float lx = left, ly = y + height - m[2] - legendH / 2;
            for (int i = 0; i < n && renderer.getSeriesRendererCount() > 0; i++) {
                paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
                canvas.drawRect(lx, ly - 8, lx + 16, ly + 8, paint);
                paint.setColor(renderer.getLabelsColor());
                drawText(canvas, series.getCategory(i), lx + 20, ly + paint.getTextSize() / 3, paint, Paint.Align.LEFT);
                lx += 30 + paint.measureText(series.getCategory(i));
            }
        }
    }
}
