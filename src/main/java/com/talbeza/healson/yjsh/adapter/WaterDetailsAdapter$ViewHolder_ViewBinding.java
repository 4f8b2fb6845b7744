/*
 * Wires each view field of a WaterDetailsAdapter.ViewHolder to a child of the row view by id, and
 * clears the fields again on unbind. The constructor must run with the inflated row before the
 * holder's fields are read, and unbind can undo it only once.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class WaterDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. Unbind sets this to null, so a second unbind can be detected.
   */
  private WaterDetailsAdapter.ViewHolder target;

  public WaterDetailsAdapter$ViewHolder_ViewBinding(WaterDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view is not of the given
    // class, the call fails and names the quoted field. Note that address takes the
    // item_details_gatwayaddress id.
    target.itemDetailsPic = Utils.findRequiredViewAsType(source, R.id.item_details_pic, "field 'itemDetailsPic'", ImageView.class);
    target.itemDetailsDevicetype = Utils.findRequiredViewAsType(source, R.id.item_details_devicetype, "field 'itemDetailsDevicetype'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.item_details_gatwayaddress, "field 'address'", TextView.class);
    target.itemDetailsDevicemodel = Utils.findRequiredViewAsType(source, R.id.item_details_devicemodel, "field 'itemDetailsDevicemodel'", TextView.class);
    target.itemDetailsDeviceposition = Utils.findRequiredViewAsType(source, R.id.item_details_deviceposition, "field 'itemDetailsDeviceposition'", TextView.class);
    target.itemDetailsGatwaypos = Utils.findRequiredViewAsType(source, R.id.item_details_gatwaypos, "field 'itemDetailsGatwaypos'", TextView.class);
    target.itemDetailsAdd = Utils.findRequiredViewAsType(source, R.id.item_details_add, "field 'itemDetailsAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    WaterDetailsAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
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
