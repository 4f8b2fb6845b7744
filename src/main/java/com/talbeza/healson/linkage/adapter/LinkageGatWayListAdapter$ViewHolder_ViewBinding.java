/*
 * Attaches the picture and four text views of a LinkageGatWayListAdapter.ViewHolder from its row
 * view, and unbind releases all five once. The constructor must run before unbind, and each id
 * must be present in the row with the expected widget class or the lookup fails.
 */
package com.talbeza.healson.linkage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class LinkageGatWayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageGatWayListAdapter.ViewHolder target;

  @UiThread
  public LinkageGatWayListAdapter$ViewHolder_ViewBinding(LinkageGatWayListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string argument names the field only for the error raised when the view is missing or of
    // the wrong class.
    target.itemGatwaylistPic = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_pic, "field 'itemGatwaylistPic'", ImageView.class);
    target.itemGatwaylistDevicetype = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicetype, "field 'itemGatwaylistDevicetype'", TextView.class);
    target.itemGatwaylistDevicemodel = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicemodel, "field 'itemGatwaylistDevicemodel'", TextView.class);
    target.itemGatwaylistDevicenamer = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicenamer, "field 'itemGatwaylistDevicenamer'", TextView.class);
    target.itemGatwaylistDevicestate = Utils.findRequiredViewAsType(source, R.id.item_gatwaylist_devicestate, "field 'itemGatwaylistDevicestate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageGatWayListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets a second unbind be caught by the null check and
    // throw.
    this.target = null;

    target.itemGatwaylistPic = null;
    target.itemGatwaylistDevicetype = null;
    target.itemGatwaylistDevicemodel = null;
    target.itemGatwaylistDevicenamer = null;
    target.itemGatwaylistDevicestate = null;
  }
}
