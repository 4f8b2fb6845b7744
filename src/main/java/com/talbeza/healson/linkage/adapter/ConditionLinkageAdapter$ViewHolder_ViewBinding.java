/*
 * Binds a ConditionLinkageAdapter row's name TextView and its GroupChooseView to the holder. Each
 * view is looked up by id, and the lookup fails when a view is absent or of another type. unbind
 * clears both fields.
 */
package com.talbeza.healson.linkage.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.GroupChooseView;
import com.talbeza.health.R;

public class ConditionLinkageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConditionLinkageAdapter.ViewHolder target;

  @UiThread
  public ConditionLinkageAdapter$ViewHolder_ViewBinding(ConditionLinkageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.conAgeitemName = Utils.findRequiredViewAsType(source, R.id.con_ageitem_name, "field 'conAgeitemName'", TextView.class);
    target.conAgeitemState = Utils.findRequiredViewAsType(source, R.id.con_ageitem_state, "field 'conAgeitemState'", GroupChooseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConditionLinkageAdapter.ViewHolder target = this.target;
    // A cleared target means the bindings were already released, so unbinding twice throws rather
    // than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conAgeitemName = null;
    target.conAgeitemState = null;
  }
}
