/*
 * Ties a ConditionAdapter row's name text and selection image to the holder's fields. Each view is
 * looked up by id and type, and the lookup fails if one is missing. unbind nulls both fields and
 * works only once.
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

public class ConditionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConditionAdapter.ViewHolder target;

  @UiThread
  public ConditionAdapter$ViewHolder_ViewBinding(ConditionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.conItemName = Utils.findRequiredViewAsType(source, R.id.con_item_name, "field 'conItemName'", TextView.class);
    target.conItemState = Utils.findRequiredViewAsType(source, R.id.con_item_state, "field 'conItemState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConditionAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, because the first unbind already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conItemName = null;
    target.conItemState = null;
  }
}
