/*
 * Draws five rows of a looping text list, with the selected one in the middle, and turns vertical
 * drags into changes of the selected index. moveLen holds the part of the drag that has not yet
 * moved the selection by a whole row. onDraw offsets every row by it. A finger lift resets it and
 * reports the centre text.
 */
package com.talbeza.healson.view;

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
 * 滚轮选择器：上下拖动选择，中间一项为选中项，列表首尾相接循环滚动。
 * 松手后把选中的文字交给 onSelectListener。
 */
public class PickerView extends View {
    /** 上下各显示的条目数 */
    private static final int SIDE_COUNT = 2;
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The index of the middle row, kept in range by modulo on every change.
     */
    private int selected;
    /** 手指拖动后尚未换项的偏移 */
    private float moveLen;
    private float lastY;
    private onSelectListener listener;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Starts in the middle of the list: five items select index 2, and four items also select
        // index 2.
        selected = data.isEmpty() ? 0 : data.size() / 2;
        moveLen = 0;
        invalidate();
    }

    /**
     * 选中与 text 相同的一项；没有这一项时不变
     */
    public void setSelected(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            selected = index;
            moveLen = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // With two rows on each side, each row is one fifth of the view's height.
        return getHeight() / (2f * SIDE_COUNT + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float itemH = itemHeight();
        float maxSize = itemH * 0.6f;
        float centerY = getHeight() / 2f;
        for (int i = -SIDE_COUNT; i <= SIDE_COUNT; i++) {
            // Wraps negative offsets: with selected 0, i -2 and five items, ((-2 % 5) + 5) % 5 =
            // 3.
            int index = ((selected + i) % data.size() + data.size()) % data.size();
            float y = centerY + i * itemH + moveLen;
            // 离中心越远字越小、越淡
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
            // The centre row gets scale 1 and the full size of 60% of a row height. A row half the
            // view height away gets scale 0, 60% of that size and alpha 80.
            paint.setTextSize(maxSize * (0.6f + 0.4f * scale));
            paint.setColor(i == 0 ? SELECTED_COLOR : NORMAL_COLOR);
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs on y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                // This loops, so a fast move can pass several rows at once. The itemH check stops
                // an endless loop while the height is still 0. Dragging down past half a row
                // selects the previous item.
                while (itemH > 0 && moveLen > itemH / 2) {
                    selected = (selected - 1 + data.size()) % data.size();
                    moveLen -= itemH;
                }
                while (itemH > 0 && moveLen < -itemH / 2) {
                    selected = (selected + 1) % data.size();
                    moveLen += itemH;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops the partial offset so the selection snaps into place, then reports it.
                moveLen = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
