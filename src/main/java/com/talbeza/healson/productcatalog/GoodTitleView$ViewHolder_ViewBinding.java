/*
 * Binds the title holder's two text views by id. Construction fails if either is missing, and
 * unbind clears both fields and may run only once.
 */
package com.talbeza.healson.productcatalog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class GoodTitleView$ViewHolder_ViewBinding implements Unbinder {
  private GoodTitleView.ViewHolder target;

  public GoodTitleView$ViewHolder_ViewBinding(GoodTitleView.ViewHolder target, View source) {
    this.target = target;

    // Throws with the field name if the id is missing or the view is not a TextView.
    target.producPtitle = Utils.findRequiredViewAsType(source, R.id.produc_ptitle, "field 'producPtitle'", TextView.class);
    target.producPtime = Utils.findRequiredViewAsType(source, R.id.produc_ptime, "field 'producPtime'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodTitleView.ViewHolder target = this.target;
    // Guards against a second unbind after the target has been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.producPtitle = null;
    target.producPtime = null;
  }
}
