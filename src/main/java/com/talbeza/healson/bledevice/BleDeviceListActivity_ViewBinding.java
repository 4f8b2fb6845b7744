/*
 * Binds the required ble_device_rec view to BleDeviceListActivity.addseosorRec as a
 * MyRecyclerview, throwing if it is missing or of another type. unbind clears the field.
 */
package com.talbeza.healson.bledevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class BleDeviceListActivity_ViewBinding implements Unbinder {
    private BleDeviceListActivity target;

    public BleDeviceListActivity_ViewBinding(BleDeviceListActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public BleDeviceListActivity_ViewBinding(BleDeviceListActivity target, View view) {
        this.target = target;
        target.addseosorRec = Utils.findRequiredViewAsType(view, R.id.ble_device_rec, "field 'addseosorRec'", MyRecyclerview.class);
    }

    @Override
    public void unbind() {
        BleDeviceListActivity target = this.target;
        if (target == null) {
            // A second unbind throws, since the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.addseosorRec = null;
    }
}
