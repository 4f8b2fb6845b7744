/*
 * Binds a device row's name and MAC TextViews to the holder's fields, throwing at construction if
 * either id is missing or has the wrong type.
 */
package com.talbeza.healson.bledevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class ScanBleDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScanBleDeviceAdapter.ViewHolder target;

  public ScanBleDeviceAdapter$ViewHolder_ViewBinding(ScanBleDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemBleName = Utils.findRequiredViewAsType(source, R.id.item_ble_name, "field 'itemBleName'", TextView.class);
    target.itemBleMac = Utils.findRequiredViewAsType(source, R.id.item_ble_mac, "field 'itemBleMac'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanBleDeviceAdapter.ViewHolder target = this.target;
    // unbind works only once; because target is nulled after the first call, a second call throws
    // instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBleName = null;
    target.itemBleMac = null;
  }
}
