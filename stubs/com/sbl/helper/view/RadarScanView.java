// Stand-in for the app helper library (com.sbl.helper): a radar sweep shown while scanning; it
// turns from when it is shown until stopScan().
package com.sbl.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RadarScanView extends View {

    private static final long FRAME_MS = 40;
    private static final int STEP_DEGREES = 6;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int degrees;
    private boolean scanning = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                degrees = (degrees + STEP_DEGREES) % 360;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2f);
        circlePaint.setColor(Color.parseColor("#8CC4E8"));
        sweepPaint.setStyle(Paint.Style.FILL);
        sweepPaint.setColor(Color.parseColor("#553DA5E0"));
    }

    public void stopScan() {
        scanning = false;
        removeCallbacks(tick);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scanning) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3f, circlePaint);
        }
        canvas.drawLine(cx - r, cy, cx + r, cy, circlePaint);
        canvas.drawLine(cx, cy - r, cx, cy + r, circlePaint);
        if (scanning) {
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, degrees - 45, 45, true, sweepPaint);
        }
    }
}
