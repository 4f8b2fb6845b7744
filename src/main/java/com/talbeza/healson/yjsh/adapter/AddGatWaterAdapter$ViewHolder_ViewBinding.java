/*
 * Binds the picture, type label, count label and add button of AddGatWaterAdapter.ViewHolder to
 * views found by id in an inflated water row, and clears them on unbind. A missing id or wrong
 * view type throws in the constructor. After unbind the holder fields are null, and a second
 * unbind throws IllegalStateException.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class AddGatWaterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddGatWaterAdapter.ViewHolder target;

  public AddGatWaterAdapter$ViewHolder_ViewBinding(AddGatWaterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemAddwaterPic = Utils.findRequiredViewAsType(source, R.id.item_addwater_pic, "field 'itemAddwaterPic'", ImageView.class);
    target.itemAddwaterDevicetype = Utils.findRequiredViewAsType(source, R.id.item_addwater_devicetype, "field 'itemAddwaterDevicetype'", TextView.class);
    target.itemAddwaterDevicenumber = Utils.findRequiredViewAsType(source, R.id.item_addwater_devicenumber, "field 'itemAddwaterDevicenumber'", TextView.class);
    target.itemAddwaterAdd = Utils.findRequiredViewAsType(source, R.id.item_addwater_add, "field 'itemAddwaterAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    AddGatWaterAdapter.ViewHolder target = this.target;
    // target is cleared right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAddwaterPic = null;
    target.itemAddwaterDevicetype = null;
    target.itemAddwaterDevicenumber = null;
    target.itemAddwaterAdd = null;
  }
}
