/*
 * Draws a step-count gauge: a grey ring with a blue arc showing progress toward a target, a small
 * icon near the top, the count in large blue text, and a grey target line followed by an edit
 * icon. setTarget only stores the target. setValue turns count and target into an arc angle and
 * redraws, so the target must be set before the value for the arc to reflect it. onSizeChanged
 * caches the sizes that onDraw reads.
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

public class PedometerView extends View {

    private int wid, hgt;
    private int value;
    private int target;
    private Paint paint, textPaint;
    private RectF oval;
    private float degrees;
    private Bitmap circle1Bm, circle3Bm, editBm;
    private Matrix matrix;
    private float circle3ScaleX, circle3ScaleY;
    private float circle3OffsetX, circle3OffsetY;
    private float strokeWid;
    private int ringColor;
    private float density;
    private float radius;
    private int blueColor, grayColor;

    public PedometerView(Context context) {
        this(context, null);
    }

    public PedometerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PedometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setTarget(int target) {
        this.target = target;
    }

    /**
     * A target of 0 or less, or a count past the target, gives a full ring. The comparison and
     * ratio use the raw argument, so a negative count yields a negative angle, which onDraw skips.
     * Example: 2000 of 8000 gives 0.25 * 360 = 90 degrees.
     */
    public void setValue(int value) {
        this.value = Math.max(0, value);
        if (this.target <= 0) {
            degrees = 360;
        } else if (value <= this.target) {
            degrees = (value * 1.0f / this.target) * 360;
        } else {
            degrees = 360;
        }
        invalidate();
    }

    private void init(Context context) {
        circle3Bm = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_aqg_pedometer_view_1);
        editBm = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_aqg_pedometer_view_edit);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        blueColor = Color.rgb(47, 165, 244);
        grayColor = Color.rgb(180, 180, 180);
        textPaint = new Paint();
        textPaint.setColor(blueColor);
        ringColor = Color.rgb(229, 234, 238);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wid = getMeasuredWidth();
        hgt = getMeasuredHeight();
        matrix = new Matrix();

        if (wid == 0 || hgt == 0) return;
        // The icon is 14% of the view and starts at 43% of the width, so its centre sits at 50%.
        // Its top is at 20% of the height.
        circle3ScaleX = wid * 0.14f / circle3Bm.getWidth();
        circle3ScaleY = hgt * 0.14f / circle3Bm.getHeight();
        circle3OffsetX = wid * 0.43f;
        circle3OffsetY = hgt * 0.2f;
        strokeWid = wid * 0.08f;
        // The stroke is 8% of the width, and the ring's outer edge lands at 40% of it. Example:
        // width 400 gives stroke 32 and radius 160 - 16 = 144.
        radius = wid * 0.4f - strokeWid / 2;
        oval = new RectF(wid / 2 - radius, hgt / 2 - radius,
                wid / 2 + radius, hgt / 2 + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = paint.getColor();
        paint.setColor(ringColor);
        paint.setStrokeWidth(strokeWid);
        canvas.drawCircle(wid / 2, hgt / 2, radius, paint);
        paint.setColor(color);
        if (degrees > 0) {
            paint.setColor(blueColor);
            canvas.drawArc(oval, -90, degrees, false, paint);
            paint.setColor(color);
        }
        matrix.reset();
        matrix.setScale(circle3ScaleX, circle3ScaleY, 0, 0);
        matrix.postTranslate(circle3OffsetX, circle3OffsetY);
        canvas.drawBitmap(circle3Bm, matrix, paint);
        // Same size rule as the heart-rate gauge: counts up to 10000 use a fifth of the width as
        // text size, larger counts a tenth. wid / s is integer division.
        int s = (Math.max((int) Math.ceil(Math.log10(value)), 1) / 5 + 1) * 5;
        float width = measureText(wid / s, value + "");
        // The left edge comes from the measured width, so the count is centred.
        drawText(canvas, wid / s, value + "", (wid - width) / 2, hgt * 0.38f, blueColor);

        // Measured at the same size it is drawn with. The result also places the edit icon.
        width = measureText(wid / 16, "目标  " + target);
        drawText(canvas, wid / 16, "目标  " + target,
                (wid - width) / 2 - wid / 16, hgt * 0.6f, grayColor);
        // Scales the edit icon to a square wid / 16 on a side, matching the target text size. Its
        // top is level with the target line's top.
        float ratio = wid / 16.0f / editBm.getWidth();
        float ratio2 = wid / 16.0f / editBm.getHeight();
        matrix.reset();
        matrix.setScale(ratio, ratio2, 0, 0);
        matrix.postTranslate((wid + width) / 2, hgt * 0.6f);
        canvas.drawBitmap(editBm, matrix, paint);
    }

    private void drawText(Canvas canvas, float textSize, String content,
                          float left, float top, int color) {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = (textSize + fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.bottom;
        // The colour is set on each call because one paint serves both the blue count and the grey
        // target.
        textPaint.setColor(color);
        canvas.drawText(content, left, top + baseline, textPaint);
    }

    private float measureText(float textSize, String content) {
        // Changes the shared paint's text size. drawText sets the size again before drawing, so
        // the order of the two calls does not matter.
        textPaint.setTextSize(textSize);
        return textPaint.measureText(content);
    }
}
