/*
 * Looks up the five views of AddTypeFireSonAdapter.ViewHolder (a picture, three text lines and the
 * add control) and releases them on unbind.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class AddTypeFireSonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddTypeFireSonAdapter.ViewHolder target;

  public AddTypeFireSonAdapter$ViewHolder_ViewBinding(AddTypeFireSonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, so the layout the
    // holder is built from must provide all five views.
    target.itemAddPic = Utils.findRequiredViewAsType(source, R.id.item_add_pic, "field 'itemAddPic'", ImageView.class);
    target.itemAddDevicetype = Utils.findRequiredViewAsType(source, R.id.item_add_devicetype, "field 'itemAddDevicetype'", TextView.class);
    target.itemAddDevicemodel = Utils.findRequiredViewAsType(source, R.id.item_add_devicemodel, "field 'itemAddDevicemodel'", TextView.class);
    target.itemAddDevicenumber = Utils.findRequiredViewAsType(source, R.id.item_add_devicenumber, "field 'itemAddDevicenumber'", TextView.class);
    target.itemAddAdd = Utils.findRequiredViewAsType(source, R.id.item_add_add, "field 'itemAddAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    AddTypeFireSonAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds, because target is nulled before the fields are cleared and
    // any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAddPic = null;
    target.itemAddDevicetype = null;
    target.itemAddDevicemodel = null;
    target.itemAddDevicenumber = null;
    target.itemAddAdd = null;
  }
}
