/*
 * Binds DeviceListActivity's back button, title and device list from the window's layout, and
 * sends back-button clicks to the no-argument onViewClicked, which finishes the activity. unbind
 * may run only once; it clears the three view fields and the back button's listener.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  private View tvBackClickView;

  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view, since tv_back is the only click source here.
        target.onViewClicked();
      }
    });
    // The title id comes from the com.tuya.sdk.log R class, matching the @BindView on the
    // activity's title field.
    target.title = Utils.findRequiredViewAsType(source, com.tuya.sdk.log.R.id.tv_title, "field 'title'", TextView.class);
    target.typechooseChildlist = Utils.findRequiredViewAsType(source, R.id.type_device_list, "field 'typechooseChildlist'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.title = null;
    target.typechooseChildlist = null;

    tvBackClickView.setOnClickListener(null);
    tvBackClickView = null;
  }
}
