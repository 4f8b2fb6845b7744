/*
 * Binds the required bottom_device_rec view to BleDeviceSleepActivity.bottomDeviceRec as a
 * MyRecyclerview, throwing if it is absent or of another type. unbind nulls the field.
 */
package com.talbeza.healson.bledevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class BleDeviceSleepActivity_ViewBinding implements Unbinder {
    private BleDeviceSleepActivity target;

    public BleDeviceSleepActivity_ViewBinding(BleDeviceSleepActivity activity) {
        // The single-argument form searches the activity's whole decor view, so the content view
        // must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    public BleDeviceSleepActivity_ViewBinding(BleDeviceSleepActivity target, View view) {
        this.target = target;
        target.bottomDeviceRec = Utils.findRequiredViewAsType(view, R.id.bottom_device_rec, "field 'bottomDeviceRec'", MyRecyclerview.class);
    }

    @Override
    public void unbind() {
        BleDeviceSleepActivity target = this.target;
        if (target == null) {
            // A repeated unbind throws, since the first call clears target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.bottomDeviceRec = null;
    }
}
