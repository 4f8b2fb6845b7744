/*
 * Shows a fixed layout titled 视频监控设备 with a registered back button and no other logic.
 */
package com.talbeza.healson.detection.video;

import android.os.Bundle;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class NotConnectedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_notconnected);
        registerBackBtn();
        setActivityTitle("视频监控设备");
    }
}
