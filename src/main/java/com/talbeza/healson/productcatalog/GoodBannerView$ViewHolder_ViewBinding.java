/*
 * Binds the banner holder's pager and counter label from the item view by id. Construction fails
 * if either view is missing, and unbind may run only once.
 */
package com.talbeza.healson.productcatalog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyViewPage;
import com.talbeza.health.R;

public class GoodBannerView$ViewHolder_ViewBinding implements Unbinder {
  private GoodBannerView.ViewHolder target;

  public GoodBannerView$ViewHolder_ViewBinding(GoodBannerView.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and
    // names the field in the message.
    target.myViewPage = Utils.findRequiredViewAsType(source, R.id.goodadver_vp_vp, "field 'myViewPage'", MyViewPage.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.goodadver_tv_i, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodBannerView.ViewHolder target = this.target;
    // A second unbind fails immediately instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myViewPage = null;
    target.title = null;
  }
}
