/*
 * Connects DeviceMessageActivity's recycler view and refresh layout to their views by id and
 * clears both fields on unbind.
 */
package com.talbeza.healson.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceMessageActivity_ViewBinding implements Unbinder {
  private DeviceMessageActivity target;

  public DeviceMessageActivity_ViewBinding(DeviceMessageActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceMessageActivity_ViewBinding(DeviceMessageActivity target, View source) {
    this.target = target;

    // Throws if either id is absent or has the wrong type; the quoted field name appears in that
    // error.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.device_message_device_rec, "field 'recyclerview'", MyRecyclerview.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.device_message_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceMessageActivity target = this.target;
    // Calling unbind twice throws, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
  }
}
