/*
 * Binds five views of a gateway-list row into the fields of a TcGatWayListAdapter.ViewHolder by
 * resource id, and clears them in unbind, which may run only once per binding.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class TcGatWayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TcGatWayListAdapter.ViewHolder target;

  public TcGatWayListAdapter$ViewHolder_ViewBinding(TcGatWayListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent from the row or the view is not of the given
    // class.
    target.itemGatwaylistPic = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_pic, "field 'itemGatwaylistPic'", ImageView.class);
    target.itemGatwaylistDevicetype = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicetype, "field 'itemGatwaylistDevicetype'", TextView.class);
    target.itemGatwaylistDevicemodel = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicemodel, "field 'itemGatwaylistDevicemodel'", TextView.class);
    target.itemGatwaylistDevicenamer = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicenamer, "field 'itemGatwaylistDevicenamer'", TextView.class);
    target.itemGatwaylistDevicestate = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicestate, "field 'itemGatwaylistDevicestate'", TextView.class);
  }

  @Override
  public void unbind() {
    TcGatWayListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemGatwaylistPic = null;
    target.itemGatwaylistDevicetype = null;
    target.itemGatwaylistDevicemodel = null;
    target.itemGatwaylistDevicenamer = null;
    target.itemGatwaylistDevicestate = null;
  }
}
