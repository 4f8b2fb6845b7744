/*
 * Finds the three text views of a RuleMessageListdapter row by id and stores them in its
 * ViewHolder; unbind nulls them and can run only once, because a second call throws
 * IllegalStateException.
 */
package com.talbeza.healson.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class RuleMessageListdapter$ViewHolder_ViewBinding implements Unbinder {
  private RuleMessageListdapter.ViewHolder target;

  @UiThread
  public RuleMessageListdapter$ViewHolder_ViewBinding(RuleMessageListdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or is not a TextView, naming the field in the error.
    target.rulemItemDeviceType = Utils.findRequiredViewAsType(source, R.id.rulem_item_deviceType, "field 'rulemItemDeviceType'", TextView.class);
    target.rulemItemAlermType = Utils.findRequiredViewAsType(source, R.id.rulem_item_alermType, "field 'rulemItemAlermType'", TextView.class);
    target.rulemItemTm = Utils.findRequiredViewAsType(source, R.id.rulem_item_tm, "field 'rulemItemTm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RuleMessageListdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rulemItemDeviceType = null;
    target.rulemItemAlermType = null;
    target.rulemItemTm = null;
  }
}
