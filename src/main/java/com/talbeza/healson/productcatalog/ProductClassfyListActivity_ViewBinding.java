/*
 * Wires ProductClassfyListActivity's bound fields and back-button handler to views found under a
 * root view, and undoes the wiring in unbind. unbind works once: the second call finds target null
 * and throws.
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

public class ProductClassfyListActivity_ViewBinding implements Unbinder {
  private ProductClassfyListActivity target;

  private View tvBackView;

  @UiThread
  public ProductClassfyListActivity_ViewBinding(ProductClassfyListActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductClassfyListActivity_ViewBinding(final ProductClassfyListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another before
    // passing it to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.alllist = Utils.findRequiredViewAsType(source, R.id.productclassfy_all, "field 'alllist'", MyRecyclerview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductClassfyListActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.alllist = null;

    // The kept view reference lets the listener be removed after the target's fields are already
    // cleared.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
