/*
 * Shows one heart-rate reading passed in the intent. It draws the value, labels it by range and
 * formats the reading time. A tap on the level row opens the screen that explains the ranges.
 */
package com.talbeza.healson.aqg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

/**
 * 心率 活动界面
 */
public class AqgHeartRateNowActivity extends BaseActivity{

    private HeartRateView heartRateView;
    private TextView timeText;
    private TextView detailText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_heart_rate_now);
        setActivityTitle("心率");
        registerBackBtn();
        heartRateView = (HeartRateView) findViewById(R.id.view_heart_rate);
        timeText = (TextView) findViewById(com.tuya.sdk.log.R.id.tv_time);
        detailText = (TextView) findViewById(R.id.tv_detail);

        // A missing value defaults to 0, which judgeValue labels as "异常".
        int value = getIntent().getIntExtra("value",0);
        heartRateView.setValue(value);
        detailText.setText("心率" + judgeValue(value));

        String time = getIntent().getStringExtra("time");
        // Time strings shorter than 10 characters are treated as missing and shown as dashes.
        if (time != null && time.length() >= 10) {
            time = CalendarUtils.getFormatTime("yyyy年MM月dd日 HH:mm:ss",time);
            timeText.setText(time);
        } else {
            timeText.setText("----");
        }
        findViewById(R.id.rl_level).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AqgHeartRateNowActivity.this,AqgHeartRateLevelActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps a reading to a label using consecutive integer ranges with no gaps from 30 to 119. For
     * example, 72 gives "正常" and 100 gives "较快". Anything below 30 or above 119, such as 0 or 120,
     * falls through to "异常".
     */
    private String judgeValue(int heartRate){
        if (heartRate >= 30 && heartRate <=40){
            return "过低";
        }else if (heartRate >= 41 && heartRate <= 59 ){
            return "较低";
        }else if (heartRate >= 60 && heartRate <= 85 ){
            return "正常";
        }else if (heartRate >= 86 && heartRate <= 100 ){
            return "较快";
        }else if (heartRate >= 101 && heartRate <= 119){
            return "非常快";
        }else {
            return "异常";
        }
    }
}
