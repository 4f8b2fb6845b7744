// Stand-in for the app helper library (com.sbl.helper): layout scaling. Sizes given in code are
// design pixels of a 720 px wide screen; layouts (dp) are drawn for the same design, 360 dp wide.
// loadViewGroup scales a view tree's fixed sizes, margins, paddings and text sizes by
// (screen width dp / 360) x the @AppInit scale, once per view.
package com.sbl.helper.scale;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sbl.helper.app.AppApplication;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ScaleScreenHelperFactory {

    /** Width of the design in pixels. */
    public static final int DESIGN_WIDTH = 720;

    private static ScaleScreenHelperFactory instance;

    /** Screen pixels per design pixel. */
    private final float ratio;
    /** Factor applied to the sizes a layout already holds. */
    private final float layoutFactor;
    // Kept across reset(), so a view is never scaled twice.
    private static final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private ScaleScreenHelperFactory() {
        AppApplication app = AppApplication.getApp();
        Context context = app;
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        int width = dm.widthPixels > 0 ? dm.widthPixels : DESIGN_WIDTH;
        float density = dm.density > 0 ? dm.density : 1f;
        ratio = width / (float) DESIGN_WIDTH;
        layoutFactor = width / density / (DESIGN_WIDTH / 2f) * (app != null ? app.getScale() : 1f);
    }

    public static synchronized ScaleScreenHelperFactory getInstance() {
        if (instance == null) {
            instance = new ScaleScreenHelperFactory();
        }
        return instance;
    }

    /** Forgets the screen size, e.g. after a configuration change. */
    public static synchronized void reset() {
        instance = null;
    }

    /** A design size in screen pixels. */
    public int getWidthHeight(int design) {
        return Math.round(design * ratio);
    }

    /** Gives the view a fixed design width and height. */
    public void loadViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = getWidthHeight(width);
        lp.height = getWidthHeight(height);
        view.setLayoutParams(lp);
    }

    /** Scales the tree (of a window: its content) and returns the group it was given. */
    public ViewGroup loadViewGroup(ViewGroup group) {
        if (group == null || Math.abs(layoutFactor - 1f) < 0.001f) {
            return group;
        }
        View root = group.findViewById(android.R.id.content);
        scale(root != null ? root : group);
        return group;
    }

    private void scale(View view) {
        if (scaled.add(view)) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                if (lp.width > 0) {
                    lp.width = size(lp.width);
                }
                if (lp.height > 0) {
                    lp.height = size(lp.height);
                }
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                    m.setMargins(size(m.leftMargin), size(m.topMargin), size(m.rightMargin),
                            size(m.bottomMargin));
                }
                view.setLayoutParams(lp);
            }
            view.setPadding(size(view.getPaddingLeft()), size(view.getPaddingTop()),
                    size(view.getPaddingRight()), size(view.getPaddingBottom()));
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * layoutFactor);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                scale(g.getChildAt(i));
            }
        }
    }

    private int size(int px) {
        return Math.round(px * layoutFactor);
    }
}
