/*
 * Base for scale measurement sessions: subclasses implement init, start, stop and end, and report
 * progress and results to the one CounterListener set on them.
 */
package com.talbeza.healson.detection.body;

import android.content.Context;

import com.talbeza.healson.detection.body.bean.BodyInfo;

/**
 * 体征计量器基类
 */

public abstract class Counter {

    public Counter(Context context) {
        this.context = context;
    }

    public void setCounterListener(CounterListener l) {
        counterListener = l;
    }

    protected Context context;
    protected CounterListener counterListener;

    /**
     * 测量初始化
     */
    public abstract void init();

    /**
     * 开始测量
     */
    public abstract void start();

    /**
     * 停止测量
     */
    public abstract void stop();

    /**
     * 结束测量
     */
    public abstract void end();

    /**
     * Callbacks a Counter sends when measuring begins, when a result is ready, or when the reading
     * should be cleared.
     */
    public interface CounterListener {
        void onBeginMeasuring();

        void showBodyInfo(BodyInfo info);

        void clearBodyInfo();
    }

}
