package com.elverix.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows a few of its items one above the other with the selected one in the middle
 * between two lines. Dragging up or down turns the wheel, and on release it settles on the nearest
 * item. By default the wheel wraps round from the last item to the first; setNotLoop stops it at
 * both ends.
 */
public class LoopView extends View {

    private static final int VISIBLE = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int selected;
    private float offset; // drag distance in pixels, positive when dragged down
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        invalidate();
    }

    /** Index of the item in the middle of the wheel. */
    public int getSelectedItem() {
        return selected;
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE : centerPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (centerPaint.getTextSize() * 2 * VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = selected + i;
            if (loop) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * h + offset;
            Paint paint = Math.abs(y - centerY) < h / 2 ? centerPaint : textPaint;
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each whole item dragged past the middle moves the selection by one.
                while (offset > h / 2) {
                    if (!step(-1)) {
                        offset = Math.min(offset, h / 2);
                        break;
                    }
                    offset -= h;
                }
                while (offset < -h / 2) {
                    if (!step(1)) {
                        offset = Math.max(offset, -h / 2);
                        break;
                    }
                    offset += h;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the selection by delta; false when a non-looping wheel is already at that end. */
    private boolean step(int delta) {
        int index = selected + delta;
        if (loop) {
            selected = ((index % items.size()) + items.size()) % items.size();
            return true;
        }
        if (index < 0 || index >= items.size()) {
            return false;
        }
        selected = index;
        return true;
    }
}
