/*
 * A ViewPager subclass whose two constructors only pass through to the superclass and add nothing.
 */
package com.talbeza.healson.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 商品图片轮播用的 ViewPager
 */
public class MyViewPage extends ViewPager {

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
