/*
 * Connects an AlermMessageDetailsdapter.ViewHolder's two TextView fields to their views by id and
 * clears them again on unbind.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class AlermMessageDetailsdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlermMessageDetailsdapter.ViewHolder target;

  public AlermMessageDetailsdapter$ViewHolder_ViewBinding(AlermMessageDetailsdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // field name goes into that message.
    target.des = Utils.findRequiredViewAsType(source, R.id.ad_item_deviceType, "field 'des'", TextView.class);
    target.ms = Utils.findRequiredViewAsType(source, R.id.ad_item_devicems, "field 'ms'", TextView.class);
  }

  @Override
  public void unbind() {
    AlermMessageDetailsdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.des = null;
    target.ms = null;
  }
}
