package com.talbeza.healson.view.autovp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A banner pager that turns to the next page every interval (wrapping to the first after the last)
 * while auto-scroll is on. A finger on the pager pauses it; lifting the finger resumes it. Page
 * turns are slowed down by CustomDurationScroller so they read as a slide.
 */
public class AutoScrollViewPager extends AutoViewPager {

    private static final double SCROLL_FACTOR = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000;
    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int item = getCurrentItem() + 1;
                setCurrentItem(item >= count ? 0 : item, true);
            }
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnAutoListener(new OnAutoListener() {
            @Override
            public void onStart() {
                if (autoScroll) {
                    handler.removeCallbacks(next);
                    handler.postDelayed(next, interval);
                }
            }

            @Override
            public void onStop() {
                handler.removeCallbacks(next);
            }
        });
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            CustomDurationScroller scroller = new CustomDurationScroller(getContext());
            scroller.setScrollDurationFactor(SCROLL_FACTOR);
            field.set(this, scroller);
        } catch (Exception e) {
            // keep the pager's own scroller
        }
    }

    /** Milliseconds between two automatic page turns. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
