/*
 * Fills the row holder's name field with the required text view found under the row view, and
 * nulls it again on unbind.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class RuleMessageTypedapter$ViewHolder_ViewBinding implements Unbinder {
  private RuleMessageTypedapter.ViewHolder target;

  public RuleMessageTypedapter$ViewHolder_ViewBinding(RuleMessageTypedapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.rule_item_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    RuleMessageTypedapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
