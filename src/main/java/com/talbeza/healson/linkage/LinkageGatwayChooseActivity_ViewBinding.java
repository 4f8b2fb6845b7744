/*
 * Binds the four view fields of LinkageGatwayChooseActivity and routes clicks on the back view to
 * onViewClicked. The back view is also kept in tvBackView so that unbind can detach its listener
 * after nulling the activity's fields. As with the other bindings, the one-argument constructor
 * uses the window's decor view as the search root, and a second unbind throws
 * IllegalStateException.
 */
package com.talbeza.healson.linkage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class LinkageGatwayChooseActivity_ViewBinding implements Unbinder {
  private LinkageGatwayChooseActivity target;

  private View tvBackView;

  public LinkageGatwayChooseActivity_ViewBinding(LinkageGatwayChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkageGatwayChooseActivity_ViewBinding(final LinkageGatwayChooseActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view's error points at
    // both uses.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a quick double
    // tap does not call onViewClicked twice.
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
    LinkageGatwayChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.title = null;
    target.addseosorRec = null;

    // Clearing the listener drops the anonymous listener, which holds a reference to the activity
    // through the captured final target.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
