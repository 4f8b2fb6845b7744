/*
 * Connects the back button, recycler view and refresh layout to TcWaterListActivity and sends back
 * taps to its no-argument onViewClicked, which closes the screen. unbind clears those fields and
 * the listener once; a second call throws.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TcWaterListActivity_ViewBinding implements Unbinder {
    private TcWaterListActivity target;

    /**
     * Kept so unbind can remove the back view's click listener.
     */
    private View view2131298017;

    /**
     * Needs the activity's layout already set, since the lookups search the decor view.
     */
    public TcWaterListActivity_ViewBinding(TcWaterListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TcWaterListActivity_ViewBinding(final TcWaterListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        view2131298017 = view;
        // The debouncing wrapper lets one fast double tap call onViewClicked only once; the
        // handler takes no view because only this view routes to it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.water_list_rec, "field 'recyclerview'", MyRecyclerview.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.water_list_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // target is cleared first, so a repeated unbind fails at the null check instead of
        // touching fields twice.
        TcWaterListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.recyclerview = null;
        target.smartRefreshLayout = null;

        view2131298017.setOnClickListener(null);
        view2131298017 = null;
    }
}
