/*
 * Binds the views of one row into the fields of a TcDeviceDetailsAdapter.ViewHolder by resource
 * id, and clears them again in unbind. The constructor fills all seven fields in one pass, and
 * unbind nulls the same seven, so each binding can be undone once.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

/**
 * Keeps the holder it filled so unbind can reach the same fields later.
 */
public class TcDeviceDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TcDeviceDetailsAdapter.ViewHolder target;

  public TcDeviceDetailsAdapter$ViewHolder_ViewBinding(TcDeviceDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing from
    // the row or the view is not of the given class, so the layout must contain all seven ids.
    target.itemDetailsPic = Utils.findRequiredViewAsType(source, R.id.item_details_pic, "field 'itemDetailsPic'", ImageView.class);
    target.itemDetailsDevicetype = Utils.findRequiredViewAsType(source, R.id.item_details_devicetype, "field 'itemDetailsDevicetype'", TextView.class);
    // The field called address is filled from the item_details_gatwayaddress id.
    target.address = Utils.findRequiredViewAsType(source, R.id.item_details_gatwayaddress, "field 'address'", TextView.class);
    target.itemDetailsDevicemodel = Utils.findRequiredViewAsType(source, R.id.item_details_devicemodel, "field 'itemDetailsDevicemodel'", TextView.class);
    target.itemDetailsDeviceposition = Utils.findRequiredViewAsType(source, R.id.item_details_deviceposition, "field 'itemDetailsDeviceposition'", TextView.class);
    target.itemDetailsGatwaypos = Utils.findRequiredViewAsType(source, R.id.item_details_gatwaypos, "field 'itemDetailsGatwaypos'", TextView.class);
    target.itemDetailsAdd = Utils.findRequiredViewAsType(source, R.id.item_details_add, "field 'itemDetailsAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    TcDeviceDetailsAdapter.ViewHolder target = this.target;
    // Because the first call sets target to null, a second unbind on the same binding throws here
    // instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDetailsPic = null;
    target.itemDetailsDevicetype = null;
    target.address = null;
    target.itemDetailsDevicemodel = null;
    target.itemDetailsDeviceposition = null;
    target.itemDetailsGatwaypos = null;
    target.itemDetailsAdd = null;
  }
}
