/*
 * Binds TcDeviceListActivity's back button, title and recycler view, and sends back-button taps to
 * its onViewClicked(). unbind reverses this and can run only once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class TcDeviceListActivity_ViewBinding implements Unbinder {
  private TcDeviceListActivity target;

  private View view7f0906e1;

  public TcDeviceListActivity_ViewBinding(TcDeviceListActivity target) {
    // The decor view must already contain the layout, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public TcDeviceListActivity_ViewBinding(final TcDeviceListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view7f0906e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the tapped view is dropped; the back button is the
        // only clickable view bound here.
        target.onViewClicked();
      }
    });
    // Resolved from the tuya log library's R class, not the app's, so the layout must use that
    // library's tv_title id.
    target.title = Utils.findRequiredViewAsType(source, com.tuya.sdk.log.R.id.tv_title, "field 'title'", TextView.class);
    target.typechooseChildlist = Utils.findRequiredViewAsType(source, R.id.type_device_list, "field 'typechooseChildlist'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    TcDeviceListActivity target = this.target;
    // A second unbind throws, because the first one has already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.title = null;
    target.typechooseChildlist = null;

    view7f0906e1.setOnClickListener(null);
    view7f0906e1 = null;
  }
}
