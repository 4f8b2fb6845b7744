/*
 * Fills and clears four fields of a NewRuleTroubleMessageListdapter.ViewHolder: three TextViews
 * and one RelativeLayout. It uses the same ids as the NewRuleMessageListdapter binding, because
 * both adapters inflate newitem_rule_listmessage. The constructor looks up and stores each view.
 * unbind nulls them and throws on a second call.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class NewRuleTroubleMessageListdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewRuleTroubleMessageListdapter.ViewHolder target;

  public NewRuleTroubleMessageListdapter$ViewHolder_ViewBinding(
      NewRuleTroubleMessageListdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view has another type, so a missing id fails
    // when the holder is built rather than at bind time.
    target.rulemItemTm = Utils.findRequiredViewAsType(source, R.id.ruleitem_list_time, "field 'rulemItemTm'", TextView.class);
    target.rulemItemAlermType = Utils.findRequiredViewAsType(source, R.id.ruleitem_list_type, "field 'rulemItemAlermType'", TextView.class);
    target.rulemItemDeviceType = Utils.findRequiredViewAsType(source, R.id.ruleitem_list_name, "field 'rulemItemDeviceType'", TextView.class);
    target.orvl = Utils.findRequiredViewAsType(source, R.id.ruleitem_list_red, "field 'orvl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewRuleTroubleMessageListdapter.ViewHolder target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rulemItemTm = null;
    target.rulemItemAlermType = null;
    target.rulemItemDeviceType = null;
    target.orvl = null;
  }
}
