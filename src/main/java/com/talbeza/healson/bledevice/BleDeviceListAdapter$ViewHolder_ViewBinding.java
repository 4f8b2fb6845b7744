/*
 * Looks up the five row views of a BleDeviceListAdapter row by id and casts each to its declared
 * type. It throws when any one is absent, so a row layout lacking one fails when the holder is
 * created. unbind nulls the same five fields and may run only once.
 */
package com.talbeza.healson.bledevice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class BleDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BleDeviceListAdapter.ViewHolder target;

    /**
     * There is no single-argument constructor here. The holder passes its own item view as the
     * root to search.
     */
    public BleDeviceListAdapter$ViewHolder_ViewBinding(BleDeviceListAdapter.ViewHolder target, View view) {
        this.target = target;
        target.itemBleIsconnect = Utils.findRequiredViewAsType(view, R.id.item_ble_isconnect, "field 'itemBleIsconnect'", LinearLayout.class);
        target.itemBleIson = Utils.findRequiredViewAsType(view, R.id.item_ble_ison, "field 'itemBleIson'", LinearLayout.class);
        target.itemBleButton = Utils.findRequiredViewAsType(view, R.id.item_ble_button, "field 'itemBleButton'", TextView.class);
        target.itemBleName = Utils.findRequiredViewAsType(view, R.id.item_ble_name, "field 'itemBleName'", TextView.class);
        target.itemBleMac = Utils.findRequiredViewAsType(view, R.id.item_ble_mac, "field 'itemBleMac'", TextView.class);
    }

    @Override
    public void unbind() {
        BleDeviceListAdapter.ViewHolder target = this.target;
        if (target == null) {
            // Repeating unbind throws, because target was cleared by the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemBleIsconnect = null;
        target.itemBleIson = null;
        target.itemBleButton = null;
        target.itemBleName = null;
        target.itemBleMac = null;
    }
}
