/*
 * Forwards every touch to ViewPager. While a finger is down, it asks the parent not to intercept
 * and tells an optional listener to stop. On lift or cancel, it lets the parent intercept again
 * and tells the listener to start.
 */
package com.talbeza.healson.view.autovp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AutoViewPager extends ViewPager {
    /**
     * Optional; while null, touches only toggle parent interception.
     */
    private OnAutoListener autoListener;

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // 通知其父控件，现在进行的是本控件的操作，不允许拦截
            getParent().requestDisallowInterceptTouchEvent(true);
            if(autoListener != null) {
                autoListener.onStop();
            }
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // 通知其父控件，现在自己控制，允许拦截
            getParent().requestDisallowInterceptTouchEvent(false);
            if(autoListener != null) {
                autoListener.onStart();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置OnAutoListener
     * @param autoListener
     */
    public void setOnAutoListener(OnAutoListener autoListener) {
        this.autoListener = autoListener;
    }

    /**
     * Touch drives these callbacks: onStop on each ACTION_DOWN, and onStart on each ACTION_UP or
     * ACTION_CANCEL.
     */
    public interface OnAutoListener {
        /**
         * 开始
         */
        void onStart();

        /**
         * 停止
         */
        void onStop();
    }
}
