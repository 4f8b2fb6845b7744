/*
 * Shows live readings of one analog channel of a sub-device. In onCreate it sends an HTTP request
 * that asks the gateway to start reporting that channel. The readings then arrive as AnalogMessage
 * events on the main thread. The activity filters them by device id and shows each value with its
 * unit and the time it was received. onDestroy unregisters and drops the loader so that late
 * events and errors no longer reach the screen.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.events.bean.AnalogMessage;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 子设备模拟量实时数据：打开时请求网关上报该子设备的模拟量（类型 typec），
 * 之后 MQTT 推来的数据（AnalogMessage）以 unit 为单位显示。
 * 需要 getewayid、deviceId、typec、unit 四个参数，且 MQTT 已连接。
 */
public class SimulateActivity extends BaseActivity {
    private TextView tvValue;
    private TextView tvTime;
    private String deviceId;
    private String unit;
    /**
     * Nulled in onDestroy; onError checks it to stay silent after the screen is gone.
     */
    private Loader<EmptyRequest> startAnalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulate);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        registerBackBtn();
        setActivityTitle("模拟量");
        String gatewayId = getIntent().getStringExtra("getewayid");
        deviceId = getIntent().getStringExtra("deviceId");
        String typec = getIntent().getStringExtra("typec");
        // A missing unit becomes "", so the value shows with only a trailing space.
        unit = getIntent().getStringExtra("unit") == null ? "" : getIntent().getStringExtra("unit");
        tvValue = (TextView) findViewById(R.id.simulate_value);
        tvTime = (TextView) findViewById(R.id.simulate_time);
        ((TextView) findViewById(R.id.simulate_device)).setText("设备编号：" + deviceId);
        tvValue.setText("-- " + unit);
        tvTime.setText("等待设备上报数据...");
        // Because the subscriber is sticky, an AnalogMessage posted before this screen opened is
        // delivered right away.
        EventBus.getDefault().register(this);

        startAnalog = new Loader<EmptyRequest>() {
            @Override
            public void onError(String message) {
                super.onError(message);
                // An error that arrives after onDestroy shows no toast.
                if (startAnalog != null) {
                    showToast(message);
                }
            }
        };
        // The parameters are appended without URL encoding.
        String url = HttpOperation.BASE_URL + GloableValue.REQUEST_ANALOG_START + "?gatewayId=" + gatewayId
                + "&subdeviceId=" + deviceId + "&type=" + typec;
        // Caching is turned off, so every time the screen opens it sends a fresh start request.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        startAnalog.loadAssessByAsync(url, context, config);
    }

    /**
     * 推送内容为 JSON 时取 value（或 data）字段；带 sub_device_id 且不是本设备的忽略；
     * 不是 JSON 时整段文字当作读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAnalog(AnalogMessage message) {
        // Removes the sticky copy, so the same reading is not delivered again the next time a
        // subscriber registers.
        EventBus.getDefault().removeStickyEvent(message);
        if (message == null || TextUtils.isEmpty(message.payload)) {
            return;
        }
        String value;
        try {
            JSONObject object = new JSONObject(message.payload);
            // Messages without sub_device_id are accepted; only a different id is dropped.
            if (object.has("sub_device_id") && !object.getString("sub_device_id").equals(deviceId)) {
                return;
            }
            // value is preferred over data. For example, {"value":"12.5","data":"x"} with unit mA
            // shows "12.5 mA". If neither field is present, the message is skipped.
            value = object.has("value") ? object.getString("value") : object.optString("data", null);
            if (value == null) {
                return;
            }
        } catch (JSONException e) {
            // Non-object text such as " 23 " is trimmed and shown as "23" plus the unit.
            value = message.payload.trim();
        }
        tvValue.setText(value + " " + unit);
        // The time is when the message was received on the phone, not a timestamp from the device.
        tvTime.setText("更新时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
    }

    @Override
    protected void onDestroy() {
        // Cleared before unregistering so that a loader error arriving late is ignored.
        startAnalog = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
