/*
 * Binds the six TextView fields of a RuleMessageAdapter row holder to views in the inflated row by
 * id, and nulls them in unbind. The binding can be released only once: unbind clears target first,
 * so a second call throws.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class RuleMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RuleMessageAdapter.ViewHolder target;

  public RuleMessageAdapter$ViewHolder_ViewBinding(RuleMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and fails with the field name if the view is absent or not a
    // TextView. ruleItemTitle is taken from rule_item_address.
    target.ruleItemmodel = Utils.findRequiredViewAsType(source, R.id.rule_item_model, "field 'ruleItemmodel'", TextView.class);
    target.ruleItemposition = Utils.findRequiredViewAsType(source, R.id.rule_item_position, "field 'ruleItemposition'", TextView.class);
    target.ruleItemTitle = Utils.findRequiredViewAsType(source, R.id.rule_item_address, "field 'ruleItemTitle'", TextView.class);
    target.ruleItemContent = Utils.findRequiredViewAsType(source, R.id.rule_item_content, "field 'ruleItemContent'", TextView.class);
    target.ruleItemType = Utils.findRequiredViewAsType(source, R.id.rule_item_type, "field 'ruleItemType'", TextView.class);
    target.ruleItemTime = Utils.findRequiredViewAsType(source, R.id.rule_item_time, "field 'ruleItemTime'", TextView.class);
  }

  @Override
  public void unbind() {
    RuleMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what later calls detect as "already cleared".
    this.target = null;

    target.ruleItemmodel = null;
    target.ruleItemposition = null;
    target.ruleItemTitle = null;
    target.ruleItemContent = null;
    target.ruleItemType = null;
    target.ruleItemTime = null;
  }
}
