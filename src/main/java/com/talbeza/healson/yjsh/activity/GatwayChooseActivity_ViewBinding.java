/*
 * Butter Knife binding for GatwayChooseActivity. It finds the back button, title text, title bar
 * and recycler view in the root view and assigns them to the activity. Back-button clicks go
 * through a debouncing listener to onViewClicked, which closes the screen. unbind clears all four
 * fields and the listener, and may run only once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class GatwayChooseActivity_ViewBinding implements Unbinder {
  private GatwayChooseActivity target;

  /**
   * Back button kept so unbind can remove its click listener.
   */
  private View view2131298017;

  public GatwayChooseActivity_ViewBinding(GatwayChooseActivity target) {
    // Binds against the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public GatwayChooseActivity_ViewBinding(final GatwayChooseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view2131298017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.addseosorRec = Utils.findRequiredViewAsType(source, R.id.addseosor_rec, "field 'addseosorRec'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    GatwayChooseActivity target = this.target;
    // target is set to null on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.title = null;
    target.addseosorRec = null;

    view2131298017.setOnClickListener(null);
    view2131298017 = null;
  }
}
