/*
 * Lets the user pick one of two device types before adding a device, then opens the matching next
 * screen. Tapping an option stores it in type, colors that option red and resets the other. The
 * next button reads type and starts AddGwDeviceFirstActivity for 1 or SensorTypeChooseActivity for
 * 2. The back view just finishes the screen.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class YjChooseTypeActivity extends BaseActivity implements View.OnClickListener {

    private TextView yjtype_gw;
    private TextView yjtype_subeq;
    private TextView yjtype_next;

    /**
     * 0 means nothing chosen yet, 1 the yjtype_gw option and 2 the yjtype_subeq option; only
     * onClick changes it.
     */
    private int type = 0;
    private TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjk_add_type_choose);
        tvBack = (TextView) findViewById(R.id.tv_back);
        yjtype_gw = (TextView) findViewById(R.id.yjtype_gw);
        yjtype_subeq = (TextView) findViewById(R.id.yjtype_subeq);
        yjtype_next = (TextView) findViewById(R.id.yjtype_next);
        yjtype_gw.setOnClickListener(this);
        yjtype_subeq.setOnClickListener(this);
        yjtype_next.setOnClickListener(this);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves all three views and tells them apart by id; the back view has its own
        // listener.
        switch (view.getId()) {
            case R.id.yjtype_gw:
                type = 1;
                yjtype_gw.setTextColor(getResources().getColor(R.color.red));
                // With only two options, resetting the other one to #222222 leaves exactly one
                // highlighted.
                yjtype_subeq.setTextColor(Color.parseColor("#222222"));
                break;
            case R.id.yjtype_subeq:
                type = 2;
                yjtype_subeq.setTextColor(getResources().getColor(R.color.red));
                yjtype_gw.setTextColor(Color.parseColor("#222222"));
                break;
            case R.id.yjtype_next:
                // Until either option is tapped, next only shows a toast and stays on this screen.
                if (type == 0) {
                    showToast("请选择设备类型");
                    return;
                }
                // Any type other than 1 reaches the else branch, and here that can only be 2. This
                // screen is not finished, so pressing back on the next screen returns here.
                if (type == 1) {
                    startActivity(new Intent(this, AddGwDeviceFirstActivity.class));
                } else {
                    startActivity(new Intent(this, SensorTypeChooseActivity.class));

                }
                break;
        }
    }

}
