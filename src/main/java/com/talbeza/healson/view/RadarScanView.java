package com.talbeza.healson.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描动画：同心圆加一条旋转的扫描线，显示期间一直转动
 */
public class RadarScanView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float degrees;

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(Color.parseColor("#A0FFFFFF"));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.parseColor("#6000C0FF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 2;
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, radius * i / 4, circlePaint);
        }
        // 扫描扇区(30 度)
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, degrees - 30, 30, true, linePaint);
        degrees = (degrees + 3) % 360;
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(30);
        }
    }
}
