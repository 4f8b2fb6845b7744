/*
 * Shows a menu of record categories for one device and opens the matching record list when a row
 * is tapped. onCreate wires every row to the shared click handler and, when the "type" extra is 5,
 * hides the fall row together with its divider. onClick picks one of four list screens by view id
 * and forwards the "deviceId" extra this screen was started with.
 */
package com.talbeza.healson.aqg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

public class AqgRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * line is the divider under the fall row; it is hidden only together with fallRecordView, and
     * is never given a click listener.
     */
    private View sosRecrodView, barrierRecordView, fallRecordView,temperature,line;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_record);
        setActivityTitle("记录信息");
        registerBackBtn();

        sosRecrodView = findViewById(R.id.rl_sos_record);
        barrierRecordView = findViewById(R.id.rl_barrier_record);
        fallRecordView = findViewById(R.id.rl_fall_record);
        temperature = findViewById(R.id.rl_fall_temperature);
        line = findViewById(R.id.rl_fall_recordline);

        sosRecrodView.setOnClickListener(this);
        fallRecordView.setOnClickListener(this);
        barrierRecordView.setOnClickListener(this);
        barrierRecordView.setOnClickListener(this);
        temperature.setOnClickListener(this);

        // The default of -1 means a launch without a "type" extra keeps every row visible.
        if (getIntent().getIntExtra("type", -1) == 5){
            fallRecordView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Every branch forwards the same "deviceId" string unchanged, so a launch without that
        // extra passes null on to the list screen.
        int id = v.getId();
        if (id == R.id.rl_sos_record) {
            Intent intent = new Intent(this, AqgSosRecordActivity.class);
            intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
            startActivity(intent);
        }else if (id ==  R.id.rl_barrier_record){
            Intent intent = new Intent(this, AqgRecordBarrierActivity.class);
            intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
            startActivity(intent);
        }else if (id == R.id.rl_fall_record){
            Intent intent = new Intent(this, AqgFallRecordActivity.class);
            intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
            startActivity(intent);
        }else if (id == R.id.rl_fall_temperature){
            Intent intent = new Intent(this, AqgTemperatureRecordActivity.class);
            intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
            startActivity(intent);
        }

    }


}
