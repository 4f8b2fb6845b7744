/*
 * Displays one device passed in the launching intent and lets the user change its settings through
 * confirm dialogs. onCreate reads the serializable device extra, binds the views, wires the
 * listeners and fills the labels. That device object is the shared state: each dialog pre-fills
 * its inputs from it, and each success callback writes the accepted values back into it. Every
 * settings edit goes through updateDevice, which posts the device IMEI plus form parameters to a
 * path under one base URL and calls the listener only on success. Power-off and unbind use their
 * own loaders, and a successful unbind returns RESULT_OK and closes the screen.
 */
package com.talbeza.healson.mizong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;

/**
 * Its own onClick handles the name, SIM, power-off, heart-rate and temperature rows. The SOS row,
 * the pedometer switch and the unbind button use separate anonymous listeners.
 */
public class MiZongDeviceDetailActivity extends BaseActivity implements View.OnClickListener {

    private View nameLayout;
    private View simPhoneLayout;
    private View powerOffLayout;
    private View sosNumberSettingLayout;

    private TextView nameText;
    private TextView simPhoneText;
    private TextView imeiText;

    private com.talbeza.healson.view.SwitchView pedometerEnableSwitch;
    private View heartRateSettingLayout;
    private View tempterSettingLayout;
    private TextView remainingtPowerText;

    private Button unbindBtn;

    /**
     * Request codes that onActivityResult uses to tell apart results from screens started with
     * startActivityForResult.
     */
    private final static int REQUEST_SOS_DAIL_TIMES = 101;
    private final static int REQUEST_SOS_DAIL_INCOMING = 102;

    /**
     * Built on the first unbind attempt and reused for later attempts. By contrast, updateDevice
     * and operateDevice create a new loader for each request.
     */
    private Loader<EmptyRequest> unbindLoader;

