/*
 * Binds WaterListActivity's back view, recycler view and refresh layout, and sends debounced back
 * clicks to the activity's parameterless onViewClicked, which finishes the activity. The back view
 * is also kept here so unbind can remove its listener. unbind may run only once and throws on a
 * second call.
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

public class WaterListActivity_ViewBinding implements Unbinder {
    private WaterListActivity target;

    private View tvBackClickedView;

    public WaterListActivity_ViewBinding(WaterListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WaterListActivity_ViewBinding(final WaterListActivity target, View source) {
        this.target = target;

        View view;
        // If the layout lacks tv_back, water_list_rec or water_list_refreshLayout, binding throws
        // at this point with the quoted field name.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // No view is passed, which matches the activity's onViewClicked signature.
                target.onViewClicked();
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.water_list_rec, "field 'recyclerview'", MyRecyclerview.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.water_list_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        WaterListActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.recyclerview = null;
        target.smartRefreshLayout = null;

        // The listener is removed through the saved view because the activity's tvBack field was
        // nulled just above.
        tvBackClickedView.setOnClickListener(null);
        tvBackClickedView = null;
    }
}
