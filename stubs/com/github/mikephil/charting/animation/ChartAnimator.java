// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: the drawing phase of an animation (0 = nothing drawn, 1 = all drawn).
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                if (listener != null) listener.onAnimationUpdate(animation);
            }
        });
        phaseX = 0f;
        animator.start();
    }

    public float getPhaseX() {
        return phaseX;
    }

    /**
     * phaseY always stays 1 here because this stub has no animateY or animateXY, unlike
     * MPAndroidChart's ChartAnimator, which animates it.
     */
    public float getPhaseY() {
        return phaseY;
    }
}
