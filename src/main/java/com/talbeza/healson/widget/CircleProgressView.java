/*
 * Custom view that draws a grey full ring, then a colored arc on top of it for progress out of
 * 100, and two centered lines of text. Every setter normalizes its input and calls invalidate, so
 * onDraw always works from clamped progress and non-null strings. The default size is 120dp. All
 * geometry in onDraw comes from the smaller side of the view.
 */
package com.talbeza.healson.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按进度(0-100)画彩色圆弧，圆心显示两行文字(mTxtHint 大字、mTxtHint1 小字)
 */
public class CircleProgressView extends View {

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int color = Color.parseColor("#2b97ec");
    private String mTxtHint = "";
    private String mTxtHint1 = "";

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /** 圆弧和文字颜色，如 "#2b97ec"，格式不对时保持原色 */
    public void setColoe(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException for an unknown string. Catching it
            // leaves the previous color in place, but the redraw below still happens.
            this.color = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setmTxtHint(String hint) {
        // Null becomes an empty string so drawText always gets a non-null value.
        this.mTxtHint = hint == null ? "" : hint;
        invalidate();
    }

    public void setmTxtHint1(String hint) {
        this.mTxtHint1 = hint == null ? "" : hint;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 120dp converted to pixels. resolveSize uses an exact spec as given, caps this default at
        // an AT_MOST limit, and uses it directly when the spec is unspecified.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Before layout the width or height can be 0, and then there is nothing to draw.
        if (size <= 0) {
            return;
        }
        // For a 120px side the stroke is 10 and the radius is 50. The stroke is centered on the
        // path, so the ring covers 45 to 55px from the center and stays inside the view.
        float stroke = size / 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2 - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(color);
        // A start of -90 degrees is the top of the circle and the sweep runs clockwise. Progress
        // 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);

        textPaint.setColor(color);
        textPaint.setTextSize(radius * 0.6f);
        // Both lines are centered horizontally. The large line's baseline sits on the center, so
        // that text lies above the middle, and the small line's baseline is 0.45 radius below it.
        canvas.drawText(mTxtHint, cx, cy, textPaint);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(radius * 0.28f);
        canvas.drawText(mTxtHint1, cx, cy + radius * 0.45f, textPaint);
    }
}
