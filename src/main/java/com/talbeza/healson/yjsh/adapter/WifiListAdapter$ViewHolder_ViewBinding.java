/*
 * Binds the single wifiItemName field of a WifiListAdapter.ViewHolder to the wifi_item_name view
 * of a row, and nulls it on unbind, which may be called only once.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class WifiListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WifiListAdapter.ViewHolder target;

  public WifiListAdapter$ViewHolder_ViewBinding(WifiListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.wifiItemName = Utils.findRequiredViewAsType(source, R.id.wifi_item_name, "field 'wifiItemName'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiItemName = null;
  }
}
