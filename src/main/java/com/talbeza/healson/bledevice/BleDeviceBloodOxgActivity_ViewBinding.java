/*
 * Binds BleDeviceBloodOxgActivity's views by id from a root view and sends clicks on the previous
 * and next month labels to onViewClicked; unbind reverses this. The one-argument constructor uses
 * the activity window's decor view as the root. Each required lookup throws if its view is
 * missing, with a message naming the field. Click handling goes through DebouncingOnClickListener,
 * so clicks delivered before an earlier click has been handled are dropped.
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

public class BleDeviceBloodOxgActivity_ViewBinding implements Unbinder {
  private BleDeviceBloodOxgActivity target;

  private View view7f090779;

  private View view7f09076a;

  public BleDeviceBloodOxgActivity_ViewBinding(BleDeviceBloodOxgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BleDeviceBloodOxgActivity_ViewBinding(final BleDeviceBloodOxgActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'preMonthText' and method 'onViewClicked'");
    target.preMonthText = Utils.castView(view, R.id.tv_pre, "field 'preMonthText'", TextView.class);
    // The view is kept so that unbind can clear its click listener later.
    view7f090779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeText = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'timeText'", TextView.class);
    view = Utils.findRequiredView(source, com.tuya.sdk.log.R.id.tv_next, "field 'nextMonthText' and method 'onViewClicked'");
    target.nextMonthText = Utils.castView(view, com.tuya.sdk.log.R.id.tv_next, "field 'nextMonthText'", TextView.class);
    view7f09076a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    target.deviceHeartList = Utils.findRequiredViewAsType(source, R.id.device_heart_list, "field 'deviceHeartList'", ListView.class);
  }

  @Override
  public void unbind() {
    // A second call to unbind finds target null and throws IllegalStateException.
    BleDeviceBloodOxgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above.
    this.target = null;

    // The activity's fields are nulled, so its own null checks on preMonthText and nextMonthText
    // skip work after unbinding.
    target.preMonthText = null;
    target.timeText = null;
    target.nextMonthText = null;
    target.llLayout = null;
    target.deviceHeartList = null;

    // Removing the listeners stops the views from holding the activity through target.
    view7f090779.setOnClickListener(null);
    view7f090779 = null;
    view7f09076a.setOnClickListener(null);
    view7f09076a = null;
  }
}
