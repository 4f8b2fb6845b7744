/*
 * Binds TcGatwayChooseActivity's back button, title text, title bar and recycler view, and sends
 * back-button taps to its onViewClicked(). unbind clears the four fields and the one listener, and
 * can run only once.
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

public class TcGatwayChooseActivity_ViewBinding implements Unbinder {
  private TcGatwayChooseActivity target;

  private View view7f0906e1;

  public TcGatwayChooseActivity_ViewBinding(TcGatwayChooseActivity target) {
    // Searches the whole decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TcGatwayChooseActivity_ViewBinding(final TcGatwayChooseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view7f0906e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, because the handler takes no argument.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.tuya.sdk.log.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The title bar's id comes from butterknife.R and the title text's id from com.tuya.sdk.log.R,
    // so the layout must use those library ids rather than app ones.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", RelativeLayout.class);
    target.addseosorRec = Utils.findRequiredViewAsType(source, R.id.addseosor_rec, "field 'addseosorRec'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    TcGatwayChooseActivity target = this.target;
    // Repeating unbind throws, since this.target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.title = null;
    target.addseosorRec = null;

    view7f0906e1.setOnClickListener(null);
    view7f0906e1 = null;
  }
}
