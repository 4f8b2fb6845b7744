/*
 * Connects the six RelativeLayout fields of a NewMesTabdapter.ViewHolder to views inside an item
 * view, and later disconnects them. The constructor looks up each field by resource id and stores
 * it on the holder. unbind clears the same six fields, so each instance can be unbound only once.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class NewMesTabdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind and set to null there, which is how a second unbind call is detected.
   */
  private NewMesTabdapter.ViewHolder target;

  public NewMesTabdapter$ViewHolder_ViewBinding(NewMesTabdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not a RelativeLayout.
    // The quoted field name goes into that error message.
    target.tabivMessageFire = Utils.findRequiredViewAsType(source, R.id.tabiv_message_fire, "field 'tabivMessageFire'", RelativeLayout.class);
    target.tabicMessageDevice = Utils.findRequiredViewAsType(source, R.id.tabic_message_device, "field 'tabicMessageDevice'", RelativeLayout.class);
    target.tabivMessageSystem = Utils.findRequiredViewAsType(source, R.id.tabiv_message_system, "field 'tabivMessageSystem'", RelativeLayout.class);
    target.tabMessageFire = Utils.findRequiredViewAsType(source, R.id.tab_message_fire, "field 'tabMessageFire'", RelativeLayout.class);
    target.tabMessageDevice = Utils.findRequiredViewAsType(source, R.id.tab_message_device, "field 'tabMessageDevice'", RelativeLayout.class);
    target.tabMessageSystem = Utils.findRequiredViewAsType(source, R.id.tab_message_system, "field 'tabMessageSystem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewMesTabdapter.ViewHolder target = this.target;
    // A repeated call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabivMessageFire = null;
    target.tabicMessageDevice = null;
    target.tabivMessageSystem = null;
    target.tabMessageFire = null;
    target.tabMessageDevice = null;
    target.tabMessageSystem = null;
  }
}
