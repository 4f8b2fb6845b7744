/*
 * Binds the four views of a TiaoJianAdapter.ViewHolder from an item view by resource id and clears
 * them again on unbind. The constructor fills the holder's fields with required, type-checked
 * lookups, and each lookup throws if its id is missing from source or the view has another type.
 * unbind nulls the fields and may run only once per binding.
 */
package com.talbeza.healson.linkage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class TiaoJianAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TiaoJianAdapter.ViewHolder target;

  public TiaoJianAdapter$ViewHolder_ViewBinding(TiaoJianAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ldtjDeviceIcon = Utils.findRequiredViewAsType(source, R.id.ldtj_device_icon, "field 'ldtjDeviceIcon'", ImageView.class);
    target.ldtjDeviceName = Utils.findRequiredViewAsType(source, R.id.ldtj_device_name, "field 'ldtjDeviceName'", TextView.class);
    target.ldtjDeviceTitle = Utils.findRequiredViewAsType(source, R.id.ldtj_device_title, "field 'ldtjDeviceTitle'", TextView.class);
    target.ldtjDeviceText = Utils.findRequiredViewAsType(source, R.id.ldtj_device_text, "field 'ldtjDeviceText'", TextView.class);
  }

  @Override
  public void unbind() {
    TiaoJianAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ldtjDeviceIcon = null;
    target.ldtjDeviceName = null;
    target.ldtjDeviceTitle = null;
    target.ldtjDeviceText = null;
  }
}
