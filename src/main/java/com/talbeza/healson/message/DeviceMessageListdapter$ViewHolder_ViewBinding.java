/*
 * Connects the four views of a DeviceMessageListdapter.ViewHolder, one image view and three text
 * views, by id. unbind sets all four back to null and allows only one call.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class DeviceMessageListdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceMessageListdapter.ViewHolder target;

  public DeviceMessageListdapter$ViewHolder_ViewBinding(DeviceMessageListdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the row or has the wrong type, naming the
    // field in the message.
    target.itemDeviceListPic = Utils.findRequiredViewAsType(source, R.id.item_device_list_pic, "field 'itemDeviceListPic'", ImageView.class);
    target.itemDeviceListType = Utils.findRequiredViewAsType(source, R.id.item_device_list_type, "field 'itemDeviceListType'", TextView.class);
    target.itemDeviceListDes = Utils.findRequiredViewAsType(source, R.id.item_device_list_des, "field 'itemDeviceListDes'", TextView.class);
    target.itemDeviceListTime = Utils.findRequiredViewAsType(source, R.id.item_device_list_time, "field 'itemDeviceListTime'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceMessageListdapter.ViewHolder target = this.target;
    // target is cleared first, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDeviceListPic = null;
    target.itemDeviceListType = null;
    target.itemDeviceListDes = null;
    target.itemDeviceListTime = null;
  }
}
