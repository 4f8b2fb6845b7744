/*
 * Opens the sleep data screen. It sets the layout, scales the window views and binds
 * bottomDeviceRec. It then passes that view to BaseActivity's initRecyclerview and hands a
 * BleDeviceSleepTabAdapter to setList.
 */
package com.talbeza.healson.bledevice;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class BleDeviceSleepActivity extends BaseActivity {
    @BindView(R.id.bottom_device_rec)
    MyRecyclerview bottomDeviceRec;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_sleep_device);
        try {
            // A scaling failure is ignored so the screen still opens.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        // Binding must come after setContentView so bottomDeviceRec is found before
        // initRecyclerview uses it.
        ButterKnife.bind(this);

        setActivityTitle("睡眠数据");

        registerBackBtn();

        initRecyclerview(bottomDeviceRec);
        setList(new BleDeviceSleepTabAdapter(this));
    }
}
