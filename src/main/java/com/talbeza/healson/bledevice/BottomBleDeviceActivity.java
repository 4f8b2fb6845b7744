/*
 * Shows the latest readings of the connected watch (steps, heart rate, blood pressure, blood
 * oxygen, temperature) and keeps the server's step count in line with the watch. On each resume,
 * loadDevice posts the current MAC to the server. Its success handler sets the title, shows or
 * hides sections by device name, then runs a chain: heart rate, blood pressure, blood oxygen,
 * temperature, and finally synchStep. Each link fills its section when data exists and moves on
 * either way. synchStep registers a step listener on the shared watch connection and requests the
 * watch's count; a differing count is posted back and the device reloaded. bleDevice holds the
 * last server result that every link reads, and section taps open detail screens.
 */
package com.talbeza.healson.bledevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.NewWatchUtils;
import com.talbeza.healson.view.OnUpdateListener;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BottomBleDeviceActivity extends BaseActivity {
    @BindView(R.id.bble_step_time)
    TextView bbleStepTime;
    @BindView(R.id.bble_step_step)
    TextView bbleStepStep;
    @BindView(R.id.bble_step_bg)
    LinearLayout bbleStepBg;
    @BindView(R.id.bble_heartrate_time)
    TextView bbleHeartrateTime;
    @BindView(R.id.bble_heartrate_heartrate)
    TextView bbleHeartrateHeartrate;
    @BindView(R.id.bble_heartrate_bg)
    LinearLayout bbleHeartrateBg;
    @BindView(R.id.bble_bloodpress_time)
    TextView bbleBloodpressTime;
    @BindView(R.id.bble_bloodpress_bloodpress)
    TextView bbleBloodpressBloodpress;
    @BindView(R.id.bble_bloodpress_bg)
    LinearLayout bbleBloodpressBg;
    @BindView(R.id.bble_bloodox_time)
    TextView bbleBloodoxTime;
    @BindView(R.id.bble_bloodox_bloodox)
    TextView bbleBloodoxBloodox;
    @BindView(R.id.bble_bloodox_bg)
    LinearLayout bbleBloodoxBg;
    @BindView(R.id.bble_temp_time)
    TextView bbleTempTime;
    @BindView(R.id.bble_temp_temp)
    TextView bbleTempTemp;
    @BindView(R.id.bble_temp_bg)
    LinearLayout bbleTempBg;
    @BindView(R.id.bble_sleep_pic)
    ImageView bbleSleepPic;
    @BindView(R.id.bble_sleep_time)
    TextView bbleSleepTime;
    @BindView(R.id.bble_sleep_sleep)
    TextView bbleSleepSleep;
    @BindView(R.id.bble_sleep_bg)
    LinearLayout bbleSleepBg;
    /**
     * Last server result for the current MAC; null until the first load succeeds, and read by
     * every synch method and by the step tap handler.
     */
    private BleDeviceBottom bleDevice;


    /**
     * Created on the first loadDevice call and reused for every later load, so repeated resumes do
     * not build new loaders.
     */
    private Loader<BleDeviceBottom> devicesLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_bottom_bledevice);
        // Any exception from screen scaling is caught and dropped, so view binding and setup below
        // still run.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        // Views must be bound before the date labels below are set, or these fields would still be
        // null.
        ButterKnife.bind(this);
        registerBackBtn();
        // The temperature, blood oxygen and blood pressure time labels start with today's date
        // from getTime; synchTemp, synchBloodxg and synchBloodPress replace them with a reading's
        // dataTime when one exists.
        nowDate = getTime();
        bbleTempTime.setText(nowDate);
        bbleBloodoxTime.setText(nowDate);
        bbleBloodpressTime.setText(nowDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the device record every time the screen returns to the foreground, then
        // reconnects the shared NewWatchUtils.bleDevice if it is not connected; the reload does
        // not wait for the connection.
        loadDevice();
        if(!NewWatchUtils.bleDevice.isConnected()){
            NewWatchUtils.bleDevice.connect();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the listener registered in synchStep so the shared connection stops calling into
        // this finished activity.
        NewWatchUtils.bleConnection.setStepChangeListener(null);
        super.onDestroy();
    }

    /**
     * Posts mac=<current MAC> to the device-message endpoint with caching off and a login check,
     * behind a loading indicator; success drives the section chain, and an error message is shown
     * as a toast.
     */
    private void loadDevice() {
        if (devicesLoader == null) {
            devicesLoader = new Loader<BleDeviceBottom>(this) {
                @Override
                public void onSuccess(BleDeviceBottom result) {
                    super.onSuccess(result);
                    if (devicesLoader != null) {
                        dismissLoading();
                        setActivityTitle(result.data.deviceName);
                        // Name rules: exactly W94 in any case shows blood pressure and
                        // temperature; a name containing B105 or B104 (case-sensitive) hides both;
                        // exactly NK08C, D6S or GTR in any case shows blood pressure only; any
                        // other name leaves the layout's visibility as it is.
                        if (result.data.deviceName.equalsIgnoreCase("W94")){
                            bbleBloodpressBg.setVisibility(View.VISIBLE);
                            bbleTempBg.setVisibility(View.VISIBLE);
                        }else if (result.data.deviceName.contains("B105") || result.data.deviceName.contains("B104")){
                            bbleBloodpressBg.setVisibility(View.GONE);
                            bbleTempBg.setVisibility(View.GONE);
                        }else if (result.data.deviceName.equalsIgnoreCase("NK08C") || result.data.deviceName.equalsIgnoreCase("D6S") || result.data.deviceName.equalsIgnoreCase("GTR")){
                            bbleBloodpressBg.setVisibility(View.VISIBLE);
                            bbleTempBg.setVisibility(View.GONE);
                        }
                        // Stored before the chain starts because every synch method reads
                        // bleDevice rather than a parameter.
                        bleDevice = result;
                        if (bleDevice.getPedometerData()!=null) {
                            bbleStepStep.setText(bleDevice.getPedometerData().steps + "步");
                            bbleStepTime.setText(bleDevice.getPedometerData().dataTime);
                        }
                        // Starts the fixed chain heart rate, blood pressure, blood oxygen,
                        // temperature, steps; each link calls the next whether or not it had data.
                        synchHeartRate();
                    }
                }

                @Override
                public void onError(String ex) {
                    super.onError(ex);
                    if (devicesLoader != null) {
                        dismissLoading();
                        showToast(ex);
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.BLEDEVICEMESSAGEAG;
        String mac = "mac=" + NewWatchUtils.currentMac;
        showLoading();
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        devicesLoader.loadAssessByPostAsync(url, mac,this, loadConfig);
    }

    /**
     * Shows blood oxygen as a percentage, e.g. ox 98 gives "98%", when data exists, then continues
     * to synchTemp either way.
     */
    private void synchBloodxg() {

        if (bleDevice.bloodOxygenData != null) {
            bbleBloodoxBloodox.setText(bleDevice.bloodOxygenData.ox + "%");
            bbleBloodoxTime.setText(bleDevice.bloodOxygenData.dataTime);
            synchTemp();
        } else {
            synchTemp();
        }
    }

    /**
     * Shows temperature with a Celsius suffix when present and always goes on to synchStep, the
     * last link of the chain.
     */
    private void synchTemp() {

        if (bleDevice.temData != null) {
            bbleTempTemp.setText(bleDevice.temData.temperature + "℃");
            bbleTempTime.setText(bleDevice.temData.dataTime);
            synchStep();
        } else {
            synchStep();
        }
    }

    /**
     * Shows systolic/diastolic, e.g. sbp 120 and dbp 80 give "120/80mmhg", then continues to
     * synchBloodxg with or without data.
     */
    private void synchBloodPress() {

        if (bleDevice.bloodPressureData != null) {
            bbleBloodpressBloodpress.setText(bleDevice.bloodPressureData.sbp + "/" + bleDevice.bloodPressureData.dbp + "mmhg");
            bbleBloodpressTime.setText(bleDevice.bloodPressureData.dataTime);
            synchBloodxg();
        } else {
            synchBloodxg();
        }
    }

    /**
     * First link of the chain: shows heart rate with a bpm suffix if present, then always calls
     * synchBloodPress.
     */
    private void synchHeartRate() {
        if (bleDevice.heartData != null) {
            bbleHeartrateHeartrate.setText(bleDevice.heartData.heartrate + "bpm");
            bbleHeartrateTime.setText(bleDevice.heartData.dataTime);
            synchBloodPress();
        } else {
            synchBloodPress();
        }
    }

    /**
     * Replaces any earlier step listener on the shared connection with one that reads the current
     * bleDevice, then requests a step sync; the watch's answer arrives in onStepChange.
     */
    private void synchStep() {

        NewWatchUtils.bleConnection.setStepChangeListener(new CRPStepChangeListener() {
            @Override
            public void onStepChange(final CRPStepInfo crpStepInfo) {
                // bbleTempTime is null once the bindings are cleared, so this check drops
                // callbacks that arrive after the views are gone.
                if (bbleTempTime != null) {
                    // View updates and uploads are posted with runOnUiThread so they run on the
                    // main thread whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bleDevice.getPedometerData()!=null) {
                                bbleStepStep.setText(bleDevice.getPedometerData().steps + "步");
                                bbleStepTime.setText(bleDevice.getPedometerData().dataTime);
                            }
                            if (bbleTempTime != null) {
                                // With no step record on the server, the watch reading is posted
                                // and the device reloaded; the reload runs synchStep again, which
                                // uploads again only while the record is still missing or differs.
                                if (bleDevice.getPedometerData() == null) {
                                    // Body fragment appended after the MAC: steps 1350 gives
                                    // "&steps=1350&calorie=…&distance=…&time=…" with the watch's
                                    // other values.
                                    String param = "&steps=" + crpStepInfo.getSteps() + "&calorie=" + crpStepInfo.getCalories() + "&distance=" + crpStepInfo.getDistance() + "&time=" + crpStepInfo.getTime();
                                    operateDevice(param, new OnUpdateListener() {
                                        @Override
                                        public void onSuccess(StringRequest request) {
                                            if (bleDevice != null) {
                                                loadDevice();
                                                dismissLoading();
                                            }
                                        }

                                        @Override
                                        public void onError(String err) {
                                            if (bleDevice != null) {
                                                loadDevice();
                                                dismissLoading();
                                            }
                                        }
                                    });
                                } else if (TextUtils.isEmpty(bleDevice.getPedometerData().steps) ||
                                !String.valueOf(crpStepInfo.getSteps()).equals(bleDevice.getPedometerData().steps)) {
                                    // Reached when the server's steps text is empty or differs as
                                    // a string from the watch count: server "1200" and watch 1350
                                    // compare "1350" with "1200" and upload, while equal counts
                                    // post nothing.
                                    final String param = "&steps=" + crpStepInfo.getSteps() + "&calorie=" + crpStepInfo.getCalories() + "&distance=" + crpStepInfo.getDistance() + "&time=" + crpStepInfo.getTime();
                                    operateDevice(param, new OnUpdateListener() {
                                        @Override
                                        public void onSuccess(StringRequest request) {
                                            if (bleDevice != null) {
                                                // Caches the watch value as the server's steps, so
                                                // the same reading arriving again matches and is not
                                                // uploaded.
                                                bleDevice.getPedometerData().steps = String.valueOf(crpStepInfo.getSteps());
                                                bbleStepStep.setText(bleDevice.getPedometerData().steps + "步");
                                                bbleStepTime.setText(bleDevice.getPedometerData().dataTime);
                                                // Allows one full reload per activity instance after
                                                // a step upload; later uploads only refresh the step
                                                // labels.
                                                if (!isFirstRefresh){
                                                    loadDevice();
                                                    isFirstRefresh = true;
                                                }
                                                dismissLoading();
                                            }
                                        }

                                        @Override
                                        public void onError(String err) {
                                            if (bleDevice != null) {
                                                bbleStepStep.setText(bleDevice.getPedometerData().steps + "步");
                                                bbleStepTime.setText(bleDevice.getPedometerData().dataTime);
                                                if (!isFirstRefresh){
                                                    loadDevice();
                                                    isFirstRefresh = true;
                                                }
                                                dismissLoading();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onPastStepChange(int i, CRPStepInfo crpStepInfo) {
            }
        });

        // The step sync is requested only while the views are still bound.
        if (bbleTempTime != null) {
            NewWatchUtils.bleConnection.syncStep();
        }
    }


    private boolean isgettemp = true;


    private void updateDevice(String url, String params, final OnUpdateListener listener) {
        Loader<StringRequest> tempLoader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest result) {
                super.onSuccess(result);
                dismissLoading();
                listener.onSuccess(result);
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                dismissLoading();
                showToast(ex);
            }
        };
        String urlo = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + url;
        String macs = "mac=" + NewWatchUtils.currentMac + "&" + params;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        tempLoader.loadAssessByPostAsync(urlo, macs, this, loadConfig);
    }

    /**
     * Starts false and becomes true after the first reload triggered by a step upload; nothing in
     * this class sets it back.
     */
    public boolean isFirstRefresh = false;


    /**
     * Posts mac=<current MAC> followed by param, which must start with "&" to form a valid body,
     * to the step endpoint; success calls listener.onSuccess(null), and an error message is shown
     * as a toast.
     */
    private void operateDevice(String param, final OnUpdateListener listener) {
        Loader<EmptyRequest> tempLoader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest result) {
                super.onSuccess(result);
                dismissLoading();
                listener.onSuccess(null);
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                dismissLoading();
                showToast(ex);
            }
        };
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.BLEDEVICSTEP;
        String macs = "mac=" + NewWatchUtils.currentMac + param;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        tempLoader.loadAssessByPostAsync(url, macs, this, loadConfig);
    }

    /**
     * Today's date text, computed once in onCreate and used as the initial time label.
     */
    public String nowDate;

    /**
     * Formats the current moment in the GMT+08 zone with the pattern yyyy年MM月dd日, so the label
     * follows that zone's calendar day whatever zone the phone uses.
     */
    public String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);

    }

    /**
     * Routes taps on the section containers, bound through the ViewBinding class, to their detail
     * screens.
     */
    @OnClick({R.id.bble_step_bg, R.id.bble_heartrate_bg, R.id.bble_bloodpress_bg, R.id.bble_bloodox_bg, R.id.bble_temp_bg, R.id.bble_sleep_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bble_step_bg:
                // The step screen receives distance, calorie and time from the server's pedometer
                // record, with -1 for each when there is no device result or no record.
                if(bleDevice!=null){
                    startActivity(new Intent(context, BleDeviceStepActivity.class).
                            putExtra("distance", bleDevice.getPedometerData() == null ? -1 : bleDevice.getPedometerData().distance).
                            putExtra("calorie", bleDevice.getPedometerData() == null ? -1 : bleDevice.getPedometerData().calorie).
                            putExtra("time", bleDevice.getPedometerData() == null ? -1 : bleDevice.getPedometerData().time));
                }else {
                    startActivity(new Intent(context, BleDeviceStepActivity.class).
                            putExtra("distance", -1).
                            putExtra("calorie", -1).
                            putExtra("time", -1));
                }
                break;
            case R.id.bble_heartrate_bg:
                startActivity(new Intent(context, BleDeviceHeartRateActivity.class));

                break;
            case R.id.bble_bloodpress_bg:
                startActivity(new Intent(context, BleDeviceBloodPressActivity.class));
                break;
            case R.id.bble_bloodox_bg:
                startActivity(new Intent(context, BleDeviceBloodOxgActivity.class));
                break;
            case R.id.bble_temp_bg:
                startActivity(new Intent(context, BleDeviceTempActivity.class));
                break;
            case R.id.bble_sleep_bg:
                break;
        }
    }
}
