/*
 * Looks up the ten views of a YjshGatWayListAdapter.ViewHolder in a row by id, casts each to
 * ImageView, TextView or RecyclerView, and nulls them all on unbind. Several field names differ
 * from their ids: address uses yjsh_device_address, the itemAdd fields use devicenumber,
 * devicestate and look, and sensorList uses sensorlist.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class YjshGatWayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null here marks the bindings as already released.
   */
  private YjshGatWayListAdapter.ViewHolder target;

  public YjshGatWayListAdapter$ViewHolder_ViewBinding(YjshGatWayListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each call fails and names the quoted field if the id is missing from source or has the wrong
    // view class, so the row layout must contain all ten ids.
    target.yjshDeviceArrow = Utils.findRequiredViewAsType(source, R.id.yjsh_device_arrow, "field 'yjshDeviceArrow'", ImageView.class);
    target.yjshDevicePic = Utils.findRequiredViewAsType(source, R.id.yjsh_device_pic, "field 'yjshDevicePic'", ImageView.class);
    target.yjshDeviceDevicetype = Utils.findRequiredViewAsType(source, R.id.yjsh_device_devicetype, "field 'yjshDeviceDevicetype'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.yjsh_device_address, "field 'address'", TextView.class);
    target.yjshDeviceDevicemodel = Utils.findRequiredViewAsType(source, R.id.yjsh_device_devicemodel, "field 'yjshDeviceDevicemodel'", TextView.class);
    target.yjshDeviceDeviceposi = Utils.findRequiredViewAsType(source, R.id.yjsh_device_deviceposi, "field 'yjshDeviceDeviceposi'", TextView.class);
    target.itemAddDevicenumber = Utils.findRequiredViewAsType(source, R.id.yjsh_device_devicenumber, "field 'itemAddDevicenumber'", TextView.class);
    target.itemAddDevicestate = Utils.findRequiredViewAsType(source, R.id.yjsh_device_devicestate, "field 'itemAddDevicestate'", TextView.class);
    target.itemAddAdd = Utils.findRequiredViewAsType(source, R.id.yjsh_device_look, "field 'itemAddAdd'", TextView.class);
    target.sensorList = Utils.findRequiredViewAsType(source, R.id.yjsh_device_sensorlist, "field 'sensorList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    YjshGatWayListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yjshDeviceArrow = null;
    target.yjshDevicePic = null;
    target.yjshDeviceDevicetype = null;
    target.address = null;
    target.yjshDeviceDevicemodel = null;
    target.yjshDeviceDeviceposi = null;
    target.itemAddDevicenumber = null;
    target.itemAddDevicestate = null;
    target.itemAddAdd = null;
    target.sensorList = null;
  }
}
