/*
 * Fills the four view fields of a MoveMessageListdapter row holder from its item view and clears
 * them on unbind. Each lookup is required: a missing id or wrong view type raises an exception at
 * bind time. unbind clears the stored target first, so a second call throws "Bindings already
 * cleared."
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class MoveMessageListdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoveMessageListdapter.ViewHolder target;

  public MoveMessageListdapter$ViewHolder_ViewBinding(MoveMessageListdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string argument names the field in the error raised when this view is not found.
    target.itemSysmesPic = Utils.findRequiredViewAsType(source, R.id.item_sysmes_pic, "field 'itemSysmesPic'", ImageView.class);
    target.itemSysmesTitle = Utils.findRequiredViewAsType(source, R.id.item_sysmes_title, "field 'itemSysmesTitle'", TextView.class);
    target.itemSysmesContent = Utils.findRequiredViewAsType(source, R.id.item_sysmes_content, "field 'itemSysmesContent'", TextView.class);
    target.itemSysmesTime = Utils.findRequiredViewAsType(source, R.id.item_sysmes_time, "field 'itemSysmesTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MoveMessageListdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSysmesPic = null;
    target.itemSysmesTitle = null;
    target.itemSysmesContent = null;
    target.itemSysmesTime = null;
  }
}
