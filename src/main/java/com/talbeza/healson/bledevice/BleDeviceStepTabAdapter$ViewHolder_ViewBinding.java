/*
 * Binds the step tab row's view holder fields to the tab strip and pager in the row view, and
 * clears those fields again on unbind.
 */
package com.talbeza.healson.bledevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.talbeza.healson.view.NoScrollViewPager;
import com.talbeza.health.R;

public class BleDeviceStepTabAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BleDeviceStepTabAdapter.ViewHolder target;

  public BleDeviceStepTabAdapter$ViewHolder_ViewBinding(
      BleDeviceStepTabAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing from the row layout or has the wrong view type.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    BleDeviceStepTabAdapter.ViewHolder target = this.target;
    // Unbind can succeed only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayout = null;
    target.viewPager = null;
  }
}
