/*
 * Assigns the picture and four text fields of a GatWayListAdapter.ViewHolder from the views in its
 * row, then releases them on unbind. ButterKnife.bind in the holder constructor builds this
 * object. Each id must be present with the right class, or construction throws.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class GatWayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GatWayListAdapter.ViewHolder target;

  public GatWayListAdapter$ViewHolder_ViewBinding(GatWayListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears in the error if this id is missing or is not an ImageView.
    target.itemGatwaylistPic = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_pic, "field 'itemGatwaylistPic'", ImageView.class);
    target.itemGatwaylistDevicetype = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicetype, "field 'itemGatwaylistDevicetype'", TextView.class);
    target.itemGatwaylistDevicemodel = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicemodel, "field 'itemGatwaylistDevicemodel'", TextView.class);
    target.itemGatwaylistDevicenamer = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicenamer, "field 'itemGatwaylistDevicenamer'", TextView.class);
    target.itemGatwaylistDevicestate = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicestate, "field 'itemGatwaylistDevicestate'", TextView.class);
  }

  @Override
  public void unbind() {
    GatWayListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail on the check above rather than
    // run again.
    this.target = null;

    target.itemGatwaylistPic = null;
    target.itemGatwaylistDevicetype = null;
    target.itemGatwaylistDevicemodel = null;
    target.itemGatwaylistDevicenamer = null;
    target.itemGatwaylistDevicestate = null;
  }
}
