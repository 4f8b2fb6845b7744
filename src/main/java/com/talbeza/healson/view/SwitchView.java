/*
 * Draws an on/off pill from the opened flag, and on each click decides whether to flip it or only
 * tell the listener. State changes made in code go through setOpened, which redraws. Neither
 * setOpened nor toggleSwitch calls the listener, so a listener that wants the click to take effect
 * must call one of them.
 */
package com.talbeza.healson.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件。点击时若设置了监听，只通知监听(toggleToOn/toggleToOff)，由监听决定是否调用
 * toggleSwitch 改变状态；未设置监听时直接切换。开关画在控件的右端。
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E3E3E3");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click flips the state. With one, nothing changes until
                // the listener calls toggleSwitch.
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    /** 设置状态(不通知监听) */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    /** 切换到指定状态(不通知监听) */
    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52×32 dp plus padding, for example 104×64 px at density 2.
        // resolveSize keeps it within what the parent allows.
        int width = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The track is at most 1.65 times its height in width and hugs the right edge, so a wider
        // view leaves blank space on the left.
        float w = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), h * 1.65f);
        if (w <= 0 || h <= 0) {
            return;
        }
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        rect.set(right - w, top, right, top + h);
        float radius = h / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = h * 0.08f;
        // The knob centre sits one radius in from the right end when on and from the left end when
        // off. With h at 64, the knob radius is 32 minus an inset of 5.12.
        float cx = opened ? right - radius : right - w + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
