/*
 * Connects BleDeviceBloodPressActivity to its layout. The constructor looks up each bound view
 * under source, stores it in the activity's field, and sends clicks on tv_pre and tv_next to
 * onViewClicked through debouncing listeners. unbind undoes this once: it nulls the activity's
 * fields and detaches both click listeners. The nulled preMonthText is what the activity's
 * callbacks test before they touch any view.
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

public class BleDeviceBloodPressActivity_ViewBinding implements Unbinder {
  private BleDeviceBloodPressActivity target;

  private View view7f090779;

  private View view7f09076a;

  public BleDeviceBloodPressActivity_ViewBinding(BleDeviceBloodPressActivity target) {
    // The window's decor view is used as the root, so each id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BleDeviceBloodPressActivity_ViewBinding(final BleDeviceBloodPressActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'preMonthText' and method 'onViewClicked'");
    target.preMonthText = Utils.castView(view, R.id.tv_pre, "field 'preMonthText'", TextView.class);
    // The clickable views are kept so that unbind can remove their listeners.
    view7f090779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeText = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'timeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'nextMonthText' and method 'onViewClicked'");
    target.nextMonthText = Utils.castView(view, R.id.tv_next, "field 'nextMonthText'", TextView.class);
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
    BleDeviceBloodPressActivity target = this.target;
    // A second call fails, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preMonthText = null;
    target.timeText = null;
    target.nextMonthText = null;
    target.llLayout = null;
    target.deviceHeartList = null;

    view7f090779.setOnClickListener(null);
    view7f090779 = null;
    view7f09076a.setOnClickListener(null);
    view7f09076a = null;
  }
}
