/*
 * Binds the time, type, money and service text views of a BalanceAdapter row to its ViewHolder.
 * Construction fails if any id is absent or is not a TextView, and unbind clears all four
 * references again.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class BalanceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BalanceAdapter.ViewHolder target;

  public BalanceAdapter$ViewHolder_ViewBinding(BalanceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemBalanceTime = Utils.findRequiredViewAsType(source, R.id.item_balance_time, "field 'itemBalanceTime'", TextView.class);
    target.itemBalanceType = Utils.findRequiredViewAsType(source, R.id.item_balance_type, "field 'itemBalanceType'", TextView.class);
    target.itemBalanceMoney = Utils.findRequiredViewAsType(source, R.id.item_balance_money, "field 'itemBalanceMoney'", TextView.class);
    target.itemBalanceService = Utils.findRequiredViewAsType(source, R.id.item_balance_service, "field 'itemBalanceService'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind finds null here and throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBalanceTime = null;
    target.itemBalanceType = null;
    target.itemBalanceMoney = null;
    target.itemBalanceService = null;
  }
}
