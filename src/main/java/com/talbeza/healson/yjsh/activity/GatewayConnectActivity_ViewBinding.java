/*
 * Looks up the countdown view by id, stores it in the activity's field, and clears it again on
 * unbind; the one-argument constructor searches from the window's decor view.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.widget.CountDownProgressBar;
import com.talbeza.health.R;

public class GatewayConnectActivity_ViewBinding implements Unbinder {
  private GatewayConnectActivity target;

  public GatewayConnectActivity_ViewBinding(GatewayConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GatewayConnectActivity_ViewBinding(GatewayConnectActivity target, View source) {
    this.target = target;

    target.countDownProgressBar = Utils.findRequiredViewAsType(source, R.id.gatway_connect_countdown, "field 'countDownProgressBar'", CountDownProgressBar.class);
  }

  @Override
  public void unbind() {
    GatewayConnectActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownProgressBar = null;
  }
}
