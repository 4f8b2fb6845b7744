/*
 * Custom view in which a CountDownTimer ticking every 100 ms updates sweepAngle as the fraction of
 * elapsed time times 360. onDraw draws both the red arc and the remaining-seconds label from that
 * single value. startCountDown restarts from zero. stopCountDdwn cancels the run and reports the
 * partial angle. Detaching from the window cancels silently. The timer field is non-null only
 * while a run is active, and that guard keeps the listener from being called more than once per
 * run.
 */
package com.talbeza.healson.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环倒计时：圆环随时间走满一圈，中间显示剩余秒数。
 * 结束时 OnCountDownListener 收到已走过的角度：走满为 360，中途 stopCountDdwn 时小于 360。
 */
public class CountDownProgressBar extends View {
    private static final int FULL_ANGLE = 360;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** 倒计时总时长，秒 */
    private int countdownTime = 60;
    /**
     * Ranges from 0 to 360 degrees. The timer writes it and onDraw reads it. Both run on the main
     * thread.
     */
    private float sweepAngle;
    private CountDownTimer timer;
    private OnCountDownListener listener;

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF4A4A"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(20 * density);
    }

    public void setCountdownTime(int seconds) {
        // A running countdown keeps the total it started with. Only the seconds label uses the new
        // value immediately.
        this.countdownTime = seconds;
        invalidate();
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // Cancelling the old timer keeps one timer writing sweepAngle. The cancelled run does not
        // notify the listener.
        if (timer != null) {
            timer.cancel();
        }
        sweepAngle = 0;
        // The multiplication is done in long milliseconds. A 60 s countdown gives a total of
        // 60000.
        final long total = countdownTime * 1000L;
        timer = new CountDownTimer(total, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 60000 total and 45000 left, the sweep is 360 * 15000 / 60000 = 90 degrees.
                // The last tick can land before zero, so onFinish sets the full angle itself.
                sweepAngle = FULL_ANGLE * (total - millisUntilFinished) / (float) total;
                invalidate();
            }

            @Override
            public void onFinish() {
                // The field is cleared before the listener runs, so a later stopCountDdwn does
                // nothing and the listener may start a new countdown.
                timer = null;
                sweepAngle = FULL_ANGLE;
                invalidate();
                if (listener != null) {
                    listener.countDownFinished(FULL_ANGLE);
                }
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时，监听收到当前已走过的角度
     */
    public void stopCountDdwn() {
        // Only an active run reports, so a second call, or a call after the countdown finished,
        // does nothing. The cast truncates the angle, so 89.7 is reported as 89.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (listener != null) {
                listener.countDownFinished((int) sweepAngle);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks on a detached view. The listener is not told.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // Shrinking the oval by one stroke width keeps the stroke inside the view. A 200px side
        // with a stroke of 8 gives an oval from 4 to 196.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, FULL_ANGLE, false, ringPaint);
        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);
        // Remaining seconds come from the unswept angle. For 60 s with 90 degrees swept, 60 * 270
        // / 360 = 45. Ceil shows 45 for 44.1, so the label reaches 0s only at the full circle.
        int remain = (int) Math.ceil(countdownTime * (FULL_ANGLE - sweepAngle) / FULL_ANGLE);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of (ascent + descent) moves the baseline down
        // and centers the text vertically.
        canvas.drawText(remain + "s", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }

    public interface OnCountDownListener {
        /**
         * The value passed is an angle in degrees (0-360), not seconds.
         */
        void countDownFinished(int time);
    }
}
