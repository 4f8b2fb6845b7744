/*
 * Binds the views of AddWifiDeviceOpenActivity from a root view into its fields and sends taps on
 * the cancel view to the activity's onViewClicked(). unbind() reverses this once. The cancel view
 * is kept in a field only so that unbind() can remove its listener.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.widget.CountDownProgressBar;
import com.talbeza.health.R;

public class AddWifiDeviceOpenActivity_ViewBinding implements Unbinder {
  private AddWifiDeviceOpenActivity target;

  private View addWxCancelView;

  /**
   * Uses the window's decor view as the root, so the activity must already have set its content
   * view.
   */
  public AddWifiDeviceOpenActivity_ViewBinding(AddWifiDeviceOpenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddWifiDeviceOpenActivity_ViewBinding(final AddWifiDeviceOpenActivity target, View source) {
    this.target = target;

    View view;
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.add_wx_pic, "field 'ivDevice'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.add_wx_hint, "field 'tv_hint'", TextView.class);
    target.countDownProgressBar = Utils.findRequiredViewAsType(source, R.id.add_wx_countdown, "field 'countDownProgressBar'", CountDownProgressBar.class);
    view = Utils.findRequiredView(source, R.id.add_wx_cancel, "field 'addWxCancel' and method 'onViewClicked'");
    target.addWxCancel = Utils.castView(view, R.id.add_wx_cancel, "field 'addWxCancel'", TextView.class);
    addWxCancelView = view;
    // The debouncing listener drops taps that follow another too closely, so a double tap does not
    // run onViewClicked() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddWifiDeviceOpenActivity target = this.target;
    // A second unbind() call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDevice = null;
    target.tv_hint = null;
    target.countDownProgressBar = null;
    target.addWxCancel = null;

    addWxCancelView.setOnClickListener(null);
    addWxCancelView = null;
  }
}
