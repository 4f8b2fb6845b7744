/*
 * ButterKnife view binding for AddGwDeviceWifiActivity. The constructor looks up four views by id
 * in a root view and assigns them to the activity's @BindView fields. It fails if any view is
 * missing or has the wrong type. unbind nulls those fields, and calling it a second time throws.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.view.RadarScanView;

public class AddGwDeviceWifiActivity_ViewBinding implements Unbinder {
  private AddGwDeviceWifiActivity target;

  public AddGwDeviceWifiActivity_ViewBinding(AddGwDeviceWifiActivity target) {
    // Defaults the root to the window's decor view, so the layout must already be set; onCreate
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public AddGwDeviceWifiActivity_ViewBinding(AddGwDeviceWifiActivity target, View source) {
    this.target = target;

    target.radarScanView = Utils.findRequiredViewAsType(source, R.id.mywifi_radarScanView, "field 'radarScanView'", RadarScanView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.mywifi_scan, "field 'llScan'", LinearLayout.class);
    target.mywifiRec = Utils.findRequiredViewAsType(source, R.id.mywifi_rec, "field 'mywifiRec'", MyRecyclerview.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.mywifi_LinearLayout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddGwDeviceWifiActivity target = this.target;
    // Clearing target makes each binding release its views only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radarScanView = null;
    target.llScan = null;
    target.mywifiRec = null;
    target.layout = null;
  }
}
