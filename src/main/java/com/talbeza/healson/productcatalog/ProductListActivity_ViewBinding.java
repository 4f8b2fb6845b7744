/*
 * Wires ProductListActivity's back button, its recycler list and the back-button click handler to
 * views under a root view. unbind releases them and throws if called a second time.
 */
package com.talbeza.healson.productcatalog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  private View tvBackView;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    // Root view is the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductListActivity_ViewBinding(final ProductListActivity target, View source) {
    this.target = target;

    View view;
    // A missing tv_back view ends binding with an exception naming the field and handler.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // Close repeated taps are dropped before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.alllist = Utils.findRequiredViewAsType(source, R.id.productlist_all, "field 'alllist'", MyRecyclerview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    // Second unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.alllist = null;

    // Uses the stored view since the target's tvBack is cleared above.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
