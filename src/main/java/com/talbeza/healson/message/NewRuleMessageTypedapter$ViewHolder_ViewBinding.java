/*
 * Fills and clears the name TextView and the newruletypeItemPic ImageView of a
 * NewRuleMessageTypedapter.ViewHolder by resource id. The constructor does both lookups, and each
 * throws if the id is missing or the view has a different type. unbind sets both fields to null
 * and throws if called a second time.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class NewRuleMessageTypedapter$ViewHolder_ViewBinding implements Unbinder {
  private NewRuleMessageTypedapter.ViewHolder target;

  public NewRuleMessageTypedapter$ViewHolder_ViewBinding(NewRuleMessageTypedapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.newruletype_item_name, "field 'name'", TextView.class);
    target.newruletypeItemPic = Utils.findRequiredViewAsType(source, R.id.newruletype_item_pic, "field 'newruletypeItemPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewRuleMessageTypedapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail.
    this.target = null;

    target.name = null;
    target.newruletypeItemPic = null;
  }
}
