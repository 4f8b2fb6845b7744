/*
 * Fills the picture and name fields of a LinkageDetailsAdapter.ViewHolder from its row view on
 * construction, and unbind sets both back to null exactly once.
 */
package com.talbeza.healson.linkage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class LinkageDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageDetailsAdapter.ViewHolder target;

  @UiThread
  public LinkageDetailsAdapter$ViewHolder_ViewBinding(LinkageDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class fails the lookup; the quoted name is only used to
    // word that failure.
    target.itemLinkTrPic = Utils.findRequiredViewAsType(source, R.id.item_link_tr_pic, "field 'itemLinkTrPic'", ImageView.class);
    target.itemLinkTrname = Utils.findRequiredViewAsType(source, R.id.item_link_trname, "field 'itemLinkTrname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind throw at the check above.
    this.target = null;

    target.itemLinkTrPic = null;
    target.itemLinkTrname = null;
  }
}
