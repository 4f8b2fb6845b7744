/*
 * Connects the three views of an AddStartConditionAdapter row to the holder's fields, and later
 * clears them. The constructor looks up each view by id in the row's root and casts it, and it
 * fails when a view is absent. unbind releases the holder once.
 */
package com.talbeza.healson.linkage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class AddStartConditionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddStartConditionAdapter.ViewHolder target;

  @UiThread
  public AddStartConditionAdapter$ViewHolder_ViewBinding(AddStartConditionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.addCondationIcon = Utils.findRequiredViewAsType(source, R.id.add_condation_icon, "field 'addCondationIcon'", ImageView.class);
    target.addCondationGroup = Utils.findRequiredViewAsType(source, R.id.add_condation_group, "field 'addCondationGroup'", TextView.class);
    target.addCondationTitle = Utils.findRequiredViewAsType(source, R.id.add_condation_title, "field 'addCondationTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddStartConditionAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addCondationIcon = null;
    target.addCondationGroup = null;
    target.addCondationTitle = null;
  }
}
