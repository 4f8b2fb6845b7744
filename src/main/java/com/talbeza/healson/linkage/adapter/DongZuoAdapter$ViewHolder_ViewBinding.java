/*
 * Hooks the four views of a DongZuoAdapter row (icon, name, title and text) to the holder's fields
 * by id and type, failing on any missing view. unbind releases them and may run only once.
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

public class DongZuoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DongZuoAdapter.ViewHolder target;

  @UiThread
  public DongZuoAdapter$ViewHolder_ViewBinding(DongZuoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ldtjDeviceIcon = Utils.findRequiredViewAsType(source, R.id.ldtj_device_icon, "field 'ldtjDeviceIcon'", ImageView.class);
    target.ldtjDeviceName = Utils.findRequiredViewAsType(source, R.id.ldtj_device_name, "field 'ldtjDeviceName'", TextView.class);
    target.ldtjDeviceTitle = Utils.findRequiredViewAsType(source, R.id.ldtj_device_title, "field 'ldtjDeviceTitle'", TextView.class);
    target.ldtjDeviceText = Utils.findRequiredViewAsType(source, R.id.ldtj_device_text, "field 'ldtjDeviceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DongZuoAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.ldtjDeviceIcon = null;
    target.ldtjDeviceName = null;
    target.ldtjDeviceTitle = null;
    target.ldtjDeviceText = null;
  }
}
