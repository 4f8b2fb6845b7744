/*
 * Sets a device's SOS dial-cycle count through two switches: the first stands for 1 and the second
 * for 9. The "times" extra chooses which switch starts on. Any toggle records the chosen value in
 * tryTimes and posts it to the device-update URL with the deviceId. When the post succeeds, both
 * switches are set to match and the value is put into the activity result as "times". Switching
 * one on or the other off picks the same value, so the two act as an exclusive pair.
 */
package com.talbeza.healson.aqg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

public class AqgSettingSosDialTimesActivity extends BaseActivity {

    private SwitchView modelOneSwitch;
    private SwitchView modelTwoSwitch;

    /**
     * This holds the last requested value, 1 or 9, and onSuccess reads it to decide which switch
     * ends up on.
     */
    private int tryTimes;
    private Loader<StringRequest> updateLoader;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_setting_sos_dail_times);
        setActivityTitle("紧急呼叫模式");
        registerBackBtn();
        deviceId = getIntent().getStringExtra("deviceId");

        // This needs extras on the intent. A missing value gives 0, and like any value other than
        // 1 or 9 it leaves both switches off.
        int times = getIntent().getExtras().getInt("times", 0);

        modelOneSwitch = (SwitchView) findViewById(R.id.sv_model_one);
        modelTwoSwitch = (SwitchView) findViewById(R.id.sv_model_two);
        if (times == 1) {
            modelOneSwitch.setOpened(true);
            modelTwoSwitch.setOpened(false);
        } else if (times == 9) {
            modelOneSwitch.setOpened(false);
            modelTwoSwitch.setOpened(true);
        } else {
            modelOneSwitch.setOpened(false);
            modelTwoSwitch.setOpened(false);
        }

        modelOneSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                tryTimes = 1;
                updateDevice("&sos_dial_cycle_times="+tryTimes);
            }

            @Override
            public void toggleToOff(View view) {
                // Turning the first switch off means the second mode, so this sends 9, the same as
                // switching the second one on.
                tryTimes = 9;
                updateDevice("&sos_dial_cycle_times="+tryTimes);
            }
        });
        modelTwoSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                tryTimes = 9;
                updateDevice("&sos_dial_cycle_times="+tryTimes);

            }

            @Override
            public void toggleToOff(View view) {
                tryTimes = 1;
                updateDevice("&sos_dial_cycle_times="+tryTimes);
            }
        });

    }

    /**
     * A new loader replaces the field on each call. onSuccess reads tryTimes when the response
     * arrives, not a value saved with that request.
     */
    private void updateDevice(String content) {
        updateLoader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest response) {
                super.onSuccess(response);
                if (updateLoader != null) {
                    dismissLoading();
                    // toggleSwitch is called on both switches, so exactly one is on after a
                    // successful update.
                    if (tryTimes == 1) {
                        modelOneSwitch.toggleSwitch(true);
                        modelTwoSwitch.toggleSwitch(false);
                        Intent intent = new Intent();
                        intent.putExtra("times", tryTimes);
                        // The activity stays open; the caller gets this result when the user
                        // leaves.
                        setResult(Activity.RESULT_OK, intent);
                        } else if (tryTimes == 9) {
                        Intent intent = new Intent();
                        modelTwoSwitch.toggleSwitch(true);
                        modelOneSwitch.toggleSwitch(false);
                        intent.putExtra("times", tryTimes);
                        setResult(Activity.RESULT_OK, intent);

                    }


                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (updateLoader != null) {
                    dismissLoading();
                    // The server's error message is shown as it comes.
                    showToast(msg);
                }
            }
        };

        String url = Url.getAqgUpdateDeviceInfoUrl();
        // content brings its own leading "&", giving a body such as
        // "deviceId=<id>&sos_dial_cycle_times=9".
        String postContent = "deviceId="+deviceId+content;
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false);
        // The loading indicator opened here is closed in either callback.
        showLoading();
        updateLoader.loadAssessByPostAsync(url,postContent, this, config);
    }
}
