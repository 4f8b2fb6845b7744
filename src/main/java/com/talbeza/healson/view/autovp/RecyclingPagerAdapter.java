package com.talbeza.healson.view.autovp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A PagerAdapter that builds its pages like a list adapter: getView gets a page view that left the
 * pager earlier (or null) to fill again, so paging through many items reuses a few views.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final Deque<View> scrap = new ArrayDeque<>();

    /** Returns the view for position, filling convertView when it is not null. */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(position, scrap.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        scrap.push(view);
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
