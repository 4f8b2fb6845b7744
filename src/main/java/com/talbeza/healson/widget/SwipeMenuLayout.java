/*
 * Lays out a content view with menu views in a row to its right, and reveals the menus by
 * scrolling itself horizontally between 0 and the total menu width. onInterceptTouchEvent takes
 * horizontal drags away from children, and onTouchEvent follows the finger. On release, a Scroller
 * animates to fully open or fully closed through computeScroll. A static field shared by every
 * instance tracks the open item, so expanding or touching another item closes it.
 */
package com.talbeza.healson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单条目：第一个子视图是内容(占满宽度)，其余子视图是排在右边的菜单按钮。
 * 向左滑动露出菜单，松手时滑过菜单宽度一半即展开，否则收起。同一时间只展开一个，
 * 当前展开的条目由 getViewCache() 取得。
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Shared by all instances; smoothExpand sets it, and closing or detaching the open item clears
     * it.
     */
    private static SwipeMenuLayout viewCache;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Sum of the visible menu widths from the last measure, which is also the largest scroll
     * offset.
     */
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 当前展开的条目，没有时为 null */
    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    /** 立即收起(无动画) */
    public void quickClose() {
        if (this == viewCache) {
            viewCache = null;
        }
        // Stops a running animation first; otherwise computeScroll would keep moving the view
        // after the jump.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    public void smoothClose() {
        if (this == viewCache) {
            viewCache = null;
        }
        // Animates from the current offset to 0 over 250 ms, with computeScroll applying each
        // step.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        invalidate();
    }

    public void smoothExpand() {
        if (viewCache != null && viewCache != this) {
            viewCache.smoothClose();
        }
        viewCache = this;
        // Animates only the remaining distance to menuWidth; for example, from 120 to 300 scrolls
        // 180 px.
        scroller.startScroll(getScrollX(), 0, menuWidth - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // Menus are measured against the content's height with no width limit, and their
                // widths add up to menuWidth.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        // Children sit side by side from x 0, so menus start past the right edge and appear only
        // when scrolled into view.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A new touch on any item closes an item that is open elsewhere.
                if (viewCache != null && viewCache != this) {
                    viewCache.smoothClose();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mostly horizontal move beyond touch slop is intercepted; vertical moves
                // stay with the parent, such as a scrolling list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    lastX = ev.getX();
                    // Stops the parent from taking the rest of the gesture once the swipe has
                    // started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 展开时点内容区域：收起并吃掉这次点击
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Claims the gesture so that later moves arrive here when no child took the down
                // event.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The offset is clamped to the menu range: with menuWidth 300, an offset of
                    // 280 plus a 50 px leftward move gives 300.
                    int target = (int) Math.max(0, Math.min(menuWidth, getScrollX() + dx));
                    scrollTo(target, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Past half the menu width the item opens, otherwise it closes; with 300, an
                    // offset of 151 opens and 150 closes.
                    if (getScrollX() > menuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An open item that is detached is closed and released from the shared field, so it is no
        // longer reported as open.
        if (this == viewCache) {
            quickClose();
        }
        super.onDetachedFromWindow();
    }
}
