/*
 * Frame layout with a fixed back view and a sliding sheet. The sheet is either a title view with a
 * detail view below it or a detail view alone, and it moves between the top padding (open) and
 * range below it (closed). A ViewDragHelper gets touches through onInterceptTouchEvent and
 * onTouchEvent. Its callback clamps the sheet, re-lays the other views as it moves and reports an
 * open fraction to an optional listener. On release the sheet snaps open or closed by fling speed
 * or by which half it is in, with computeScroll driving the animation, and the last computed
 * status decides where onLayout puts the sheet.
 */
package com.talbeza.healson.view.sliding;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.talbeza.health.R;

public class DragLayout extends FrameLayout {
    /**
     * Null until the first drag event; onLayout treats null, Close and Draging alike as closed.
     */
    private Status status;
    private ViewDragHelper dragHelper;

    //topview和detailview的dragview有layout方法
    private ViewGroup backView, titleView, detailView;

    //如果没有设置isExactly属性，range=整个Dragview高度*0.6
    //如果设置了isExactly属性，range=用户自己设定的高度
    private int range;

    //是否精确设置了range就是当成不精确来处理，true:就是当成精确来处理
    private boolean isExactly;
    private DragListener dragListener;
    private boolean isIncludeTtitle = true;
    /**
     * Set in onSizeChanged and used as the right and bottom edges for every manual layout call.
     */
    private int wid, hgt;//draglayout的范围

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Index 0 says whether a title view is present, and index 1 gives an exact range. When
        // absent they default to false and 0, so the field's true initializer is always
        // overwritten here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sliding_up_style);
        isIncludeTtitle = a.getBoolean(0, false);

        range = a.getDimensionPixelOffset(1, 0);

