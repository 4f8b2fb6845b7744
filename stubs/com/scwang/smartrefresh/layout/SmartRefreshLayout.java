// Stand-in for SmartRefreshLayout 1.x (pull-to-refresh library): a layout holding its content.
// Pulling the content down past the header (or up past the footer, at the end of the content)
// and letting go calls the listener's onRefresh (onLoadMore); finishRefresh/finishLoadMore bring
// the content back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_MS = 250;

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final int touchSlop;
    private final int minEdge;

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean enableOverScrollDrag;
    private boolean enableOverScrollBounce = true;
    private SimpleMultiPurposeListener listener;

    private RefreshState state = RefreshState.None;
    private int offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minEdge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        // Header and footer always come from the creators or the classic defaults here, and every
        // other child counts as content; the library instead takes a RefreshHeader or
        // RefreshFooter view placed among the layout's children as its header or footer.
        header = headerCreator != null ? headerCreator.createRefreshHeader(context, this)
                : new ClassicsHeader(context);
        footer = footerCreator != null ? footerCreator.createRefreshFooter(context, this)
                : new ClassicsFooter(context);
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    /** Lets the content be pulled past its ends even where refresh / load-more is off. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /** Whether a pull that starts nothing springs back animated (otherwise at once). */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // The library uses this flag for the bounce when a fling reaches an end of the content;
        // this stub uses it only to choose an animated or an instant return after a pull that
        // starts nothing.
        enableOverScrollBounce = enabled;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            finish(RefreshState.RefreshFinish);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            finish(RefreshState.LoadFinish);
        }
        return this;
    }

    /**
     * Both finish calls start closing at once here; in the library the header or footer first
     * stays open for its finish time, so its finished text can be seen, and only then closes.
     */
    private void finish(RefreshState finished) {
        setState(finished);
        animateTo(0, true);
    }

    private boolean isEdge(View child) {
        return child == header.getView() || child == footer.getView();
    }

    /** The first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!isEdge(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isEdge(child)) {
                measureChild(child, widthMeasureSpec, unspecified);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                w = Math.max(w, child.getMeasuredWidth());
                h = Math.max(h, child.getMeasuredHeight());
            }
        }
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (child == header.getView()) {
                child.layout(left, top - ch, left + cw, top);
            } else if (child == footer.getView()) {
                child.layout(left, bottom, left + cw, bottom + ch);
            } else {
                child.layout(left, top, left + cw, top + ch);
            }
            child.setTranslationY(offset);
        }
    }

    private int headerHeight() {
        int h = header.getView().getMeasuredHeight();
        return h > 0 ? h : minEdge;
    }

    private int footerHeight() {
        int h = footer.getView().getMeasuredHeight();
        return h > 0 ? h : minEdge;
    }

    private boolean canPullDown() {
        View content = content();
        return (enableRefresh || enableOverScrollDrag)
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = content();
        return (enableLoadMore || enableOverScrollDrag)
                && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state == RefreshState.Refreshing || state == RefreshState.Loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDragIfPulled(float y) {
        float dy = y - downY;
        if (!dragging && Math.abs(dy) > touchSlop
                && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
            dragging = true;
            downY += dy > 0 ? touchSlop : -touchSlop;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state == RefreshState.Refreshing || state == RefreshState.Loading) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (dragging) {
                    int o = (int) ((ev.getY() - downY) * DRAG_RATE);
                    if ((o > 0 && !(enableRefresh || enableOverScrollDrag))
                            || (o < 0 && !(enableLoadMore || enableOverScrollDrag))) {
                        o = 0;
                    }
                    pull(o);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void pull(int o) {
        moveTo(o);
        if (o > 0 && enableRefresh) {
            setState(o >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (o < 0 && enableLoadMore) {
            setState(-o >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            setState(RefreshState.None);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateTo(headerHeight(), false);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (state == RefreshState.ReleaseToLoad) {
            setState(RefreshState.Loading);
            animateTo(-footerHeight(), false);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            setState(RefreshState.None);
            if (enableOverScrollBounce) {
                animateTo(0, false);
            } else {
                moveTo(0);
            }
        }
    }

    private void animateTo(int target, final boolean thenIdle) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
                if (thenIdle && animation.getAnimatedFraction() >= 1f
                        && (state == RefreshState.RefreshFinish || state == RefreshState.LoadFinish)) {
                    setState(RefreshState.None);
                }
            }
        });
        animator.start();
    }

    private void moveTo(int o) {
        offset = o;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(o);
        }
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        switch (newState) {
            case PullUpToLoad:
            case ReleaseToLoad:
            case Loading:
            case LoadFinish:
                footer.onStateChanged(newState);
                break;
            case None:
                header.onStateChanged(newState);
                footer.onStateChanged(newState);
                break;
            default:
                header.onStateChanged(newState);
                break;
        }
    }
}