    /**
     * Read from the intent but not used in any request here, because every request identifies the
     * device by device.imei.
     */
    private String deviceId;
    /**
     * Deserialized from the intent extra "device" and null when that extra is absent. In that case
     * fillDatas, onClick, the SOS row listener and unbindDevice all return early, and the dialogs
     * that dereference it are never reached.
     */
    private MiZongXxhDevice device;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mizong_device_detail);
        String name = getIntent().getStringExtra("name");

        setActivityTitle("觅踪设备");
        registerBackBtn();
        deviceId = getIntent().getStringExtra("deviceId");
        device = (MiZongXxhDevice) getIntent().getSerializableExtra("device");
        initViews();
        initListeners();
        fillDatas();
    }

    /**
     * Every view used later is looked up from activity_mizong_device_detail here. A missing id
     * would leave a field null and make initListeners or fillDatas throw.
     */
    private void initViews() {
        nameLayout = findViewById(R.id.rl_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        simPhoneLayout = findViewById(R.id.rl_sim_phone);
        simPhoneText = (TextView) findViewById(R.id.tv_sim_phone);
        imeiText = (TextView) findViewById(R.id.tv_imei);
        remainingtPowerText = (TextView) findViewById(R.id.tv_remaining_power);
        powerOffLayout = findViewById(R.id.rl_power_off);

        sosNumberSettingLayout = findViewById(R.id.rl_sos_number_setting);
        pedometerEnableSwitch = (com.talbeza.healson.view.SwitchView) findViewById(R.id.sv_pedometer_enable);
        heartRateSettingLayout = findViewById(R.id.rl_heart_rate_setting);
        tempterSettingLayout=findViewById(R.id.rl_heart_tempter_setting);
        unbindBtn = (Button) findViewById(R.id.btn_unbind);
    }

    /**
     * Copies the device fields into the labels, showing an empty string for null values.
     */
    private void fillDatas() {
        // With no device, the labels keep their layout defaults and the unbind button never
        // receives a listener.
        if (device == null) return;
        nameText.setText(defIfNull(device.deviceName, ""));
        simPhoneText.setText(defIfNull(device.phone, ""));
        imeiText.setText(defIfNull(device.imei, ""));
        // Battery level is shown with a percent sign, so "85" becomes "85%". A null or empty value
        // clears the label instead of showing a bare "%".
        if (TextUtils.isEmpty(device.eleQuantity)) {
            remainingtPowerText.setText("");
        } else {
            remainingtPowerText.setText(device.eleQuantity +"%");
        }
        // The switch opens only for a non-null value of 1 or more. Null and 0 both show it closed.
        pedometerEnableSwitch.setOpened(device.stepCountSwitch!=null&&device.stepCountSwitch >= 1);

        // Tapping unbind only opens the confirmation dialog. The request itself is sent from its
        // confirm callback.
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });
    }

    /**
     * Posts the IMEI to the unbind endpoint after the user confirms in showUnbindDialog.
     */
    private void unbindDevice() {
        if (device == null) return;
        if (unbindLoader == null) {
            unbindLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest response) {
                    super.onSuccess(response);
                    if (unbindLoader != null) {
                        dismissLoading();
                        showToast("解除绑定设备成功");
                        // RESULT_OK tells the starting activity that the binding was removed, and
                        // finish then closes this screen.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
                @Override
                public void onError(String result) {
                    // On failure the screen stays open and the server message is shown as a toast.
                    super.onError(result);
                    if (unbindLoader != null) {
                        dismissLoading();
                        showToast(result);
                    }
                }
            };
        }
        // The full address is the shared base URL, then the common path segment, then the unbind
        // path.
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.UNBINDMIZONGDEVICE;
        String param = "IMEI=" + device.imei;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The loading indicator is shown before the async post, and both callbacks above dismiss
        // it.
        showLoading();
        unbindLoader.loadAssessByPostAsync(url, param, this, config);
    }

    private void initListeners() {
        nameLayout.setOnClickListener(this);
        simPhoneLayout.setOnClickListener(this);

        // A toggle sends 1 or 0 to the server. The local state changes only through the success
        // callback in updateDevicePedometerEnable.
        pedometerEnableSwitch.setOnStateChangedListener(new com.talbeza.healson.view.SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                    updateDevicePedometerEnable(1, true);
            }
            @Override
            public void toggleToOff(View v) {
                    updateDevicePedometerEnable(0, false);
            }
        });
        // The SOS screen receives the IMEI under the key "deviceId", not the deviceId field of
        // this activity.
        sosNumberSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device == null) return;
                Intent intent = new Intent(MiZongDeviceDetailActivity.this, MiZongSettingSosNumberActivity.class);
                intent.putExtra("deviceId", device.imei);
                startActivityForResult(intent, REQUEST_SOS_DAIL_INCOMING);
            }
        });
        powerOffLayout.setOnClickListener(this);
        heartRateSettingLayout.setOnClickListener(this);
        tempterSettingLayout.setOnClickListener(this);
    }

    /**
     * Sends stepCountSwitch=1 or 0. Only when the server accepts it are device.stepCountSwitch and
     * the switch set to match. On an error, updateDevice shows only a toast and does not call the
     * listener, so neither value is changed here.
     */
    private void updateDevicePedometerEnable(int pedometerEnable, boolean isOpen) {
        updateDevice(GloableValue.UODATEMIZONGJB, "stepCountSwitch=" + pedometerEnable, new SimpleOnUpdateListener() {
            @Override
            public void onSuccess(StringRequest responseBean) {
                device.stepCountSwitch = pedometerEnable;
                pedometerEnableSwitch.toggleSwitch(isOpen);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every dialog opened below dereferences device, so this guard must stay ahead of the
        // switch.
        if (device == null) return;
        switch (v.getId()) {
            case R.id.rl_name:
                showNameDialog();
                break;
            case R.id.rl_power_off:
                showPowerOffDialog();
                break;
            case R.id.rl_sim_phone:
                showSimPhoneDialog();
                break;
            case R.id.rl_heart_tempter_setting:
                showTemperatureDialog();
                break;
            case R.id.rl_heart_rate_setting:
                showHeartRateDialog();
                break;
        }
    }

    /**
     * Confirming runs unbindDevice. Dismissing the dialog sends nothing.
     */
    private void showUnbindDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("解除设备绑定");
        frg.setMsg("是否确认解除设备绑定?");
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment frg) {
                unbindDevice();
            }
        });
        frg.show(getSupportFragmentManager(), "DeviceUnbindFrg");
    }

    /**
     * Pre-fills the single-line input with the current name, or empty when it is null.
     */
    private void showNameDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("修改设备名称");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        nameEdit.setText(defIfNull(device.deviceName, ""));
        frg.setContentView(view);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                final String name = nameEdit.getText().toString();
                // The check uses the trimmed text, so an input of only spaces is rejected. The
                // untrimmed text is what gets sent and stored.
                if ("".equals(name.trim())) {
                    showToast("请输入设备名称");
                    return;
                }
                // For example, a name "Home" is posted as IMEI=<imei>&deviceName=Home. The dialog
                // stays open until the server accepts it.
                updateDevice(GloableValue.UODATEMIZONGNAME, "deviceName=" + name, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest responseBean) {
                        dialog.dismiss();
                        device.deviceName = name;
                        nameText.setText(name);
                        // After a rename the screen title changes from the fixed heading to the
                        // new name.
                        setActivityTitle(name);
                    }
                    @Override
                    public void onError(String result) {

                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "DeviceNameFrg");
    }

    /**
     * Reuses the radio layout but hides the restart option, so power-off is the only action the
     * user can select.
     */
    private void showPowerOffDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("关机");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_radio, null);
        final RadioButton powerOff = (RadioButton) view.findViewById(R.id.rb_power_off);
        final RadioButton restartOff = (RadioButton) view.findViewById(R.id.rb_restart);

        restartOff.setVisibility(View.GONE);
        frg.setContentView(view);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                boolean poweroff = powerOff.isChecked();
                boolean restart = restartOff.isChecked();
                // If the power-off radio is unchecked, nothing is sent and a toast asks the user
                // to choose an operation.
                if (!poweroff && !restart) {
                    showToast("请选择操作");
                    return;
                }
                // The dialog closes only after the power-off command succeeds. On failure it stays
                // open so the user can retry.
                if (poweroff) {
                    operateDevice("poweroff", new OnUpdateListener() {
                        @Override
                        public void onSuccess(StringRequest responseBean) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(String result) {

                        }
                    });
                    return;
                }
            }
        });
        frg.show(getSupportFragmentManager(), "DevicePowerOffFrg");
    }

    /**
     * Posts the IMEI to the fixed power-off endpoint and calls listener.onSuccess with null once
     * the command is accepted. Errors only show a toast.
     */
    private void operateDevice(String api, final OnUpdateListener listener) {
        Loader<EmptyRequest> loader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest response) {
                super.onSuccess(response);
                dismissLoading();
                showToast("发送指令成功");
                listener.onSuccess(null);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                dismissLoading();
                showToast(result);
            }
        };
        // The address is always the power-off path, whatever string is passed as api.
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.MIZONGDEVICEPOWEROFF;
        String param = "IMEI=" + device.imei;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        loader.loadAssessByPostAsync(url, param, this, config);
    }

    /**
     * Same input layout as the name dialog, pre-filled with the stored SIM number.
     */
    private void showSimPhoneDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("修改设备SIM卡号");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText simPhoneEdit = (EditText) view.findViewById(R.id.et_name);
        simPhoneEdit.setText(defIfNull(device.phone, ""));
        frg.setContentView(view);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dailog) {
                final DialogFragment dialog=dailog;
                // The number is trimmed before validation, so the value that is checked, sent and
                // stored is the trimmed one.
                final String simPhone = simPhoneEdit.getText().toString().trim();
                // PatternUtil.patternSIMNumber decides the accepted format. A rejected number
                // keeps the dialog open and shows a toast.
                if (!PatternUtil.patternSIMNumber(simPhone)) {
                    showToast("请输入正确SIM卡号");
                    return;
                }
                updateDevice(GloableValue.UODATEMIZONGPHONE, "phone=" + simPhone, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest responseBean) {
                        dialog.dismiss();
                        device.phone = simPhone;
                        simPhoneText.setText(simPhone);
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "DeviceSimPhoneFrg");
    }

    /**
     * Collects a measurement frequency from three switches plus low and high heart-rate limits. It
     * sends all three in one update and stores them on device only after success.
     */
    private void showHeartRateDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("心率测量设置");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_heart_rate, null);
        // These ids are paired with the 30, 45 and 60 minute choices. The first two labels are
        // overwritten with "30分钟" and "45分钟" just below.
        final com.talbeza.healson.view.SwitchView switchView30 = (com.talbeza.healson.view.SwitchView) view.findViewById(R.id.sv_15);
        final com.talbeza.healson.view.SwitchView switchView45 = (com.talbeza.healson.view.SwitchView) view.findViewById(R.id.sv_30);
        final com.talbeza.healson.view.SwitchView switchView60 = (com.talbeza.healson.view.SwitchView) view.findViewById(R.id.sv_60);
        TextView time30 = (TextView) view.findViewById(R.id.time_30);
        time30.setText("30分钟");
        TextView time45 = (TextView) view.findViewById(R.id.time_45);
        time45.setText("45分钟");
        final EditText lowLimitEdit = (EditText) view.findViewById(R.id.et_heart_rate_low_limit);
        final EditText hightLimitEdit = (EditText) view.findViewById(R.id.et_heart_rate_hight_limit);
        // Only a stored value of exactly 30, 45 or 60 pre-selects a switch. Null or any other
        // value, for example 15, leaves all three closed, and confirm then asks for a frequency.
        Integer frequency_heartrate = device.frequency_heartrate;
        if(frequency_heartrate != null){
            switchView30.setOpened(frequency_heartrate == 30);
            switchView45.setOpened(frequency_heartrate == 45);
            switchView60.setOpened(frequency_heartrate == 60);
        }else {
            switchView30.setOpened(false);
            switchView45.setOpened(false);
            switchView60.setOpened(false);
        }

        // The three switches act like radio buttons. Turning one on forces the other two off, and
        // turning the selected one off turns it back on, so once a choice is made exactly one
        // stays open.
        switchView30.setOnStateChangedListener(new com.talbeza.healson.view.SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                switchView30.toggleSwitch(true);
                switchView45.toggleSwitch(false);
                switchView60.toggleSwitch(false);
            }

            @Override
            public void toggleToOff(View v) {
                switchView30.toggleSwitch(true);
                switchView45.toggleSwitch(false);
                switchView60.toggleSwitch(false);
            }
        });
        switchView45.setOnStateChangedListener(new com.talbeza.healson.view.SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                switchView30.toggleSwitch(false);
                switchView45.toggleSwitch(true);
                switchView60.toggleSwitch(false);
            }

            @Override
            public void toggleToOff(View v) {
                switchView30.toggleSwitch(false);
                switchView45.toggleSwitch(true);
                switchView60.toggleSwitch(false);
            }
        });
        switchView60.setOnStateChangedListener(new com.talbeza.healson.view.SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                switchView30.toggleSwitch(false);
                switchView45.toggleSwitch(false);
                switchView60.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(View v) {
                switchView30.toggleSwitch(false);
                switchView45.toggleSwitch(false);
                switchView60.toggleSwitch(true);
            }
        });


        // Stored limits are shown as plain integers. A null limit leaves its field empty, and
        // confirm then reports a format error for it.
        Integer heartratethresholdlow = device.heartratethresholdlow;
        Integer heartratethresholdhigh = device.heartratethresholdhigh;
        if (heartratethresholdlow != null) {
            lowLimitEdit.setText(""+heartratethresholdlow);
        }
        if (heartratethresholdhigh != null) {
            hightLimitEdit.setText(""+heartratethresholdhigh);
        }
        frg.setContentView(view);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // Validation runs in order: frequency, then the low limit, then the high limit.
                // The first failure shows its toast and stops without sending.
                final Integer frequency = getFrequencyHeartrate(switchView30,switchView45,switchView60);
                if (frequency == null) {
                    showToast("请选择心率测量频率");
                    return;
                }
                String lastLow = lowLimitEdit.getText().toString().trim();
                // The low limit must parse as an integer from 40 to 60 inclusive, so "45" passes,
                // "abc" gives the format message and "70" gives the range message.
                final Integer lowVal = getEditVal(lastLow, 40, 60, "请输入正确心率下限值", "心率下限值在40到60之间");
                if (lowVal == null) {
                    return;
                }
                String lastHight = hightLimitEdit.getText().toString().trim();
                // The high limit must be an integer from 60 to 200 inclusive, so 60 is accepted
                // for both limits.
                final Integer hightVal = getEditVal(lastHight, 60, 200, "请输入正确心率上限值", "心率上限限值在60到200之间");
                if (hightVal == null) {
                    return;
                }
                // For example, 30 minutes with limits 50 and 120 sends
                // frequencyHeartrate=30&heartratethresholdlow=50&heartratethresholdhigh=120 after
                // the IMEI.
                final String param = "frequencyHeartrate="+frequency+ "&heartratethresholdlow="+lowVal +"&heartratethresholdhigh="+hightVal;
                updateDevice(GloableValue.CHANGEDEVICEHEART, param, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest responseBean) {
                        super.onSuccess(responseBean);
                        // The local copy is updated only after success, so reopening the dialog
                        // after a failed save shows the earlier values.
                        device.frequency_heartrate = frequency;
                        device.heartratethresholdlow = lowVal;
                        device.heartratethresholdhigh = hightVal;
                        dialog.dismiss();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "DeviceHeartRateFrg");
    }
    /**
     * Edits the temperature measurement interval and the low and high temperature thresholds, then
     * sends all three in one update.
     */
    private  void showTemperatureDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("体温设置");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mizong_device_template, null);
        final EditText timeIntervalEdit = (EditText) view.findViewById(R.id.et_template_time_interval);
        // Only the high-limit field gets the input-shaping watcher below. The low-limit field
        // accepts any text and is checked only on confirm.
        final EditText highT = view.findViewById(R.id.mz_tem_hight_limit);
        final EditText lowT = view.findViewById(R.id.mz_tem_low_limit);
        // Drop extra leading zeros, prefix a bare "." with "0" and keep at most two decimals
        highT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // "05" is cut back to "0", while "0.5" is kept because its second character is the
                // dot. Each setText re-enters this callback, which the early returns and the
                // shorter text let settle.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        highT.setText(s.subSequence(0, 1));
                        highT.setSelection(1);
                        return;
                    }
                } else if (s.toString().startsWith(".")) {
                    highT.setText("0.");
                    highT.setSelection(2);
                    return;
                }
                if (s.toString().contains(".")) {
                    // This counts the characters after the dot. "37.256" has three, so it is cut
                    // to indexOf(".") + 3 characters, giving "37.25", and the cursor moves to the
                    // end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 2 + 1);
                        highT.setText(s);
                        highT.setSelection(s.length());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Stored values pre-fill the fields. The thresholds are kept as strings, and the interval
        // is an Integer shown as text.
        if (device.frequency_tempthre != null) {
         timeIntervalEdit.setText("" + device.frequency_tempthre);
        }
        if (device.tempthresholdhigh != null) {
         highT.setText(device.tempthresholdhigh);
        }
        if (device.tempthresholdlow != null) {
             lowT.setText(device.tempthresholdlow);
        }

        frg.setContentView(view);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog0) {
                final DialogFragment dialog = dialog0;
                final String timeInterval = timeIntervalEdit.getText().toString().trim();
                // An empty field shows that field's own hint as the toast.
                if (TextUtils.isEmpty(timeInterval)) {
                    showToast(timeIntervalEdit.getHint().toString());
                    return;
                }
                if (!TextUtils.isEmpty(timeInterval)) {
                    Integer interval;
                    try {
                        // Non-numeric input such as "2h" stops with the hint toast. A value that
                        // does parse is clamped rather than rejected.
                        interval = Integer.parseInt(timeInterval);
                    } catch (NumberFormatException ex) {
                        showToast(timeIntervalEdit.getHint().toString());
                        return;
                    }
                    // The interval is kept between 1 and 12, so "0" becomes 1 and "20" becomes 12.
                    if (interval < 1) {
                        interval = 1;
                    } else if (interval > 12) {
                        interval = 12;
                    }
                    // The clamped value is written back into the field, because the request below
                    // reads the interval from the field again.
                    timeIntervalEdit.setText(interval.toString());
                }
                final String low = lowT.getText().toString().trim();
                if (TextUtils.isEmpty(low)) {
                    showToast(lowT.getHint().toString());
                    return;
                }else {
                    try {
                        // Each threshold must parse as a float from 32 to 45 inclusive. Empty text
                        // gives the hint toast, and out-of-range or unparsable text gives the
                        // range toast.
                        if (Float.parseFloat(low)<32||Float.parseFloat(low)>45) {
                            showToast("请输入正确的体温范围");
                            return;
                        }
                    }catch (Exception ex) {
                        showToast("请输入正确的体温范围");
                        return;
                    }

                }
                final String highTem = highT.getText().toString().trim();
                if (TextUtils.isEmpty(highTem)) {
                    showToast(highT.getHint().toString());
                    return;
                }else {
                    try {
                        if (Float.parseFloat(highTem)<32||Float.parseFloat(highTem)>45) {
                            showToast("请输入正确的体温范围");
                            return;
                        }
                    }catch (Exception ex) {
                        showToast("请输入正确的体温范围");
                        return;
                    }
                }
                final String finalTemplateTimeInterval = timeIntervalEdit.getText().toString().trim();
                final  String lowTem = low;
                // The thresholds are sent as re-formatted floats, so "37" goes out as 37.0 and
                // "36.50" as 36.5. The interval is sent as its clamped text.
                String params = "tempthresholdhigh="+Float.parseFloat(highTem)+"&tempthresholdlow="+Float.parseFloat(low)+ "&frequencyTempthre="+ finalTemplateTimeInterval;
                updateDevice(GloableValue.UODATEMIZONGTEM, params, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest responseBean) {
                        super.onSuccess(responseBean);
                        // The stored thresholds keep the raw trimmed text, such as "36.50", not
                        // the float form that was sent. The interval text was already clamped to a
                        // number, so parsing it back succeeds.
                        try {
                                device.frequency_tempthre = Integer.parseInt(finalTemplateTimeInterval);
                                device.tempthresholdlow = lowTem;
                                device.tempthresholdhigh = highTem;
                           }catch (Exception ex) {}
                        // The dialog closes after a successful save even if storing the local
                        // values threw.
                        dialog.dismiss();
                    }
                });

            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceLocationFrg");
    }





    /**
     * Returns 30, 45 or 60 when exactly one switch is open. No open switch, or more than one,
     * returns null, which the caller treats as no selection.
     */
    private Integer getFrequencyHeartrate(com.talbeza.healson.view.SwitchView switchView30,com.talbeza.healson.view.SwitchView switchView45,com.talbeza.healson.view.SwitchView switchView60) {
        boolean selectView30 = switchView30.isOpened();
        boolean selectView45 = switchView45.isOpened();
        boolean selectView60 = switchView60.isOpened();
             if (selectView30&&!selectView45&&!selectView60) {
                 return 30;
             }else if (!selectView30&&selectView45&&!selectView60) {
                 return 45;
             }else if (!selectView30&&!selectView45&&selectView60) {
                 return 60;
             }
             return null;
    }

    /**
     * Parses an integer limit and checks it against an inclusive range. It shows numFormatErrorMsg
     * when parsing fails and tips when the value is out of range, and returns null in both cases
     * so the caller stops.
     */
    private Integer getEditVal(String lastText, int min, int max, String numFormatErrorMsg, String tips) {
        Integer id;
        try {
            id = Integer.parseInt(lastText);
        } catch (Exception e) {
            showToast(numFormatErrorMsg);
            return null;
        }
        if (id >= min && id <= max) {
            return id;
        }
        showToast(tips);
        return null;
    }
    /**
     * Shared path for every settings edit. On success it dismisses the loading indicator, shows a
     * success toast and passes the response to listener.onSuccess. On error it dismisses the
     * indicator and shows the server message, without calling the listener.
     */
    private void updateDevice(String api, String param, final OnUpdateListener listener) {
        Loader<StringRequest> loader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest response) {
                super.onSuccess(response);
                dismissLoading();
                showToast("修改成功");
                listener.onSuccess(response);
            }
            @Override
            public void onError(String result) {
                super.onError(result);
                dismissLoading();
                showToast(result);
            }
        };
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + api;
        // The IMEI always comes first, so param must be one or more key=value pairs joined by &,
        // for example IMEI=<imei>&phone=<number>.
        String params = "IMEI=" + device.imei + "&" + param;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        loader.loadAssessByPostAsync(url, params, this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SOS_DAIL_TIMES && resultCode == Activity.RESULT_OK){
            Bundle extras = data.getExtras();
            int times = extras.getInt("times", 0);
        }
    }

    /**
     * Only null is replaced, so an empty string is returned unchanged.
     */
    private static String defIfNull(String string, String def) {
        return string == null ? def : string;
    }

    /**
     * An empty implementation of both callbacks, so callers override only what they need, usually
     * onSuccess.
     */
    private class SimpleOnUpdateListener implements OnUpdateListener {
        @Override
        public void onSuccess(StringRequest responseBean) {

        }

        @Override
        public void onError(String result) {
        }
    }
    /**
     * The callback pair passed to updateDevice and operateDevice. Those methods invoke only
     * onSuccess, which runs after the loading indicator has been dismissed.
     */
    private interface OnUpdateListener {
        void onSuccess(StringRequest response);
        void onError(String result);
    }
}
