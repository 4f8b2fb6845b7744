/*
 * Binds the back text, title, list and refresh layout of CircuitBreakerListActivity from a root
 * view, and sends taps on the back view to onViewClicked(). unbind() clears those four fields and
 * the back view's listener, and may run only once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircuitBreakerListActivity_ViewBinding implements Unbinder {
  private CircuitBreakerListActivity target;

  private View tvBackView;

  public CircuitBreakerListActivity_ViewBinding(CircuitBreakerListActivity target) {
    // The root defaults to the window's decor view, which must already hold the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public CircuitBreakerListActivity_ViewBinding(final CircuitBreakerListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    // The back view is kept in tvBackView because it is the only view with a listener to remove in
    // unbind().
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, com.tuya.sdk.log.R.id.tv_title, "field 'title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.water_list_rec, "field 'recyclerview'", MyRecyclerview.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.water_list_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CircuitBreakerListActivity target = this.target;
    // Throws on a repeated call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.title = null;
    target.recyclerview = null;
    target.smartRefreshLayout = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