        // A range of 0 marks it as inexact, and onSizeChanged later sets it to 60% of the padded
        // height.
        isExactly = range != 0;
        a.recycle();
    }

    public void init() {
        // callback给开发者处理touch事件的回调
        dragHelper = ViewDragHelper.create(DragLayout.this, new ViewDragHelper.Callback() {
            // With a title, the back and title views can be grabbed but the detail view cannot,
            // leaving its content to handle its own touches; without a title, every child can be
            // grabbed.
            @Override
            //Dragview是否要捕获child的touch事件，发生拖拽
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
            /*
                1，如果当前只是一个拖拽的效果我们返回true
                2，如果是List/Scrollview这样的控件，touch事件是需要响应自身的一些效果，
                就可以通过坐标判断来写一些Dragview专属区域的拖拽效果区间
            */

                return !isIncludeTtitle || child != detailView;
            }

            //如果没有手动处理这些拖拽效果，底层又需要大概率的用到这些值/touch碰撞值（top/bottom）
            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A positive range lets the helper count movement past touch slop on this axis;
                // the same value serves both axes.
                return range;
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return range;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // The back view's top is returned unchanged, and onViewPositionChanged re-lays it
                // at the padding, so its motion is handed to the sheet instead.
                if (child == backView) {
                    return top;

                } else {
                    if (isIncludeTtitle) {
                        if (child == titleView) {
                            return fixTopValue(top);
                        }
                    } else {
                        if (child == detailView) {
                            return fixTopValue(top);
                        }
                    }
                    // Any other child is held at top 0.
                    return 0;
                }
            }

            //控制child的边界/限定活动范围
            //如果没有设置这个范围限制，不会有一些拖拽区间效果，生硬，且有bug
            private int fixTopValue(int top) {
                // Keeps the top between open and closed: with top padding 10 and range 600, -5
                // becomes 10, 300 stays, and 700 becomes 610.
                return Math.min(Math.max(top, getPaddingTop()), range + getPaddingTop());
            }

            //当child的位置发生了变化的时候
            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);

                int topRes = 0;
                //获取用户拖拽touch的view的上边界顶点值
                if (isIncludeTtitle) {
                    topRes = titleView.getTop();
                } else {
                    topRes = detailView.getTop();
                }

                // While the back view is dragged, the sheet's current top plus this step's dy
                // becomes its new top; otherwise the dragged sheet's own top is clamped again.
                int newTop = fixTopValue(changedView == backView ? topRes + dy : topRes);
                if (isIncludeTtitle) {
                    // Dragging the back view pins it at its padded bounds and moves the title and
                    // detail views. Dragging the title only needs the detail view moved so it sits
                    // just below.
                    if (changedView == backView) {
                        backView.layout(getPaddingLeft(), getPaddingTop(), wid - getPaddingRight(), hgt - getPaddingBottom());
                        titleView.layout(getPaddingLeft(), newTop, wid - getPaddingRight(), newTop + titleView.getHeight());
                        detailView.layout(getPaddingLeft(), newTop + titleView.getHeight(), wid - getPaddingRight(), hgt - getPaddingBottom());
                    } else {
                        detailView.layout(getPaddingLeft(), newTop + titleView.getHeight(), wid - getPaddingRight(), hgt - getPaddingBottom());
                    }
                } else {
                    // Without a title, a dragged detail view has already been moved by the helper,
                    // so only the back-view case needs layout.
                    if (changedView == backView) {
                        backView.layout(getPaddingLeft(), getPaddingTop(), wid - getPaddingRight(), hgt - getPaddingBottom());
                        detailView.layout(getPaddingLeft(), newTop, wid - getPaddingRight(), hgt - getPaddingBottom());
                    }
                }
                invalidate();
                // Reports the offset from the open position, from 0 when open to range when
                // closed.
                dispatchDragEvent(newTop - getPaddingTop());
            }

            //当用户view释放的时候的回调
            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                if (isIncludeTtitle) {
                    // A fling faster than 5 px/s decides by direction, with downward closing and
                    // upward opening. A slower release closes if the top is past halfway: with
                    // range 600 and no padding, a top of 350 closes and 250 opens.
                    if (Math.abs(yvel) > 5) { //如果yvel>=5的时候开始增加，越快，yvel越大
                        if (yvel > 5) {
                            //close
                            close();

                        } else {
                            open();
                            //open

                        }
                    } else {
                        if (titleView.getTop() > range * 0.5 + getPaddingTop()) {
                            //close
                            close();
                        } else {
                            //open
                            open();
                        }
                    }
                } else {
                    // Same rule as with a title, measured on the detail view.
                    if (Math.abs(yvel) > 5) {
                        if (yvel > 5) {
                            //close
                            close();

                        } else {
                            open();

                            //open
                        }
                    } else {
                        if (detailView.getTop() > range * 0.5 + getPaddingTop()) {
                            //close
                            close();
                        } else {
                            //open
                            open();
                        }
                    }
                }

            }
        });
    }

    /**
     * percent is 1 at the open position and 0 at range: with range 600, an offset of 150 gives
     * 0.75. The listener's open or close fires on every change that lands at an end, not only when
     * the status changes.
     */
    private void dispatchDragEvent(int newTop) {
        float percent = (1 - newTop * 1.0f / range);
        if (dragListener != null) {
            dragListener.draging(percent);
        }
        setStatus(computeStatus(percent));
        if (dragListener != null) {
            if (getStatus() == Status.Open) {
                dragListener.open();
            } else if (getStatus() == Status.Close) {
                dragListener.close();
            }
        }
    }

    private Status computeStatus(float percent) {
        // Exact comparison works because the clamped ends give an offset of 0 or range, which
        // divide to exactly 1 or 0.
        if (percent == 1) {
            return Status.Open;
        } else if (percent == 0) {
            return Status.Close;
        }
        return Status.Draging;
    }

    /**
     * Linear interpolation: fraction 0.25 from 0 to 100 gives 25.
     */
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }


    public void close() {
        close(true);//关闭
    }

    public void close(boolean isSmooth) {
        // Closed means the sheet top sits range below the top padding.
        relayoutViews(isSmooth, range + getPaddingTop());

    }

    /**
     * Smooth moves start a helper animation that computeScroll advances, so each frame passes
     * through onViewPositionChanged and updates the status. Instant moves lay the views out
     * directly and leave the status and listener untouched.
     */
    private void relayoutViews(boolean isSmooth, int tarTop) {
        if (isIncludeTtitle) {
            if (isSmooth) {
                if (dragHelper.smoothSlideViewTo(titleView, getPaddingLeft(), tarTop)) {
                    ViewCompat.postInvalidateOnAnimation(DragLayout.this);
                }
            } else {
                titleView.layout(getPaddingLeft(), tarTop, wid - getPaddingRight(), tarTop + titleView.getHeight());
                detailView.layout(getPaddingLeft(), tarTop + titleView.getHeight(), wid - getPaddingRight(), hgt - getPaddingBottom());
            }
        } else {
            if (isSmooth) {
                if (dragHelper.smoothSlideViewTo(detailView, getPaddingLeft(), tarTop)) {
                    ViewCompat.postInvalidateOnAnimation(DragLayout.this);
                }
            } else {
                detailView.layout(getPaddingLeft(), tarTop, wid - getPaddingRight(), hgt - getPaddingBottom());
            }
        }
    }

    public void open() {
        open(true);//打开
    }

    private void open(boolean isSmooth) {
        relayoutViews(isSmooth, getPaddingTop());

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle animation by one frame and keeps requesting frames until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(DragLayout.this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wid = getWidth();
        hgt = getHeight();//知道最终的运算后的drag高度宽度
        // An exact range from attributes is kept; otherwise a height of 1000 with no padding gives
        // a range of 600.
        if (!isExactly) {
            range = (int) ((hgt - getPaddingTop() - getPaddingBottom()) * 0.6);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are read in order: back view, then the title if enabled, then the detail view.
        // The title flag must come from the attribute before inflation ends, since the setter does
        // not reassign children.
        int rightNumber = isIncludeTtitle ? 3 : 2;
        if (getChildCount() != rightNumber) {
            throw new IllegalArgumentException("Draglayou must have " + rightNumber + " children!");
        } else if (!(getChildAt(0) instanceof ViewGroup)
                || !(getChildAt(1) instanceof ViewGroup)
                || (isIncludeTtitle && !(getChildAt(2) instanceof ViewGroup))) {
            throw new IllegalArgumentException("Draglayou's children must be ViewGroup!");
        }
        backView = (ViewGroup) getChildAt(0);
        if (isIncludeTtitle) {
            titleView = (ViewGroup) getChildAt(1);
            detailView = (ViewGroup) getChildAt(2);
        } else {
            detailView = (ViewGroup) getChildAt(1);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout's positions are overridden so that a relayout keeps the sheet at the open or
        // closed position the status names.
        super.onLayout(changed, left, top, right, bottom);
        if (status != null && status == Status.Open) {
            backView.layout(getPaddingLeft(), getPaddingTop(), wid - getPaddingRight(), hgt - getPaddingBottom());
            if (isIncludeTtitle) {
                titleView.layout(getPaddingLeft(), getPaddingTop(), wid - getPaddingRight(), getPaddingTop() + titleView.getHeight());
                detailView.layout(getPaddingLeft(), getPaddingTop() + titleView.getHeight(), wid - getPaddingRight(), hgt - getPaddingBottom());
            } else {
                detailView.layout(getPaddingLeft(), getPaddingTop(), wid - getPaddingRight(), hgt - getPaddingBottom());
            }
        } else {
            // Any status other than Open, including null and Draging, is laid out at the closed
            // position.
            backView.layout(getPaddingLeft(), getPaddingTop(), wid - getPaddingRight(), hgt - getPaddingBottom());
            if (isIncludeTtitle) {
                titleView.layout(getPaddingLeft(), range + getPaddingTop(), wid - getPaddingRight(), range + getPaddingTop() + titleView.getHeight());
                detailView.layout(getPaddingLeft(), range + getPaddingTop() + titleView.getHeight(), wid - getPaddingRight(), hgt - getPaddingBottom());
            } else {
                detailView.layout(getPaddingLeft(), range + getPaddingTop(), wid - getPaddingRight(), hgt - getPaddingBottom());
            }
        }
    }


    //intercept表示是否拦截child的touch事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        //可以决定onInterceptTouchEvent具体拦截哪些事件
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    //如果child不处理touch事件，就会调用这个方法
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Exceptions from the helper are printed and swallowed, and true is always returned so the
        // layout keeps getting the rest of the gesture.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception ede) {
            ede.printStackTrace();
        }
        return true;
    }

    public boolean isIncludeTtitle() {
        return isIncludeTtitle;
    }

    /**
     * Changes only the flag; child roles were fixed in onFinishInflate.
     */
    public void setIncludeTtitle(boolean includeTtitle) {
        isIncludeTtitle = includeTtitle;
    }

    /**
     * open and close are called each time a position change leaves the sheet at that end, which
     * can repeat within one drag.
     */
    public interface DragListener {
        void open();

        void close();

        //percent:1->0，open->close
        void draging(float percent);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public enum Status {
        Open, Close, Draging;
    }
}
