/*
 * Binds the back TextView, routing its clicks to onViewClicked through a debouncing listener, and
 * the recycler view field. unbind clears both fields and the listener and throws if called a
 * second time.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class AddTypeChooseActivity_ViewBinding implements Unbinder{
  private AddTypeChooseActivity target;

  private View tvBackView;

  /**
   * Uses the window's decor view, so it needs the layout to be set first; a missing required view
   * makes the lookup throw.
   */
  public AddTypeChooseActivity_ViewBinding(AddTypeChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTypeChooseActivity_ViewBinding(final AddTypeChooseActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    // Kept so unbind can detach the click listener.
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.alllist = Utils.findRequiredViewAsType(source, R.id.typechoose_all, "field 'alllist'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    AddTypeChooseActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.alllist = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
