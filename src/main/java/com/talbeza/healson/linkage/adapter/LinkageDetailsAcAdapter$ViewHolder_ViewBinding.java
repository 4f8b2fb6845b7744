/*
 * Sets and clears the two row views of a LinkageDetailsAcAdapter.ViewHolder: the constructor fills
 * them from the item view, and unbind nulls them again, working only once per binding.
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

public class LinkageDetailsAcAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkageDetailsAcAdapter.ViewHolder target;

  @UiThread
  public LinkageDetailsAcAdapter$ViewHolder_ViewBinding(LinkageDetailsAcAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id to exist under source and to be of the stated widget class; the
    // quoted field name only appears in the failure message.
    target.itemLinkTrPic = Utils.findRequiredViewAsType(source, R.id.item_link_tr_pic, "field 'itemLinkTrPic'", ImageView.class);
    target.itemLinkTrname = Utils.findRequiredViewAsType(source, R.id.item_link_trname, "field 'itemLinkTrname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageDetailsAcAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before the fields means a second unbind hits the null check above and throws
    // instead of clearing twice.
    this.target = null;

    target.itemLinkTrPic = null;
    target.itemLinkTrname = null;
  }
}
