/*
 * Wires ProductListActivity2's back button, its two recycler views and the back-button click
 * handler to views under a root view. unbind clears the three fields and the click listener, and
 * throws if the bindings were already cleared.
 */
package com.talbeza.healson.productcatalog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class ProductListActivity2_ViewBinding implements Unbinder {
  private ProductListActivity2 target;

  private View tvBackView;

  @UiThread
  public ProductListActivity2_ViewBinding(ProductListActivity2 target) {
    // The decor view of the activity's window is the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductListActivity2_ViewBinding(final ProductListActivity2 target, View source) {
    this.target = target;

    View view;
    // Throws if R.id.tv_back is not in the layout, naming the field and handler.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // Debounced, so a burst of taps calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both panes are typed as plain RecyclerView and must exist in the layout.
    target.mRecyclerviewRight = Utils.findRequiredViewAsType(source, R.id.classfy_right_recycler, "field 'mRecyclerviewRight'", RecyclerView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.classfy_left_lstview, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity2 target = this.target;
    // target is nulled on the first call, so a repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.mRecyclerviewRight = null;
    target.mListView = null;

    // Detaches the listener through the stored view, as the target field is already null.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
