/*
 * Binds the sleep tab row's view holder fields to the tab strip and pager found by id in the row
 * view, and clears those fields again on unbind.
 */
package com.talbeza.healson.bledevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.talbeza.healson.view.NoScrollViewPager;
import com.talbeza.health.R;

public class BleDeviceSleepTabAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BleDeviceSleepTabAdapter.ViewHolder target;

  public BleDeviceSleepTabAdapter$ViewHolder_ViewBinding(
      BleDeviceSleepTabAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there has another type, so a
    // layout mismatch fails here rather than later as a null field.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    BleDeviceSleepTabAdapter.ViewHolder target = this.target;
    // Unbind works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayout = null;
    target.viewPager = null;
  }
}
