/*
 * Scroller that ignores the duration callers pass and uses a fixed 1500 ms base instead.
 */
package com.talbeza.healson.view.autovp;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {

    private double scrollFactor = 1;
    private int mDuration = 1500;

    public CustomDurationScroller(Context context) {
        super(context);
    }

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Uses the 1500 ms base as is, because the super call skips the five-argument override, so
        // the factor does not apply here.
        super.startScroll(startX, startY, dx, dy, mDuration);

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Duration is base times factor, truncated: a factor of 2 gives 3000 ms, and 0.5 gives
        // 750.
        double temp = mDuration*scrollFactor;
        super.startScroll(startX, startY, dx, dy, (int) (temp));
    }
}
