/*
 * Binds the seven view fields of a DuanluqiDetailsAdapter.ViewHolder to views in its row, and
 * clears them again. The holder's ButterKnife.bind call creates this object. The constructor
 * resolves each id under source and casts it to the field's type. After unbind, the target
 * reference is gone and a second unbind throws.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class DuanluqiDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DuanluqiDetailsAdapter.ViewHolder target;

  public DuanluqiDetailsAdapter$ViewHolder_ViewBinding(DuanluqiDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view class makes findRequiredViewAsType throw while the holder is
    // being built, so the row layout must contain all seven ids.
    target.itemDetailsPic = Utils.findRequiredViewAsType(source, R.id.item_details_pic, "field 'itemDetailsPic'", ImageView.class);
    target.itemDetailsDevicetype = Utils.findRequiredViewAsType(source, R.id.item_details_devicetype, "field 'itemDetailsDevicetype'", TextView.class);
    // address is bound to the gateway-address view, even though the adapter always hides that
    // view.
    target.address = Utils.findRequiredViewAsType(source, R.id.item_details_gatwayaddress, "field 'address'", TextView.class);
    target.itemDetailsDevicemodel = Utils.findRequiredViewAsType(source, R.id.item_details_devicemodel, "field 'itemDetailsDevicemodel'", TextView.class);
    target.itemDetailsDeviceposition = Utils.findRequiredViewAsType(source, R.id.item_details_deviceposition, "field 'itemDetailsDeviceposition'", TextView.class);
    target.itemDetailsGatwaypos = Utils.findRequiredViewAsType(source, R.id.item_details_gatwaypos, "field 'itemDetailsGatwaypos'", TextView.class);
    target.itemDetailsAdd = Utils.findRequiredViewAsType(source, R.id.item_details_add, "field 'itemDetailsAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    DuanluqiDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields means the null check above rejects any
    // repeat call.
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
