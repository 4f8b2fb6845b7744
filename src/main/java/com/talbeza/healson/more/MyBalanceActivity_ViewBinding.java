/*
 * Binds MyBalanceActivity's five view fields to views looked up by id under a root view, and sets
 * the same fields back to null on unbind.
 */
package com.talbeza.healson.more;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBalanceActivity_ViewBinding implements Unbinder {
  private MyBalanceActivity target;

  @UiThread
  public MyBalanceActivity_ViewBinding(MyBalanceActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView or the lookups
    // find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBalanceActivity_ViewBinding(MyBalanceActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field name goes into
    // that error message.
    target.tvBalanceRecharge = Utils.findRequiredViewAsType(source, R.id.tv_balance_recharge, "field 'tvBalanceRecharge'", TextView.class);
    target.tvBalancePay = Utils.findRequiredViewAsType(source, R.id.tv_balance_pay, "field 'tvBalancePay'", TextView.class);
    target.tvBalanceBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance_balance, "field 'tvBalanceBalance'", TextView.class);
    target.balanceList = Utils.findRequiredViewAsType(source, R.id.balance_list, "field 'balanceList'", MyRecyclerview.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.balance_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBalanceActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalanceRecharge = null;
    target.tvBalancePay = null;
    target.tvBalanceBalance = null;
    target.balanceList = null;
    target.smartRefreshLayout = null;
  }
}
