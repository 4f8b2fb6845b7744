/*
 * Static screen that shows the heart-rate level explanation; it only sets the layout, title and
 * back button.
 */
package com.talbeza.healson.aqg;

import android.os.Bundle;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

/**
 * 心率等级 Activity
 */

public class AqgHeartRateLevelActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_heart_rate_level);
        setActivityTitle("心率值说明");
        registerBackBtn();
    }
}
