/*
 * Connects the step activity's five annotated view fields to views found by id, and clears them on
 * unbind. One instance serves one activity until it is unbound.
 */
package com.talbeza.healson.bledevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.talbeza.healson.view.NoScrollViewPager;
import com.talbeza.health.R;

public class BleDeviceStepActivity_ViewBinding implements Unbinder {
  private BleDeviceStepActivity target;

  /**
   * The single-argument form searches the whole window decor view, so it must run after
   * setContentView has installed the layout.
   */
  public BleDeviceStepActivity_ViewBinding(BleDeviceStepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BleDeviceStepActivity_ViewBinding(BleDeviceStepActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view there has a different type. A layout
    // that drops one of these ids therefore fails at bind time.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.stepItemDetailDistance = Utils.findRequiredViewAsType(source, R.id.step_item_detail_distance, "field 'stepItemDetailDistance'", TextView.class);
    target.stepItemDetailKcal = Utils.findRequiredViewAsType(source, R.id.step_item_detail_kcal, "field 'stepItemDetailKcal'", TextView.class);
    target.stepItemDetailTime = Utils.findRequiredViewAsType(source, R.id.step_item_detail_time, "field 'stepItemDetailTime'", TextView.class);
  }

  @Override
  public void unbind() {
    BleDeviceStepActivity target = this.target;
    // Unbind works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so code that touches them after unbind must
    // check for null.
    target.tableLayout = null;
    target.viewPager = null;
    target.stepItemDetailDistance = null;
    target.stepItemDetailKcal = null;
    target.stepItemDetailTime = null;
  }
}
