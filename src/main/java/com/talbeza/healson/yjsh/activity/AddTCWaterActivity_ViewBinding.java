/*
 * Looks up the add-water form's nine views by id, assigns them to the activity's fields, and sends
 * clicks on the address text and the add button to onViewClicked through debouncing listeners.
 * unbind clears every field and both listeners and may run only once.
 */
package com.talbeza.healson.yjsh.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class AddTCWaterActivity_ViewBinding implements Unbinder {
    private AddTCWaterActivity target;

    private View addressView;
    private View addButtonView;

    /**
     * Binds against the window's decor view, so it needs the layout to be set first; a required
     * view that is missing makes the lookup throw.
     */
    public AddTCWaterActivity_ViewBinding(AddTCWaterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddTCWaterActivity_ViewBinding(final AddTCWaterActivity target, View source) {
        this.target = target;

        target.waterPositionname = Utils.findRequiredViewAsType(source, R.id.tcwater_positionname, "field 'waterPositionname'", EditText.class);
        target.waterDevicecode = Utils.findRequiredViewAsType(source, R.id.tcwater_devicecode, "field 'waterDevicecode'", EditText.class);
        target.waterId = Utils.findRequiredViewAsType(source, R.id.tcwater_id, "field 'waterId'", EditText.class);
        target.waterImei = Utils.findRequiredViewAsType(source, R.id.tcwater_imei, "field 'waterImei'", EditText.class);
        target.devicenumber = Utils.findRequiredViewAsType(source, R.id.tcwater_devicenumber, "field 'devicenumber'", EditText.class);
        // The address view is both a field and a click target, so it is kept here for unbind to
        // detach its listener.
        addressView = Utils.findRequiredView(source, R.id.tcwater_address, "field 'waterAddress' and method 'onViewClicked'");
        target.waterAddress = Utils.castView(addressView, R.id.tcwater_address, "field 'waterAddress'", TextView.class);
        // The debouncing listener drops rapid repeat clicks, so one tap triggers one call to
        // onViewClicked.
        addressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Kept for the same reason as addressView; a fast double tap on add does not post the
        // device twice.
        addButtonView = Utils.findRequiredView(source, R.id.tcwater_add, "field 'waterAdd' and method 'onViewClicked'");
        target.waterAdd = Utils.castView(addButtonView, R.id.tcwater_add, "field 'waterAdd'", Button.class);
        addButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.waterruleTime = Utils.findRequiredViewAsType(source, R.id.tcwaterrule_time, "field 'waterruleTime'", EditText.class);
        target.waterruleCount = Utils.findRequiredViewAsType(source, R.id.tcwaterrule_count, "field 'waterruleCount'", EditText.class);
    }

    @Override
    public void unbind() {
        AddTCWaterActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.waterPositionname = null;
        target.waterDevicecode = null;
        target.waterId = null;
        target.waterImei = null;
        target.devicenumber = null;
        target.waterAddress = null;
        target.waterAdd = null;
        target.waterruleTime = null;
        target.waterruleCount = null;

        // Detaching the listeners drops the views' references to the activity through the click
        // callbacks.
        addressView.setOnClickListener(null);
        addressView = null;
        addButtonView.setOnClickListener(null);
        addButtonView = null;
    }
}
