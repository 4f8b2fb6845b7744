/*
 * Finds the user's first bound sensor once, then polls its live data. onResume either loads the
 * device list or, once sensorId is known, polls directly. A poll's success or error both render
 * the result and post the next poll. The resumed flag is set in onResume and cleared in onPause,
 * and it gates both polling and rescheduling. onPause and onDestroy also remove the pending poll,
 * and onDestroy nulls both loaders so that late callbacks return without touching views.
 */
package com.talbeza.healson.ssk;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.List;

/**
 * Live view of the user's first bound sleep sensor: online and in-bed state, heart rate and breath.
 * The sensor cloud is asked again every 10 seconds while the screen is in front.
 */
public class SskMonitorActivity extends BaseActivity {

    /**
     * 10 seconds, counted from the end of each response rather than from the start of the request.
     */
    private static final long REFRESH_MS = 10 * 1000;

    private TextView deviceText, statusText, heartText, breathText, timeText;
    private String sensorId;
    private Loader<SskDevicesListBean> devicesLoader;
    private Loader<SskMonitorBean> monitorLoader;
    /**
     * Created with the activity, so refresh runs on the looper of the thread that built it.
     */
    private final Handler handler = new Handler();
    private boolean resumed;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadMonitor();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssk_monitor);
        setActivityTitle("睡睡康监测");
        registerBackBtn();
        deviceText = findViewById(R.id.tv_device);
        statusText = findViewById(R.id.tv_status);
        heartText = findViewById(R.id.tv_heart);
        breathText = findViewById(R.id.tv_breath);
        timeText = findViewById(R.id.tv_time);
        // Starts every field at its placeholder before any data arrives.
        show(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // sensorId persists across pauses, so later resumes skip the device list and poll at once.
        if (sensorId == null) {
            loadDevice();
        } else {
            loadMonitor();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(refresh);
    }

    @Override
    protected void onDestroy() {
        devicesLoader = null;
        monitorLoader = null;
        handler.removeCallbacks(refresh);
        super.onDestroy();
    }

    private void loadDevice() {
        devicesLoader = new Loader<SskDevicesListBean>(this) {
            @Override
            public void onSuccess(List<SskDevicesListBean> result) {
                super.onSuccess(result);
                if (devicesLoader == null) {
                    return;
                }
                dismissLoading();
                // An empty list or a first row with no sensorId counts as unbound; sensorId stays
                // null, so the next resume asks again.
                if (result == null || result.isEmpty() || result.get(0).getSensorId() == null) {
                    deviceText.setText("未绑定睡睡康设备");
                    return;
                }
                SskDevicesListBean device = result.get(0);
                sensorId = device.getSensorId();
                deviceText.setText((device.getDeviceNick() == null ? "" : device.getDeviceNick()) + " " + sensorId);
                // If the screen was paused while the list loaded, loadMonitor returns without
                // polling.
                loadMonitor();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (devicesLoader == null) {
                    return;
                }
                dismissLoading();
                showToast(msg);
            }
        };
        showLoading();
        String url = HttpOperation.BASE_URL + GloableValue.SSKDEVICELIST + "?uid=" + Constant.USERUID;
        devicesLoader.loadAssessByAsync(url, this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }

    private void loadMonitor() {
        // Clearing any queued refresh first keeps at most one delayed poll pending, even when a
        // poll is started from onResume or the device callback.
        handler.removeCallbacks(refresh);
        if (sensorId == null || !resumed) {
            return;
        }
        // Built once and reused for every later poll.
        if (monitorLoader == null) {
            monitorLoader = new Loader<SskMonitorBean>(this) {
                @Override
                public void onSuccess(SskMonitorBean bean) {
                    super.onSuccess(bean);
                    if (monitorLoader == null) {
                        return;
                    }
                    show(bean);
                    schedule();
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (monitorLoader == null) {
                        return;
                    }
                    show(null);
                    // Errors reschedule too, so one failed request does not stop polling.
                    schedule();
                }
            };
        }
        // Sent as a form-encoded POST to the sensor cloud with its API key, without the app's
        // login check.
        String params = "apikey=" + Constant.SSK_APIKEY + "&sensorId=" + sensorId;
        monitorLoader.loadAssessByPostAsync(GloableValue.SSK_DATA_URL, params, this,
                LoadConfig.getInstance().setCache(false).setCheckLogin(false));
    }

    private void schedule() {
        // A response that lands after onPause does not re-arm the timer.
        if (resumed) {
            handler.postDelayed(refresh, REFRESH_MS);
        }
    }

    private void show(SskMonitorBean bean) {
        // A null bean shows "--"; a bean with online missing or other than 1 shows offline, with
        // its time if present.
        if (bean == null || bean.getOnline() == null || bean.getOnline() != 1) {
            statusText.setText(bean == null ? "--" : "设备离线");
            heartText.setText("--");
            breathText.setText("--");
            timeText.setText(bean == null || bean.getUpdateTime() == null ? "" : bean.getUpdateTime());
            return;
        }
        boolean inBed = bean.getInBed() != null && bean.getInBed() == 1;
        statusText.setText(inBed ? "在床" : "离床");
        // Out of bed, rates show "--" even when values are present; e.g. inBed 0 with heartRate 62
        // still shows "--".
        heartText.setText(inBed && bean.getHeartRate() != null ? bean.getHeartRate() + "次/分" : "--");
        breathText.setText(inBed && bean.getBreathRate() != null ? bean.getBreathRate() + "次/分" : "--");
        timeText.setText(bean.getUpdateTime() == null ? "" : bean.getUpdateTime());
    }
}
