/*
 * Binds the five views of an AddTypeGatWayAdapter row to its ViewHolder fields and clears them
 * again. The constructor looks up each id in the row view and fails if one is missing or has the
 * wrong type. unbind drops every reference and can succeed only once per binding.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class AddTypeGatWayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddTypeGatWayAdapter.ViewHolder target;

  public AddTypeGatWayAdapter$ViewHolder_ViewBinding(AddTypeGatWayAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemAddPic = Utils.findRequiredViewAsType(source, R.id.item_add_pic, "field 'itemAddPic'", ImageView.class);
    target.itemAddDevicetype = Utils.findRequiredViewAsType(source, R.id.item_add_devicetype, "field 'itemAddDevicetype'", TextView.class);
    target.itemAddDevicemodel = Utils.findRequiredViewAsType(source, R.id.item_add_devicemodel, "field 'itemAddDevicemodel'", TextView.class);
    target.itemAddDevicenumber = Utils.findRequiredViewAsType(source, R.id.item_add_devicenumber, "field 'itemAddDevicenumber'", TextView.class);
    target.itemAddAdd = Utils.findRequiredViewAsType(source, R.id.item_add_add, "field 'itemAddAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    AddTypeGatWayAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding is never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means any repeated call stops at the check above.
    this.target = null;

    target.itemAddPic = null;
    target.itemAddDevicetype = null;
    target.itemAddDevicemodel = null;
    target.itemAddDevicenumber = null;
    target.itemAddAdd = null;
  }
}
