/*
 * Binds the activity's device RecyclerView field by id, throwing if it is missing or has the wrong
 * type, and clears it once on unbind.
 */
package com.talbeza.healson.bledevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class ScanBleDeviceListActivity_ViewBinding implements Unbinder {
  private ScanBleDeviceListActivity target;

  public ScanBleDeviceListActivity_ViewBinding(ScanBleDeviceListActivity target) {
    // The one-argument form searches the activity's whole decor view for the id.
    this(target, target.getWindow().getDecorView());
  }

  public ScanBleDeviceListActivity_ViewBinding(ScanBleDeviceListActivity target, View source) {
    this.target = target;

    target.addseosorRec = Utils.findRequiredViewAsType(source, R.id.addble_device_rec, "field 'addseosorRec'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    ScanBleDeviceListActivity target = this.target;
    // A second unbind throws, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addseosorRec = null;
  }
}
