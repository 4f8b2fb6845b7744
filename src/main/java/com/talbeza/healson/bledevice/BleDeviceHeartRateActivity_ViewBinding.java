/*
 * Binds the heart-rate screen's views to fields of BleDeviceHeartRateActivity by id.
 * Utils.findRequiredView throws as soon as a required view is missing, so a layout without one
 * fails at binding time. The previous and next month views are both wired to the activity's
 * onViewClicked. unbind reverses all of this and may run only once per binding.
 */
package com.talbeza.healson.bledevice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class BleDeviceHeartRateActivity_ViewBinding implements Unbinder {
    private BleDeviceHeartRateActivity target;
    /**
     * The two clickable views are kept so unbind can remove their listeners. The other bound views
     * need no handle here.
     */
    private View view7f090779;
    private View view7f09076a;

    public BleDeviceHeartRateActivity_ViewBinding(BleDeviceHeartRateActivity activity) {
        // The one-argument form searches the whole window decor view, so the activity's layout
        // must already be set before binding.
        this(activity, activity.getWindow().getDecorView());
    }

    public BleDeviceHeartRateActivity_ViewBinding(final BleDeviceHeartRateActivity target, View view) {
        this.target = target;
        View tv_pre = Utils.findRequiredView(view, R.id.tv_pre, "field 'preMonthText' and method 'onViewClicked'");
        target.preMonthText = Utils.castView(tv_pre, R.id.tv_pre, "field 'preMonthText'", TextView.class);
        this.view7f090779 = tv_pre;
        // Both buttons call the same onViewClicked and pass the clicked view. The debouncing base
        // ignores further clicks until its re-enable runs on the main thread.
        tv_pre.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.timeText = Utils.findRequiredViewAsType(view, R.id.tv_info_time, "field 'timeText'", TextView.class);
        View tv_next = Utils.findRequiredView(view, com.tuya.sdk.log.R.id.tv_next, "field 'nextMonthText' and method 'onViewClicked'");
        target.nextMonthText = Utils.castView(tv_next, com.tuya.sdk.log.R.id.tv_next, "field 'nextMonthText'", TextView.class);
        this.view7f09076a = tv_next;
        tv_next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.llLayout = Utils.findRequiredViewAsType(view, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
        target.deviceHeartList = Utils.findRequiredViewAsType(view, R.id.device_heart_list, "field 'deviceHeartList'", ListView.class);
    }

    @Override
    public void unbind() {
        BleDeviceHeartRateActivity target = this.target;
        if (target == null) {
            // A second unbind throws here because the first call cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.preMonthText = null;
        target.timeText = null;
        target.nextMonthText = null;
        target.llLayout = null;
        target.deviceHeartList = null;
        // Detaching the listeners means the views no longer hold callbacks into the activity.
        this.view7f090779.setOnClickListener(null);
        this.view7f090779 = null;
        this.view7f09076a.setOnClickListener(null);
        this.view7f09076a = null;
    }
}
