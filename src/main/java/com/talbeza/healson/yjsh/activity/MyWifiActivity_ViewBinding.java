/*
 * Binds four views of a MyWifiActivity layout to its fields by id and sets those fields back to
 * null on unbind; findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.view.RadarScanView;
import com.talbeza.health.R;

public class MyWifiActivity_ViewBinding implements Unbinder {
  private MyWifiActivity target;

  public MyWifiActivity_ViewBinding(MyWifiActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyWifiActivity_ViewBinding(MyWifiActivity target, View source) {
    this.target = target;

    target.radarScanView = Utils.findRequiredViewAsType(source, R.id.mywifi_radarScanView, "field 'radarScanView'", RadarScanView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.mywifi_scan, "field 'llScan'", LinearLayout.class);
    target.mywifiRec = Utils.findRequiredViewAsType(source, R.id.mywifi_rec, "field 'mywifiRec'", MyRecyclerview.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.mywifi_LinearLayout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyWifiActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radarScanView = null;
    target.llScan = null;
    target.mywifiRec = null;
    target.layout = null;
  }
}
