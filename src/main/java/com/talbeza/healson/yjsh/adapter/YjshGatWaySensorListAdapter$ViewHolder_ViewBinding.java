/*
 * Links each field of a gateway sensor row holder to its view in the inflated row, then drops
 * those links on unbind. The constructor looks up all six views by id and casts each one to its
 * field's type. unbind must follow a binding and may run only once.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class YjshGatWaySensorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private YjshGatWaySensorListAdapter.ViewHolder target;

  @UiThread
  public YjshGatWaySensorListAdapter$ViewHolder_ViewBinding(YjshGatWaySensorListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has a different type; the
    // quoted text names the field in that error.
    target.seosorDevicePic = Utils.findRequiredViewAsType(source, R.id.seosor_device_pic, "field 'seosorDevicePic'", ImageView.class);
    target.seosorDeviceDevicetype = Utils.findRequiredViewAsType(source, R.id.seosor_device_devicetype, "field 'seosorDeviceDevicetype'", TextView.class);
    target.seosorDeviceDevicemodel = Utils.findRequiredViewAsType(source, R.id.seosor_device_devicemodel, "field 'seosorDeviceDevicemodel'", TextView.class);
    target.yjshDeviceName = Utils.findRequiredViewAsType(source, R.id.seosor_device_deviceposi, "field 'yjshDeviceName'", TextView.class);
    target.seosorDeviceDevicestate = Utils.findRequiredViewAsType(source, R.id.seosor_device_devicestate, "field 'seosorDeviceDevicestate'", TextView.class);
    target.seosorDeviceLook = Utils.findRequiredViewAsType(source, R.id.seosor_device_look, "field 'seosorDeviceLook'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YjshGatWaySensorListAdapter.ViewHolder target = this.target;
    // Taking and clearing target first makes a second unbind fail here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seosorDevicePic = null;
    target.seosorDeviceDevicetype = null;
    target.seosorDeviceDevicemodel = null;
    target.yjshDeviceName = null;
    target.seosorDeviceDevicestate = null;
    target.seosorDeviceLook = null;
  }
}
