/*
 * Draws a circular heart-rate gauge: a background bitmap, a pale ring with a white arc whose sweep
 * grows with the reading up to 200, an inner bitmap, and three centred text lines with the reading
 * in the middle. setValue turns the reading into an arc angle and requests a redraw. onSizeChanged
 * derives every scale, offset and radius from the view size, and onDraw only reads those cached
 * numbers, so a size change has to happen before the first draw.
 */
package com.talbeza.healson.aqg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talbeza.health.R;

public class HeartRateView extends View {

    private int wid, hgt;
    private int value;
    private Paint paint, textPaint;
    private RectF oval;
    private float degrees;
    private Bitmap circle1Bm, circle3Bm;
    private Matrix matrix;
    private float circle1ScaleX, circle1ScaleY;
    private float circle3ScaleX, circle3ScaleY;
    private float circle3OffsetX, circle3OffsetY;
    private float strokeWid;
    private int ringColor;
    private float density;
    private float radius;

    public HeartRateView(Context context) {
        this(context, null);
    }

    public HeartRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Negative readings are stored as 0. Readings above 200 keep their number for the text, but
     * the arc stops at a full circle. Example: 100 gives 100 / 200 * 360 = 180 degrees, half the
     * ring.
     */
    public void setValue(int value) {
        this.value = value;
        if (this.value < 0) {
            this.degrees = 0;
            this.value = 0;
        } else if (this.value <= 200) {
            this.degrees = this.value / 200.0f * 360;
        } else {
            this.degrees = 360;
        }
        invalidate();
    }

    private void init(Context context) {
        circle1Bm = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.aqg_heart_rate_circle_1);
        circle3Bm = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.aqg_heart_rate_circle_3);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        ringColor = Color.parseColor("#82c9f8");
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wid = getMeasuredWidth();
        hgt = getMeasuredHeight();
        // Created before the zero-size check, so onDraw can always reset it.
        matrix = new Matrix();

        if (wid == 0 || hgt == 0) return;
        circle1ScaleX = wid * 1.0f / circle1Bm.getWidth();
        circle1ScaleY = hgt * 1.0f / circle1Bm.getHeight();
        // The inner bitmap is scaled to 80% of the view and shifted by 10% on each side, which
        // centres it. Example: in a 400 x 400 view it covers 40 to 360 on both axes.
        circle3ScaleX = wid * 0.8f / circle3Bm.getWidth();
        circle3ScaleY = hgt * 0.8f / circle3Bm.getHeight();
        circle3OffsetX = wid * 0.1f;
        circle3OffsetY = hgt * 0.1f;
        strokeWid = density * 10;
        // Puts the ring's outer edge at 0.4 of the width, which is the inner bitmap's edge.
        // Example: width 400 and density 2 give stroke 20, radius 160 - 10 = 150, and an oval from
        // 50 to 350.
        radius = wid * 0.4f - strokeWid / 2;
        oval = new RectF(wid / 2 - radius, hgt / 2 - radius,
                wid / 2 + radius, hgt / 2 + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint's colour is saved and put back, so the bitmaps below are drawn with the
        // original colour.
        int color = paint.getColor();
        matrix.reset();
        matrix.setScale(circle1ScaleX, circle1ScaleY, 0, 0);
        canvas.drawBitmap(circle1Bm, matrix, paint);
        paint.setColor(ringColor);
        paint.setStrokeWidth(strokeWid);
        canvas.drawCircle(wid / 2, hgt / 2, radius, paint);
        paint.setColor(color);
        if (degrees > 0) {
            paint.setColor(Color.WHITE);
            // Starts at -90 degrees, the top of the circle, and sweeps clockwise by degrees.
            canvas.drawArc(oval, -90, degrees, false, paint);
            paint.setColor(color);
        }
        matrix.reset();
        matrix.setScale(circle3ScaleX, circle3ScaleY, 0, 0);
        matrix.postTranslate(circle3OffsetX, circle3OffsetY);
        canvas.drawBitmap(circle3Bm, matrix, paint);
        drawText(canvas, wid / 15, "本次测量", 0, hgt * 0.24f);
        // Picks the divisor for the reading's text size from its digit count. For 0 the logarithm
        // is negative infinity, which the max turns into 1. Any value up to 10000 gives 5, so the
        // text is a fifth of the width, while 10001 and above give 10.
        int s = (Math.max((int) Math.ceil(Math.log10(value)), 1) / 5 + 1) * 5;
        drawText(canvas, wid / s, value + "", 0, hgt * 0.38f);
        drawText(canvas, wid / 16, "bpm", 0, hgt * 0.6f);
    }

    private void drawText(Canvas canvas, float textSize, String content, float paddingLeft, float paddingTop) {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset from the given top down to the baseline, built from the font metrics, so each
        // line is placed by the top of its box rather than by its baseline.
        float baseline = (textSize + fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.bottom;
        float textWid = textPaint.measureText(content);
        // Each line is centred horizontally on the view, with paddingLeft as an extra shift.
        canvas.drawText(content, (wid - textWid) / 2 + paddingLeft,
                paddingTop + baseline, textPaint);
    }
}
