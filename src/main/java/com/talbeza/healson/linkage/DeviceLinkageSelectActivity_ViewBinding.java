/*
 * Connects DeviceLinkageSelectActivity's recycler view and two picker fields to views in its
 * layout, and clears them again on unbind. The one-argument constructor searches the activity
 * window's decor view, and findRequiredViewAsType fails when an id is missing or of the wrong
 * type. unbind works once; a second call throws because target has already been cleared.
 */
package com.talbeza.healson.linkage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.view.PickerView;
import com.talbeza.health.R;

public class DeviceLinkageSelectActivity_ViewBinding implements Unbinder {
  private DeviceLinkageSelectActivity target;

  public DeviceLinkageSelectActivity_ViewBinding(DeviceLinkageSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceLinkageSelectActivity_ViewBinding(DeviceLinkageSelectActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_public_linkage, "field 'recyclerView'", MyRecyclerview.class);
    target.pvHours = Utils.findRequiredViewAsType(source, R.id.pv_hours, "field 'pvHours'", PickerView.class);
    target.pvMinute = Utils.findRequiredViewAsType(source, R.id.pv_minute, "field 'pvMinute'", PickerView.class);
  }

  @Override
  public void unbind() {
    DeviceLinkageSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pvHours = null;
    target.pvMinute = null;
  }
}
