/*
 * Connects the two text fields of a FireMessageAdapter.ViewHolder to the lottery_phone and
 * lottery_content views, and clears them on unbind. A second unbind throws.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class FireMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FireMessageAdapter.ViewHolder target;

  public FireMessageAdapter$ViewHolder_ViewBinding(FireMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field named lotteryTime takes the view whose id is lottery_phone.
    target.lotteryTime = Utils.findRequiredViewAsType(source, R.id.lottery_phone, "field 'lotteryTime'", TextView.class);
    target.lotteryContent = Utils.findRequiredViewAsType(source, R.id.lottery_content, "field 'lotteryContent'", TextView.class);
  }

  @Override
  public void unbind() {
    FireMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lotteryTime = null;
    target.lotteryContent = null;
  }
}
