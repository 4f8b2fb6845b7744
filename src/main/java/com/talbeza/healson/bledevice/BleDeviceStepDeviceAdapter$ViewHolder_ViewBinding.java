/*
 * Assigns the step detail row's three text fields from views found by id in the row, and sets them
 * back to null on unbind.
 */
package com.talbeza.healson.bledevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class BleDeviceStepDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BleDeviceStepDeviceAdapter.ViewHolder target;

  public BleDeviceStepDeviceAdapter$ViewHolder_ViewBinding(
      BleDeviceStepDeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView.
    target.stepItemDetailDistance = Utils.findRequiredViewAsType(source, R.id.step_item_detail_distance, "field 'stepItemDetailDistance'", TextView.class);
    target.stepItemDetailKcal = Utils.findRequiredViewAsType(source, R.id.step_item_detail_kcal, "field 'stepItemDetailKcal'", TextView.class);
    target.stepItemDetailTime = Utils.findRequiredViewAsType(source, R.id.step_item_detail_time, "field 'stepItemDetailTime'", TextView.class);
  }

  @Override
  public void unbind() {
    BleDeviceStepDeviceAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepItemDetailDistance = null;
    target.stepItemDetailKcal = null;
    target.stepItemDetailTime = null;
  }
}
