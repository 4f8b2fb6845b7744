/*
 * Fills and clears the four view fields of a message-list row holder. The constructor looks up
 * each required view by id in the row view and casts it to the declared widget type, and unbind
 * nulls those fields.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class NewSysMessageListdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewSysMessageListdapter.ViewHolder target;

  public NewSysMessageListdapter$ViewHolder_ViewBinding(NewSysMessageListdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the row layout lacks that id or
    // holds another widget type there.
    target.itemSysmesPic = Utils.findRequiredViewAsType(source, R.id.item_sysmes_pic, "field 'itemSysmesPic'", ImageView.class);
    target.itemSysmesTitle = Utils.findRequiredViewAsType(source, R.id.item_sysmes_title, "field 'itemSysmesTitle'", TextView.class);
    target.itemSysmesContent = Utils.findRequiredViewAsType(source, R.id.item_sysmes_content, "field 'itemSysmesContent'", TextView.class);
    target.itemSysmesTime = Utils.findRequiredViewAsType(source, R.id.item_sysmes_time, "field 'itemSysmesTime'", TextView.class);
  }

  @Override
  public void unbind() {
    NewSysMessageListdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSysmesPic = null;
    target.itemSysmesTitle = null;
    target.itemSysmesContent = null;
    target.itemSysmesTime = null;
  }
}
