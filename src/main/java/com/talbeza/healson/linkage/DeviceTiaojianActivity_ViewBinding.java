/*
 * Connects DeviceTiaojianActivity's recycler view field to the shoudong_rec view, found by default
 * in the window's decor view, and clears it on unbind. A missing or mistyped view makes binding
 * fail, and calling unbind twice throws IllegalStateException.
 */
package com.talbeza.healson.linkage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class DeviceTiaojianActivity_ViewBinding implements Unbinder {
  private DeviceTiaojianActivity target;

  public DeviceTiaojianActivity_ViewBinding(DeviceTiaojianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceTiaojianActivity_ViewBinding(DeviceTiaojianActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shoudong_rec, "field 'recyclerView'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    DeviceTiaojianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
