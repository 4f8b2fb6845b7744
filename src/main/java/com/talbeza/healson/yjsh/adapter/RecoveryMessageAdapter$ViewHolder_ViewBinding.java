/*
 * Binds three TextView fields of a RecoveryMessageAdapter row holder to views in the inflated row
 * by id, and clears them again in unbind. A second unbind throws because the first one already
 * nulled target.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class RecoveryMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecoveryMessageAdapter.ViewHolder target;

  public RecoveryMessageAdapter$ViewHolder_ViewBinding(RecoveryMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ruleItemmodel = Utils.findRequiredViewAsType(source, R.id.rule_item_model, "field 'ruleItemmodel'", TextView.class);
    target.ruleItemposition = Utils.findRequiredViewAsType(source, R.id.rule_item_position, "field 'ruleItemposition'", TextView.class);
    // ruleItemTitle comes from the rule_item_address view. Each lookup throws, naming the field,
    // if the view is missing or is not a TextView.
    target.ruleItemTitle = Utils.findRequiredViewAsType(source, R.id.rule_item_address, "field 'ruleItemTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RecoveryMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.ruleItemmodel = null;
    target.ruleItemposition = null;
    target.ruleItemTitle = null;
  }
}
