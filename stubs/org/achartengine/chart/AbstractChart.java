// Stand-in for AChartEngine (org.achartengine), a plain chart library: a chart that draws itself
// into a rectangle of a canvas.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractChart {

    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, Paint.Align align) {
        if (text == null || text.length() == 0) return;
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }
}
