/*
 * Shows one device's details and lets the user edit its name, SIM number, measurement intervals,
 * alarm thresholds and fall-alarm flag, or unbind it. onCreate binds views and listeners, then
 * loadDevice fetches the device by the id from the launching intent and stores it in the shared
 * device field. Every row click handler returns early until that field is set. Each edit dialog
 * validates and clamps its input and copies the values into activity fields. It then posts a query
 * string that starts with deviceId to one of three setting endpoints, and the local device copy
 * and views change only in the success callback. The save button resends whatever values those
 * fields hold, in one request.
 */
package com.talbeza.healson.ja;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.ja.bean.JaDevice;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;

public class JaDeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used when starting the SOS number screen; onActivityResult only delegates to
     * super, so that screen's result is not acted on here.
     */
    private static final int REQUEST_SOS_DAIL_INCOMING = 102;

    /**
     * Server copy of the device; null until loadDevice succeeds. fillDatas and the row click
     * handler do nothing while it is null, and the edit dialogs update it in place after a
     * successful request.
     */
    private JaDevice device;
    /**
     * Read from the "deviceId" intent extra and put at the start of every request's parameters,
     * including the unbind request and the SOS screen's extras.
     */
    private String deviceId;

    private RelativeLayout nameLayout;
    private TextView nameText;
    private View simPhoneLayout;
    private TextView simPhoneText;
    private TextView imeiText;
    private Button saveBtn;

    private RelativeLayout locationSettingLayout;
    private RelativeLayout heartRateSettingLayout;
    private RelativeLayout bloodPressureSettingLayout;
    private RelativeLayout temperatureSettingLayout;
    private RelativeLayout sosNumberSettingLayout;

    private CheckBox fallingAlarmCheckBox;

    /**
     * Created on the first load and reused afterwards; the update methods instead build a fresh
     * loader for each request.
     */
    private Loader<JaDevice> devicesLoader;
    private Loader<EmptyRequest> unbindLoader;


    /**
     * The last location interval the user confirmed, kept as a string so the save button can
     * resend it. It stays null until that dialog is confirmed, and it is assigned before the
     * request is sent rather than in its callback.
     */
    private String locationTimeInterval;

    /**
     * Heart rate interval and thresholds from the last confirmed heart rate dialog; an emptied
     * threshold is stored as "-1".
     */
    private String heartrateTimeInterval;
    private String minHeartRate;
    private String maxHeartRate;

    /**
     * bpi holds the blood pressure interval; the two thresholds follow the same "-1" convention as
     * the heart rate ones.
     */
    private String bpi;
    private String bpLowMin;
    private String bpHighMax;

    /**
     * Temperature interval from the last confirmed temperature dialog, sent under the temperature
     * parameter name.
     */
    private String templateTimeInterval;

    /**
     * "Y" or "N", set by the checkbox listener. It stays null until the user taps the checkbox, so
     * the save request leaves fallingAlarm out until then.
     */
    private String fallingAlarm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ja_device_detail);

        // The title comes from the "name" extra before the device loads; a successful rename
        // replaces it.
        setActivityTitle(getIntent().getStringExtra("name"));
        registerBackBtn();
        // The right-hand text action only opens a confirmation dialog; the unbind request is sent
        // from its confirm callback.
        setActivityRightText("解除绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });

        deviceId = getIntent().getStringExtra("deviceId");

        // Views must be bound before listeners are attached and before loadDevice's callback
        // reaches fillDatas, which writes into them.
        initViews();
        initListeners();

        loadDevice();
    }

    /**
     * Posts deviceId to the device info endpoint with caching off and login checking on. On
     * success it stores the result in device and fills the views; on error it shows the message as
     * a toast. The loading indicator is dismissed on both paths.
     */
    private void loadDevice() {
        if(devicesLoader == null) {
            devicesLoader = new Loader<JaDevice>(this) {
                @Override
                public void onSuccess(JaDevice result) {
                    super.onSuccess(result);
                    dismissLoading();
                    device = result;

                    fillDatas();
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    dismissLoading();
                    showToast(message);
                }
            };
        }

        String params = "deviceId=" + deviceId;
        String url = Url.getJADeviceInfoUrl();
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);

        showLoading();
        devicesLoader.loadAssessByPostAsync(url, params, this, config);
    }

    private void initViews() {
        nameLayout = findViewById(R.id.rl_name);
        nameText = findViewById(R.id.tv_name);

        simPhoneLayout = findViewById(R.id.rl_sim_phone);
        simPhoneText  = findViewById(R.id.tv_sim_phone);

        imeiText  = findViewById(R.id.tv_imei);

        locationSettingLayout = findViewById(R.id.rl_location_setting);
        heartRateSettingLayout = findViewById(R.id.rl_heart_rate_setting);
        bloodPressureSettingLayout = findViewById(R.id.rl_blood_pressure_setting);
        temperatureSettingLayout = findViewById(R.id.rl_temperature_setting);
        sosNumberSettingLayout = findViewById(R.id.rl_sos_number_setting);

        fallingAlarmCheckBox = findViewById(R.id.checkbox_fall);

        saveBtn = findViewById(R.id.btn_save);
    }

    /**
     * Writes name, SIM number and IMEI into their rows, using empty text for nulls, and sets the
     * checkbox from the device's fallingAlarm value. It then attaches the save handler, which
     * reads device and the edit fields at click time rather than now.
     */
    private void fillDatas() {
        if(device == null) {
            return;
        }

        nameText.setText(defIfNull(device.getName(), ""));
        simPhoneText.setText(defIfNull(device.getDeviceMobileNo(), ""));
        imeiText.setText(defIfNull(device.getImei(), ""));

        // Only the exact string "Y" checks the box; null or any other value leaves it unchecked.
        fallingAlarmCheckBox.setChecked(device.getFallingAlarm() != null && device.getFallingAlarm().equals("Y"));

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a parameter list in which each part starts with "&". A part is appended
                // only when its value is non-empty, always in this fixed order, and only the name
                // is URL-encoded. Example: name "A B" plus locationTimeInterval "30" gives
                // "&name=A%20B&locationtimeinterval=30", and updateDevice then puts
                // "deviceId=<id>" in front.
                StringBuilder builder = new StringBuilder();
                if(!TextUtils.isEmpty(device.getName())){
                    builder.append("&name=");
                    builder.append(Uri.encode(device.getName()));
                }

                if(!TextUtils.isEmpty(device.getImei())){
                    builder.append("&imei=");
                    builder.append(device.getImei());
                }

                if(!TextUtils.isEmpty(device.getDeviceMobileNo())){
                    builder.append("&deviceMobileNo=");
                    builder.append(device.getDeviceMobileNo());
                }

                if(!TextUtils.isEmpty(locationTimeInterval)){
                    builder.append("&locationtimeinterval=");
                    builder.append(locationTimeInterval);
                }

                if(!TextUtils.isEmpty(heartrateTimeInterval)){
                    builder.append("&heartratetimeinterval=");
                    builder.append(heartrateTimeInterval);
                }

                if(!TextUtils.isEmpty(bpi)){
                    builder.append("&bpi=");
                    builder.append(bpi);
                }

                if(!TextUtils.isEmpty(maxHeartRate)){
                    builder.append("&hrmThresholdHigh=");
                    builder.append(maxHeartRate);
                }

                if(!TextUtils.isEmpty(minHeartRate)){
                    builder.append("&hrmThresholdLow=");
                    builder.append(minHeartRate);
                }

                if(!TextUtils.isEmpty(bpHighMax)){
                    builder.append("&bpThresholdHigh=");
                    builder.append(bpHighMax);
                }

                if(!TextUtils.isEmpty(bpLowMin)){
                    builder.append("&bpThresholdLow=");
                    builder.append(bpLowMin);
                }

                if(!TextUtils.isEmpty(templateTimeInterval)){
                    builder.append("&temperature=");
                    builder.append(templateTimeInterval);
                }

                if(!TextUtils.isEmpty(fallingAlarm)){
                    builder.append("&fallingAlarm=");
                    builder.append(fallingAlarm);
                }

                // The builder is empty only when the device has no name, IMEI or SIM number, no
                // dialog was confirmed and the checkbox was never tapped.
                if (TextUtils.isEmpty(builder.toString())) {
                    showToast("数据未修改！");
                    return;
                }

                // All collected values go to the general settings endpoint in one request. The
                // callback adds nothing beyond the success toast that updateDevice already shows.
                updateDevice(builder.toString(), new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest request) {
                        super.onSuccess(request);
                    }
                });

            }
        });


    }

    /**
     * 解绑设备
     */
    private void unbindDevice() {
        // Returns silently before the device has loaded, because the request needs the loaded
        // IMEI.
        if(device == null) {
            return;
        }

        if(unbindLoader == null) {
            // Built once and reused on later unbind attempts.
            unbindLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest result) {
                    super.onSuccess(result);
                    dismissLoading();
                    showToast("解除绑定设备成功");
                    // Reports RESULT_OK to a caller that started this screen for a result, then
                    // closes the screen.
                    setResult(RESULT_OK);
                    JaDeviceDetailActivity.this.finish();
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    dismissLoading();
                    showToast(message);
                }
            };
        }

        String url = Url.getJADeviceUnbindUrl();
        // Sends deviceId, the loaded IMEI, the global Constant.USERUID and a fixed deviceType of
        // 4.
        String params = "deviceId=" + deviceId + "&imei=" + device.getImei() + "&uid=" + Constant.USERUID + "&deviceType=4";
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);

        showLoading();
        unbindLoader.loadAssessByPostAsync(url, params, this, config);
    }

    /**
     * Row layouts route their taps through this activity's onClick; the checkbox gets its own
     * listener.
     */
    private void initListeners() {
        nameLayout.setOnClickListener(this);
        simPhoneLayout.setOnClickListener(this);

        // Only records the new state in fallingAlarm; nothing is sent until the save button is
        // pressed.
        fallingAlarmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fallingAlarmCheckBox.isChecked()) {
                    fallingAlarm = "Y";
                }else {
                    fallingAlarm = "N";
                }
            }
        });

        locationSettingLayout.setOnClickListener(this);
        heartRateSettingLayout.setOnClickListener(this);
        bloodPressureSettingLayout.setOnClickListener(this);
        temperatureSettingLayout.setOnClickListener(this);
        sosNumberSettingLayout.setOnClickListener(this);
    }

    /**
     * Ignores every tap until device is loaded, since each dialog prefills from it. It then
     * dispatches by view id, and a view whose id matches none of these rows does nothing.
     */
    @Override
    public void onClick(View view) {
        if(device == null) {
            return;
        }

        int id = view.getId();
        if(id == R.id.rl_name) {
            showNameDialog();
        } else if(id == R.id.rl_sim_phone) {
            showSimPhoneDialog();
        } else if(id == R.id.rl_location_setting) {
            showLocationDialog();
        } else if(id == R.id.rl_heart_rate_setting) {
            showHeartRateDialog();
        } else if(id == R.id.rl_blood_pressure_setting) {
            showBloodPressureDialog();
        } else if(id == R.id.rl_temperature_setting) {
            showTemperatureDialog();
        } else if(id == R.id.rl_sos_number_setting) {
            enterSosSetting();
        }
    }

    /**
     * The unbind request is sent only when the user confirms; dismissing the dialog leaves the
     * binding as it is.
     */
    private void showUnbindDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("解除设备绑定");
        frg.setMsg("是否确认解除设备绑定?");
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                unbindDevice();
            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceUnbindFrg");
    }

    /**
     * Prefills the field with the current name and rejects a name that is blank after trimming. A
     * valid name is sent untrimmed and URL-encoded. On success the dialog is dismissed and the
     * device, the row text and the screen title all take the new name.
     */
    private void showNameDialog() {
        final ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("修改设备名称");

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText nameEdit = view.findViewById(R.id.et_name);
        nameEdit.setText(defIfNull(device.getName(), ""));
        frg.setContentView(view);

        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                final String name = nameEdit.getText().toString();
                // A name of only spaces is rejected, but a name with surrounding spaces is kept as
                // typed.
                if("".equals(name.trim())) {
                    showToast("请输入设备名称");
                    return;
                }

                updateDevice("&name=" + Uri.encode(name), new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        dialog.dismiss();

                        device.setName(name);
                        nameText.setText(name);
                        setActivityTitle(name);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceNameFrg");
    }

    /**
     * Reuses the single-input layout and its et_name field. The trimmed input must pass
     * PatternUtil.patternSIMNumber before it is sent as sim_phone. On success the device's mobile
     * number and the row text are updated.
     */
    private void showSimPhoneDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("修改设备SIM卡号");

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText simPhoneEdit = view.findViewById(R.id.et_name);
        simPhoneEdit.setText(defIfNull(device.getDeviceMobileNo(), ""));
        frg.setContentView(view);

        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                final String simPhone = simPhoneEdit.getText().toString().trim();
                if(!PatternUtil.patternSIMNumber(simPhone)) {
                    showToast("请输入正确SIM卡号");
                    return;
                }

                updateDevice("&sim_phone=" + simPhone, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        dialog.dismiss();

                        device.setDeviceMobileNo(simPhone);
                        simPhoneText.setText(simPhone);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceSimPhoneFrg");
    }
    /**
     * Prefills the field from the device's interval when it is set. Empty input is rejected with a
     * toast; otherwise the number is clamped to 15..300 and written back into the field. For
     * example 5 becomes 15, 400 becomes 300 and 60 stays 60. The result is posted with the IMEI to
     * the location settings endpoint.
     */
    private void showLocationDialog() {

        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("定位设置");

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ja_device_location, null);
        final EditText timeIntervalEdit = view.findViewById(R.id.et_location_time_interval);
        if(device.getLocationtimeinterval() != null) {
            timeIntervalEdit.setText(device.getLocationtimeinterval()+"");
        }
        frg.setContentView(view);

        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {

                // Stored in the shared field first so the save button can reuse it.
                locationTimeInterval = timeIntervalEdit.getText().toString().trim();
                if(TextUtils.isEmpty(locationTimeInterval)){
                    showToast("请输入15-300分钟的时间间隔！");
                    return;
                }

                if(!TextUtils.isEmpty(locationTimeInterval)) {
                    Integer v = Integer.parseInt(locationTimeInterval);
                    if(v < 15) {
                        v = 15;
                    }else if(v > 300) {
                        v = 300;
                    }
                    timeIntervalEdit.setText(v.toString());
                }

                // Re-read from the field so the stored and sent value is the clamped one, not the
                // typed one.
                locationTimeInterval = timeIntervalEdit.getText().toString().trim();

                String params = "&imei=" + device.getImei()
                        + "&locationtimeinterval=" + locationTimeInterval;

                // Goes to the location settings endpoint instead of updateDevice; the device's
                // interval is updated only after success.
                updateLocationDevice(params, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest response) {
                        super.onSuccess(response);

                        if(!TextUtils.isEmpty(locationTimeInterval)) {
                            device.setLocationtimeinterval(Integer.parseInt(locationTimeInterval));
                        }

                        dialog.dismiss();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceLocationFrg");
    }

    /**
     * The interval is kept on the device as a string and the two thresholds as Integers, so they
     * are prefilled differently.
     */
    private void showHeartRateDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("心率测量设置");

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ja_device_heart_rate, null);
        final EditText timeIntervalEdit = view.findViewById(R.id.et_heart_rate_time_interval);
        final EditText lowLimitEdit     = view.findViewById(R.id.et_heart_rate_low_limit);
        final EditText hightLimitEdit   = view.findViewById(R.id.et_heart_rate_hight_limit);

        if (!TextUtils.isEmpty(device.getHeartratetimeinterval())){
            timeIntervalEdit.setText(device.getHeartratetimeinterval());
        }

        if(device.getHrmThresholdLow() != null) {
            lowLimitEdit.setText(device.getHrmThresholdLow() + "");
        }

        if(device.getHrmThresholdHigh() != null) {
            hightLimitEdit.setText(device.getHrmThresholdHigh() + "");
        }

        frg.setContentView(view);

        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // Read once so the empty-interval check can reject early; all three are read again
                // after the fields have been normalized.
                heartrateTimeInterval = timeIntervalEdit.getText().toString().trim();
                minHeartRate = lowLimitEdit.getText().toString().trim();
                maxHeartRate = hightLimitEdit.getText().toString().trim();

                if(TextUtils.isEmpty(heartrateTimeInterval)) {
                    showToast("请输入15-300分钟的时间间隔！");
                    return;
                }

                if(!TextUtils.isEmpty(heartrateTimeInterval)) {
                    Integer v = Integer.parseInt(heartrateTimeInterval);
                    if(v < 15) {
                        v = 15;
                    }else if(v > 300) {
                        v = 300;
                    }
                    timeIntervalEdit.setText(v.toString());
                }

                // Non-numeric thresholds are cleared, and out-of-range ones are clamped with a
                // toast. For example a low limit of "30" becomes 40 with the range toast, and a
                // high limit of "abc" becomes empty and is later sent as "-1".
                Integer v = getEditVal(minHeartRate, 40, 60, "请输入正确心率下限值", "心率下限值在40到60之间");
                if(v == null) {
                    lowLimitEdit.setText("");
                }else {
                    lowLimitEdit.setText(v.toString());
                }

                v = getEditVal(maxHeartRate, 60, 200, "请输入正确心率上限值", "心率上限限值在60到200之间");
                if(v == null) {
                    hightLimitEdit.setText("");
                }else {
                    hightLimitEdit.setText(v.toString());
                }

                // Re-reading the fields picks up the clamped interval and thresholds.
                heartrateTimeInterval = timeIntervalEdit.getText().toString().trim();
                minHeartRate = lowLimitEdit.getText().toString().trim();
                maxHeartRate = hightLimitEdit.getText().toString().trim();

                // "-1" marks a cleared threshold
                if(TextUtils.isEmpty(minHeartRate)) {
                    minHeartRate = "-1";
                }
                if(TextUtils.isEmpty(maxHeartRate)) {
                    maxHeartRate = "-1";
                }

                // All four parameters are always sent, so an emptied threshold reaches the server
                // as -1.
                String params = "&imei=" + device.getImei()
                        + "&heartratetimeinterval=" + heartrateTimeInterval
                        + "&hrmThresholdHigh=" + maxHeartRate
                        + "&hrmThresholdLow=" + minHeartRate;

                updateDevice(params, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest response) {
                        super.onSuccess(response);

                        // On success, "-1" maps back to a null threshold on the device and any
                        // other value is parsed into an Integer. Both strings are non-empty here,
                        // because empty ones were replaced with "-1" before the request.
                        device.setHeartratetimeinterval(heartrateTimeInterval);
                        if(!TextUtils.isEmpty(maxHeartRate)) {
                            if(maxHeartRate.equals("-1")) {
                                device.setHrmThresholdHigh(null);
                            }else {
                                device.setHrmThresholdHigh(Integer.parseInt(maxHeartRate));
                            }
                        }

                        if(!TextUtils.isEmpty(minHeartRate)) {
                            if(minHeartRate.equals("-1")) {
                                device.setHrmThresholdLow(null);
                            }else {
                                device.setHrmThresholdLow(Integer.parseInt(minHeartRate));
                            }
                        }

                        dialog.dismiss();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceHeartRateFrg");
    }

    /**
     * Follows the heart rate flow with the same 15..300 interval clamp. Both blood pressure
     * thresholds are clamped to 40..240 and read again straight from the fields, so a low value of
     * "20" becomes 40 and a high value of "250" becomes 240, each with its toast.
     */
    private void showBloodPressureDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("血压测量设置");

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ja_device_blood_pressure, null);
        final EditText timeIntervalEdit   = view.findViewById(R.id.et_blood_pressure_time_interval);
        final EditText minLowLimitEdit = view.findViewById(R.id.et_blood_pressure_low_min_limit);
        final EditText maxHightLimitEdit  = view.findViewById(R.id.et_blood_pressure_hight_max_limit);

        if (!TextUtils.isEmpty(device.getBpi())){
            timeIntervalEdit.setText(device.getBpi());
        }

        if(device.getBpThresholdLow() != null) {
            minLowLimitEdit.setText(device.getBpThresholdLow() + "");
        }

        if(device.getBpThresholdHigh() != null) {
            maxHightLimitEdit.setText(device.getBpThresholdHigh() + "");
        }

        frg.setContentView(view);

        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                bpi            = timeIntervalEdit.getText().toString().trim();
                bpLowMin    = minLowLimitEdit.getText().toString().trim();
                bpHighMax     = maxHightLimitEdit.getText().toString().trim();

                if(TextUtils.isEmpty(bpi)) {
                    showToast("请输入15-300分钟的时间间隔！");
                    return;
                }

                if(!TextUtils.isEmpty(bpi)) {
                    Integer v = Integer.parseInt(bpi);
                    if(v < 15) {
                        v = 15;
                    }else if(v > 300) {
                        v = 300;
                    }
                    timeIntervalEdit.setText(v.toString());
                }

                String lv = minLowLimitEdit.getText().toString().trim();
                Integer v = getEditVal(lv, 40, 240, "请输入正确的最小舒张压（低压）阀值", "最小舒张压（低压）下限值为40上限值为240");
                if(v == null) {
                    minLowLimitEdit.setText("");
                }else {
                    minLowLimitEdit.setText(v.toString());
                }

                String hv = maxHightLimitEdit.getText().toString().trim();
                v = getEditVal(hv, 40, 240, "请输入正确最大收缩压（高压）阀值", "最大收缩压（高压）下限值为40上限值为240");
                if(v == null) {
                    maxHightLimitEdit.setText("");
                }else {
                    maxHightLimitEdit.setText(v.toString());
                }

                bpi            = timeIntervalEdit.getText().toString().trim();
                bpLowMin    = minLowLimitEdit.getText().toString().trim();
                bpHighMax     = maxHightLimitEdit.getText().toString().trim();

                // "-1" marks a cleared threshold
                if(TextUtils.isEmpty(bpLowMin)) {
                    bpLowMin = "-1";
                }

                if(TextUtils.isEmpty(bpHighMax)) {
                    bpHighMax = "-1";
                }

                String params = "&imei=" + device.getImei()
                        + "&bpi=" + bpi
                        + "&bpThresholdLow=" + bpLowMin
                        + "&bpThresholdHigh=" + bpHighMax;
                updateDevice(params, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest response) {
                        super.onSuccess(response);

                        // bpi is stored as a string, as it is on the device; the thresholds use
                        // the same "-1" to null mapping as heart rate.
                        device.setBpi(bpi);
                        if(!TextUtils.isEmpty(bpLowMin)) {
                            if(bpLowMin.equals("-1")) {
                                device.setBpThresholdLow(null);
                            }else {
                                device.setBpThresholdLow(Integer.parseInt(bpLowMin));
                            }
                        }

                        if(!TextUtils.isEmpty(bpHighMax)) {
                            if(bpHighMax.equals("-1")) {
                                device.setBpThresholdHigh(null);
                            }else {
                                device.setBpThresholdHigh(Integer.parseInt(bpHighMax));
                            }
                        }

                        dialog.dismiss();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceBloodPressureFrg");
    }

    /**
     * Uses the same 15..300 interval clamp as the location dialog. The value goes as temperature
     * to the temperature settings endpoint and is stored on the device as an Integer after
     * success.
     */
    private void showTemperatureDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("体温设置");

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ja_device_template, null);
        final EditText timeIntervalEdit = view.findViewById(R.id.et_template_time_interval);

        if(device.getTemperature() != null) {
            timeIntervalEdit.setText(device.getTemperature() + "");
        }

        frg.setContentView(view);

        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {

                templateTimeInterval = timeIntervalEdit.getText().toString().trim();
                if(TextUtils.isEmpty(templateTimeInterval)){
                    showToast("请输入15-300分钟的时间间隔！");
                    return;
                }

                if(!TextUtils.isEmpty(templateTimeInterval)) {
                    Integer v = Integer.parseInt(templateTimeInterval);
                    if(v < 15) {
                        v = 15;
                    }else if(v > 300) {
                        v = 300;
                    }
                    timeIntervalEdit.setText(v.toString());
                }

                templateTimeInterval = timeIntervalEdit.getText().toString().trim();

                String params = "&imei=" + device.getImei()
                        + "&temperature=" + templateTimeInterval;
                updateTemperatureDevice(params, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest response) {
                        super.onSuccess(response);

                        if(!TextUtils.isEmpty(templateTimeInterval)) {
                            device.setTemperature(Integer.parseInt(templateTimeInterval));
                        }

                        dialog.dismiss();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceLocationFrg");
    }



    /**
     * Parses the value and clamps it to [min, max], showing msgScope when clamped;
     * returns null if the value is not a number.
     */
    private Integer getEditVal(String val, int min, int max, String msgEmpty, String msgScope) {
        Integer v = null;
        try {
            // Any parse failure, including null or empty input, returns null before the range
            // check runs.
            v = Integer.parseInt(val);
        }catch (Exception e) {
            return null;
        }

        // Bounds are inclusive: a value equal to min or max is returned without a toast.
        if(v < min) {
            showToast(msgScope);
            return min;
        }else if(v > max) {
            showToast(msgScope);
            return max;
        }

        return v;
    }

    /**
     * Opens the SOS number screen for the same deviceId, started for a result under
     * REQUEST_SOS_DAIL_INCOMING.
     */
    private void enterSosSetting() {
        Intent intent = new Intent(this, JaSettingSosNumberActivity.class);
        intent.putExtra("deviceId", deviceId);
        startActivityForResult(intent, REQUEST_SOS_DAIL_INCOMING);
    }

    /**
     * 修改设备信息
     */
    private void updateLocationDevice(String params, final OnUpdateListener onUpdateListener) {
        // Each call builds a new loader. Success dismisses the loading indicator, shows a toast
        // and forwards to the listener's onSuccess. Errors are shown as a toast and never reach
        // the listener's onError.
        Loader<StringRequest> loader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest result) {
                super.onSuccess(result);
                dismissLoading();
                showToast("修改成功");
                onUpdateListener.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoading();
                showToast(message);
            }
        };

        String url = Url.getJADeviceLocationSettingUrl();
        // The caller's params must start with "&" because they are appended directly after
        // deviceId, e.g. "deviceId=<id>&imei=...&locationtimeinterval=30".
        String p = "deviceId=" + deviceId + params;
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false);

        showLoading();
        loader.loadAssessByPostAsync(url, p, this, config);
    }

    /**
     * 修改设备信息
     */
    private void updateTemperatureDevice(String params, final OnUpdateListener onUpdateListener) {
        // Same flow as updateLocationDevice, posted to the temperature settings endpoint.
        Loader<StringRequest> loader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest result) {
                super.onSuccess(result);
                dismissLoading();
                showToast("修改成功");
                onUpdateListener.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoading();
                showToast(message);
            }
        };

        String url = Url.getJADeviceTemplateSettingUrl();
        String p = "deviceId=" + deviceId + params;
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false);

        showLoading();
        loader.loadAssessByPostAsync(url, p, this, config);
    }

    /**
     * 修改设备信息
     */
    private void updateDevice(String params, final OnUpdateListener onUpdateListener) {
        // The general settings request, used by the name, SIM, heart rate and blood pressure
        // dialogs and by the save button.
        Loader<StringRequest> loader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest result) {
                super.onSuccess(result);
                dismissLoading();
                showToast("修改成功");
                onUpdateListener.onSuccess(result);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoading();
                showToast(message);
            }
        };

        String url = Url.getJADeviceSettingUrl();
        // Uses the same "&"-prefixed params contract as the other two update methods.
        String p = "deviceId=" + deviceId + params;
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false);

        showLoading();
        loader.loadAssessByPostAsync(url, p, this, config);
    }

    /**
     * Callback for the three update methods; they only ever call onSuccess, and errors are handled
     * inside their loaders.
     */
    private interface OnUpdateListener {
        void onSuccess(StringRequest result);
        void onError(String message);
    }

    /**
     * Empty base implementation, so callers override only the callback they need.
     */
    private class SimpleOnUpdateListener implements OnUpdateListener {
        @Override
        public void onError(String message) {

        }
        @Override
        public void onSuccess(StringRequest result) {
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns def only for null; an empty string is returned unchanged.
     */
    private static String defIfNull(String val, String def) {
        return val == null ? def : val;
    }
}
