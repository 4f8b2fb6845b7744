/*
 * Binds the two TextView fields of a SensorMessageAdapter row holder to views in the row by id,
 * and nulls them on unbind. A second unbind throws because target is already cleared.
 */
package com.talbeza.healson.yjsh.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class SensorMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SensorMessageAdapter.ViewHolder target;

    public SensorMessageAdapter$ViewHolder_ViewBinding(SensorMessageAdapter.ViewHolder target,
            View source) {
        this.target = target;

        // lotteryTime is filled from the lottery_phone view; a missing or non-TextView view throws
        // with the field name.
        target.lotteryTime = Utils.findRequiredViewAsType(source, R.id.lottery_phone, "field 'lotteryTime'", TextView.class);
        target.lotteryContent = Utils.findRequiredViewAsType(source, R.id.lottery_content, "field 'lotteryContent'", TextView.class);
    }

    @Override
    public void unbind() {
        SensorMessageAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what a repeated unbind detects.
        this.target = null;

        target.lotteryTime = null;
        target.lotteryContent = null;
    }
}
