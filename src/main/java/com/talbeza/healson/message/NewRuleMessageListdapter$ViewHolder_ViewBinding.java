/*
 * Fills and clears the three TextView fields and the RelativeLayout field of a
 * NewRuleMessageListdapter.ViewHolder, finding each one by resource id in the item view.
 * ButterKnife.bind runs the constructor from the holder's constructor. unbind sets the same fields
 * to null and rejects a second call.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class NewRuleMessageListdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewRuleMessageListdapter.ViewHolder target;

  public NewRuleMessageListdapter$ViewHolder_ViewBinding(NewRuleMessageListdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type, so newitem_rule_listmessage
    // must contain all four ids.
    target.rulemItemTm = Utils.findRequiredViewAsType(source, R.id.ruleitem_list_time, "field 'rulemItemTm'", TextView.class);
    target.rulemItemAlermType = Utils.findRequiredViewAsType(source, R.id.ruleitem_list_type, "field 'rulemItemAlermType'", TextView.class);
    target.rulemItemDeviceType = Utils.findRequiredViewAsType(source, R.id.ruleitem_list_name, "field 'rulemItemDeviceType'", TextView.class);
    target.orvl = Utils.findRequiredViewAsType(source, R.id.ruleitem_list_red, "field 'orvl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewRuleMessageListdapter.ViewHolder target = this.target;
    // The target field being null marks an instance that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rulemItemTm = null;
    target.rulemItemAlermType = null;
    target.rulemItemDeviceType = null;
    target.orvl = null;
  }
}
