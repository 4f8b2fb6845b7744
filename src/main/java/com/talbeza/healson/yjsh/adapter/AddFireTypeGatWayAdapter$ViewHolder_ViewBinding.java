/*
 * Looks up the picture, three text labels and the add button of
 * AddFireTypeGatWayAdapter.ViewHolder in an inflated row, and later releases them. Each lookup
 * must find a view of the stated type under source or it throws. unbind sets every field to null
 * and can succeed only once per binding.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class AddFireTypeGatWayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddFireTypeGatWayAdapter.ViewHolder target;

  public AddFireTypeGatWayAdapter$ViewHolder_ViewBinding(AddFireTypeGatWayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is missing.
    target.itemAddPic = Utils.findRequiredViewAsType(source, R.id.item_add_pic, "field 'itemAddPic'", ImageView.class);
    target.itemAddDevicetype = Utils.findRequiredViewAsType(source, R.id.item_add_devicetype, "field 'itemAddDevicetype'", TextView.class);
    target.itemAddDevicemodel = Utils.findRequiredViewAsType(source, R.id.item_add_devicemodel, "field 'itemAddDevicemodel'", TextView.class);
    target.itemAddDevicenumber = Utils.findRequiredViewAsType(source, R.id.item_add_devicenumber, "field 'itemAddDevicenumber'", TextView.class);
    target.itemAddAdd = Utils.findRequiredViewAsType(source, R.id.item_add_add, "field 'itemAddAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    AddFireTypeGatWayAdapter.ViewHolder target = this.target;
    // Guards against a repeated unbind, since target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAddPic = null;
    target.itemAddDevicetype = null;
    target.itemAddDevicemodel = null;
    target.itemAddDevicenumber = null;
    target.itemAddAdd = null;
  }
}
