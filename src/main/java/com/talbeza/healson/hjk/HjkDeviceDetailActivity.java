/*
 * Shows one health-watch device's details, lets the user change its name, SIM number, measuring
 * intervals and alarm limits, and lets them unbind it. onCreate reads the device id from the
 * Intent and loadDevice posts it to the server; when the reply arrives, fillDatas shows it and
 * wires the save button. Each settings dialog checks and clamps its input, writes it back into its
 * fields, then sends "&key=value" pairs through updateDevice, which adds "deviceId=..." in front.
 * On success the dialog's callback copies the new values into the shared device object, so the
 * next dialog opened starts from them. Unbinding posts to its own URL and closes the screen with
 * RESULT_OK.
 */
package com.talbeza.healson.hjk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.hjk.bean.HjkDevice;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

/**
 * 设备详情界面
 */
public class HjkDeviceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this row opens the rename dialog through onClick.
     */
    private RelativeLayout nameLayout;//设备名称组编辑界面
    private TextView nameText;

    private View simPhoneLayout;
    private TextView simPhoneText;
    private TextView imeiText;//IMEI

    private RelativeLayout locationSettingLayout;//定位设置
    private RelativeLayout heartRateSettingLayout;//心率设置
    private RelativeLayout bloodPressureSettingLayout;//血压设置
    private RelativeLayout bloodOxygenSettingLayout;//血氧设置
    private RelativeLayout sosNumberSettingLayout;//SOS号码设置
    private RelativeLayout mediSafeLayout;//用药提醒
    private RelativeLayout waterClockLayout;//喝水闹钟提醒
    private SwitchView pedometerEnableSwitch;
    private Button saveBtn;
    /**
     * Stays null until loadDevice succeeds; onClick returns early while it is null, and every
     * dialog and updateDevice read it.
     */
    private HjkDevice device;

    /**
     * Taken from the launching Intent and used only for the first detail request; later requests
     * use device.getDeviceId() from the server reply.
     */
    private String deviceId;

    /**
     * Built once on the first loadDevice call and reused if loadDevice runs again.
     */
    private Loader<HjkDevice> devicesLoader;//设备数据加载
    private Loader<EmptyRequest> unbindLoader;//设备解绑加载

    /**
     * Both SOS row handlers start their screen with REQUEST_SOS_DAIL_INCOMING; onActivityResult
     * also checks this code and REQUEST_SOS_DAIL_TIMES.
     */
    private static final int REQUEST_SOS_DAIL_TIMES = 101;
    private static final int REQUEST_SOS_DAIL_INCOMING = 102;
    /**
     * These twelve strings hold the last values confirmed in the location, heart-rate,
     * blood-pressure and blood-oxygen dialogs. They are set when the user confirms, before the
     * request is sent, so they keep that entry even if the update fails. The save button then
     * sends whichever of them are non-empty.
     */
    private String locationTimeInterval;
    private String heartrateTimeInterval;
    private String bpi;
    private String bloodOxInter;
    private String maxHeartRate;
    private String minHeartRate;
    private String bpHighMax;
    private String bpHighMin;
    private String bpLowMax;
    private String bpLowMin;
    private String bloodOxMax;
    private String bloodOxMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjk_device_detail);
        // The name extra only sets the title until the device loads; the rename dialog later
        // updates the title too.
        String name = getIntent().getStringExtra("name");

        setActivityTitle(name);
        registerBackBtn();

        // The right-hand title text opens a confirmation dialog first, so unbinding always needs a
        // second tap.
        setActivityRightText("解除绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });
        // Read after the title is set up but before loadDevice, which builds its request body from
        // this value.
        deviceId = getIntent().getStringExtra("deviceId");
        // initViews has to run before initListeners, because the listeners are attached to the
        // views it looks up.
        initViews();
        initListeners();
        loadDevice();//加载设备详细信息，设备详细信息获取成功后填充数据
    }

    /**
     * 加载设备的详细信息
     */
    private void loadDevice() {
        // A lazily built loader: its callbacks hide the spinner started below and either store the
        // reply and fill the screen, or show the error text as a toast.
        if (devicesLoader == null) {
            devicesLoader = new Loader<HjkDevice>(this) {
                @Override
                public void onSuccess(HjkDevice data) {
                    super.onSuccess(data);
                    if (devicesLoader != null) {
                        dismissLoading();
                        device = data;
                        fillDatas();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (devicesLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }
        // A form-encoded body; for deviceId=123 it is "deviceId=123". The value is not
        // URL-encoded.
        String bodyData = "deviceId=" + deviceId;
        String url = Url.getHJKDeviceInfoUrl();
        // No cached reply is used, so each load asks the server again; the login check is turned
        // on for this request.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The spinner is shown before the async call; both loader callbacks dismiss it.
        showLoading();
        devicesLoader.loadAssessByPostAsync(url, bodyData, this, config);
    }

    /**
     * 界面控件绑定
     */
    private void initViews() {
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        nameText = (TextView) findViewById(R.id.tv_name);

        simPhoneLayout = findViewById(R.id.rl_sim_phone);
        simPhoneText = (TextView) findViewById(R.id.tv_sim_phone);
        imeiText = (TextView) findViewById(R.id.tv_imei);

        locationSettingLayout = (RelativeLayout) findViewById(R.id.rl_location_setting);
        heartRateSettingLayout = (RelativeLayout) findViewById(R.id.rl_heart_rate_setting);
        bloodPressureSettingLayout = (RelativeLayout) findViewById(R.id.rl_blood_pressure_setting);
        bloodOxygenSettingLayout = (RelativeLayout) findViewById(R.id.rl_blood_oxygen_setting);
        sosNumberSettingLayout = (RelativeLayout) findViewById(R.id.rl_sos_number_setting);
        mediSafeLayout= (RelativeLayout) findViewById(R.id.rl_mediSafe);
        waterClockLayout= (RelativeLayout) findViewById(R.id.rl_water_clock);
        pedometerEnableSwitch = (SwitchView) findViewById(R.id.sv_pedometer_enable);
        saveBtn = (Button) findViewById(R.id.btn_save);
    }

    /**
     * 填充数据
     */
    private void fillDatas() {
        // Returns without touching the views if there is no data, so the save button then has no
        // listener.
        if (device == null) {
            return;
        }
        nameText.setText(defIfNull(device.getName(), ""));
        simPhoneText.setText(defIfNull(device.getSim_phone(), ""));
        imeiText.setText(defIfNull(device.getDeviceId(), ""));
        // A null stepswitch or 0 shows the switch off; 1 or more shows it on.
        pedometerEnableSwitch.setOpened(device.getStepswitch() != null && device.getStepswitch() >= 1);

        // The listener is attached only after data arrives, because its handler reads device for
        // the name and SIM number.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each non-empty value adds an "&key=value" pair; updateDevice puts "deviceId=..."
                // in front, so the leading "&" joins the two parts.
                String post_bodyData = "";
                if(!TextUtils.isEmpty(device.getName())){
                    // The name is percent-encoded so characters like "&", "=" or Chinese text do
                    // not break the form body; the other values are sent as they are.
                    post_bodyData = post_bodyData + "&name=" +Uri.encode(device.getName());
                }
                if(!TextUtils.isEmpty(device.getSim_phone())){
                    // Name and SIM number come from device, so whenever either is set the body is
                    // non-empty, even if no dialog was used.
                    post_bodyData = post_bodyData + "&sim_phone=" +device.getSim_phone();
                }
                if(!TextUtils.isEmpty(locationTimeInterval)){
                    post_bodyData = post_bodyData + "&locationtimeinterval=" +locationTimeInterval;
                }
                if(!TextUtils.isEmpty(heartrateTimeInterval)){
                    post_bodyData = post_bodyData + "&heartratetimeinterval=" +heartrateTimeInterval;
                }
                if(!TextUtils.isEmpty(bpi)){
                    post_bodyData = post_bodyData + "&bpi=" +bpi;
                }
                if(!TextUtils.isEmpty(bloodOxInter)){
                    post_bodyData = post_bodyData + "&bloodoxinter=" +bloodOxInter;
                }
                if(!TextUtils.isEmpty(maxHeartRate)){
                    post_bodyData = post_bodyData + "&maxheartrate=" +maxHeartRate;
                }
                if(!TextUtils.isEmpty(minHeartRate)){
                    post_bodyData = post_bodyData + "&minheartrate=" +minHeartRate;
                }
                if(!TextUtils.isEmpty(bpHighMax)){
                    post_bodyData = post_bodyData + "&bphighmax=" +bpHighMax;
                }
                if(!TextUtils.isEmpty(bpHighMin)){
                    post_bodyData = post_bodyData + "&bphighmin=" +bpHighMin;
                }
                if(!TextUtils.isEmpty(bpLowMax)){
                    post_bodyData = post_bodyData + "&bplowmax=" +bpLowMax;
                }
                if(!TextUtils.isEmpty(bpLowMin)){
                    post_bodyData = post_bodyData + "&bplowmin=" +bpLowMin;
                }
                if(!TextUtils.isEmpty(bloodOxMax)){
                    post_bodyData = post_bodyData + "&bloodoxmax=" +bloodOxMax;
                }
                if(!TextUtils.isEmpty(bloodOxMin)){
                    post_bodyData = post_bodyData + "&bloodoxmin=" +bloodOxMin;
                }
                // This toast appears only when every candidate value is empty.
                if(TextUtils.isEmpty(post_bodyData)){
                    showToast("数据未修改！");
                }else {
                    // The success override adds nothing after the base no-op; updateDevice itself
                    // shows the success toast.
                    updateDevice(post_bodyData, new SimpleOnUpdateListener() {
                        @Override
                        public void onSuccess(StringRequest request) {
                            super.onSuccess(request);

                        }
                    });
                }

            }
        });
    }

    /**
     * 解绑设备
     */
    private void unbindDevice() {
        // Unbinding needs the loaded device id, so it does nothing until loadDevice has succeeded.
        if (device == null) {
            return;
        }
        // Built on first use and reused on later attempts, for example after an error.
        if (unbindLoader == null) {
            unbindLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest data) {
                    super.onSuccess(data);
                    if (unbindLoader != null) {
                        dismissLoading();
                        showToast("解除绑定设备成功");
                        // RESULT_OK tells the launching screen the device was unbound; finish then
                        // closes this screen.
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (unbindLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }
        String url = Url.getHJKDeviceUnbindUrl();
        // Sends the device id, the current user id from Constant and deviceType fixed at 1.
        String bodyData = "deviceId=" + device.getDeviceId() + "&uid=" + Constant.USERUID + "&deviceType=" + 1;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        unbindLoader.loadAssessByPostAsync(url, bodyData, this, config);
    }

    /**
     * 监听器初始化
     */
    private void initListeners() {
        // The rows that use this activity as their listener are sent to onClick, which chooses an
        // action by view id.
        nameLayout.setOnClickListener(this);
        simPhoneLayout.setOnClickListener(this);
        sosNumberSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HjkDeviceDetailActivity.this, HjkAlertTimeActivity.class);
                intent.putExtra("deviceId", device.getDeviceId());
                startActivityForResult(intent, REQUEST_SOS_DAIL_INCOMING);
            }
        });
        // Each toggle direction sends the new stepswitch value, 1 for on and 0 for off.
        pedometerEnableSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // The switch is moved only when the server reports success; see
                // updateDevicePedometerEnable.
                updateDevicePedometerEnable(1, true);
            }

            @Override
            public void toggleToOff(View view) {
                updateDevicePedometerEnable(0, false);
            }
        });
        locationSettingLayout.setOnClickListener(this);
        heartRateSettingLayout.setOnClickListener(this);
        bloodPressureSettingLayout.setOnClickListener(this);
        bloodOxygenSettingLayout.setOnClickListener(this);
        sosNumberSettingLayout.setOnClickListener(this);
        mediSafeLayout.setOnClickListener(this);
        waterClockLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads device, so taps before the details load are ignored.
        if (device == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_name) {
            showNameDialog();
        } else if (id == R.id.rl_sim_phone) {
            showSimPhoneDialog();
        } else if (id == R.id.rl_location_setting) {
            showLocationDialog();
        } else if (id == R.id.rl_heart_rate_setting) {
            showHeartRateDialog();
        } else if (id == R.id.rl_blood_pressure_setting) {
            showBloodPressureDialog();
        } else if (id == R.id.rl_blood_oxygen_setting) {
            showBloodOxygenDialog();
        } else if (id == R.id.rl_sos_number_setting) {
            enterSosSetting();
        } else if (id == R.id.rl_mediSafe) {
            enterAlertTimeSetting(0);
        } else if (id == R.id.rl_water_clock) {
            enterAlertTimeSetting(1);
        }
    }

    private void showUnbindDialog() {
        // The unbind request runs only from the confirm callback; dismissing the dialog sends
        // nothing.
        ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("解除设备绑定");
        confirmDialogFrg.setMsg("是否确认解除设备绑定?");
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                unbindDevice();
            }
        });
        // The tag names this fragment in the FragmentManager.
        confirmDialogFrg.show(getSupportFragmentManager(), "HjkDeviceUnbindFrg");
    }

    // 修改设备名称
    private void showNameDialog() {
        ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("修改设备名称");
        // The inflated layout is given to the dialog as its content; with a null parent no layout
        // parameters come from a container.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText nameEdit = (EditText) contentView.findViewById(R.id.et_name);
        nameEdit.setText(defIfNull(device.getName(), ""));
        confirmDialogFrg.setContentView(contentView);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // The emptiness check trims the text, but the untrimmed text is what gets sent and
                // stored.
                final String name = nameEdit.getText().toString();
                // An entry of only spaces is rejected and the dialog stays open.
                if ("".equals(name.trim())) {
                    showToast("请输入设备名称");
                    return;
                }
                // The name is percent-encoded for the form body, but the stored and displayed name
                // stays unencoded.
                updateDevice("&name=" + Uri.encode(name), new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest data) {
                        // The dialog is dismissed only after the server accepts the change. The
                        // local model, the row text and the activity title are then updated to
                        // match.
                        dialog.dismiss();
                        device.setName(name);
                        nameText.setText(name);
                        setActivityTitle(name);
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "HjkDeviceNameFrg");
    }

    /**
     * 显示SIM卡号修改对话框
     */
    private void showSimPhoneDialog() {
        // Reuses the single-input layout from the rename dialog, so its EditText has the id
        // et_name.
        ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("修改设备SIM卡号");
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        // The field is pre-filled with the current SIM number, or left empty if there is none.
        final EditText simPhoneEdit = (EditText) contentView.findViewById(R.id.et_name);
        simPhoneEdit.setText(defIfNull(device.getSim_phone(), ""));
        confirmDialogFrg.setContentView(contentView);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // Trimmed before it is checked, so the value that is checked is the same one that
                // is sent.
                final String simPhone = simPhoneEdit.getText().toString().trim();
                // PatternUtil decides what counts as a valid SIM number; a rejected entry shows a
                // toast and keeps the dialog open.
                if (!PatternUtil.patternSIMNumber(simPhone)) {
                    showToast("请输入正确SIM卡号");
                    return;
                }
                // Sent without encoding, since the pattern check has already run on it.
                updateDevice("&sim_phone=" + simPhone, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest data) {
                        dialog.dismiss();
                        device.setSim_phone(simPhone);
                        simPhoneText.setText(simPhone);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "HjkDeviceSimPhoneFrg");
    }

    /**
     * Location dialog: the interval is clamped to 15-300 minutes and written back into the field
     * before it is sent.
     */
    private void showLocationDialog() {
        ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("定位设置");
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_hjk_device_location, null);
        final EditText timeIntervalEdit = (EditText) contentView.findViewById(R.id.et_location_time_interval);
        // A null or empty server value leaves the field blank instead of showing "null".
        if(!TextUtils.isEmpty(device.getLocationtimeinterval())){
            timeIntervalEdit.setText(device.getLocationtimeinterval());
        }

        confirmDialogFrg.setContentView(contentView);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // The raw text is stored in the field right away, so an empty entry leaves
                // locationTimeInterval empty for the save button.
                locationTimeInterval = timeIntervalEdit.getText().toString().trim();
                // An empty interval is rejected with a toast and the dialog stays open.
                if(TextUtils.isEmpty(locationTimeInterval)){
                    showToast("请输入15-300分钟的时间间隔！");
                    return;
                }
                if(!TextUtils.isEmpty(locationTimeInterval)) {
                    // Text that parseInt rejects becomes Integer.MAX_VALUE and then 300. For
                    // example, "10" becomes 15 and "500" becomes 300.
                    Integer val = parseInterval(locationTimeInterval);

                    if (val < 15) {
                        val =15;
                    } else if (val > 300) {
                        val =300;
                    }
                    // The clamped number is shown in the field, so the user sees what will be
                    // sent.
                    timeIntervalEdit.setText(val.toString());
                }
                // Read again from the field so the stored value is the clamped one, not the typed
                // one.
                locationTimeInterval = timeIntervalEdit.getText().toString().trim();
                final String post_bodyData = "&locationtimeinterval=" + locationTimeInterval;
                updateDevice(post_bodyData, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest data) {
                        super.onSuccess(data);
                        // The model is updated only on success, so reopening the dialog pre-fills
                        // the value the server accepted.
                        device.setLocationtimeinterval(locationTimeInterval);
                        dialog.dismiss();
                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "HjkDeviceLocationFrg");
    }

    /**
     * 心率设置
     */
    private void showHeartRateDialog() {
        // The heart-rate dialog holds three fields: measuring interval, low limit and high limit.
        ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("心率测量设置");
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_hjk_device_heart_rate, null);
        final EditText timeIntervalEdit = (EditText) contentView.findViewById(R.id.et_heart_rate_time_interval);
        final EditText lowLimitEdit = (EditText) contentView.findViewById(R.id.et_heart_rate_low_limit);
        final EditText hightLimitEdit = (EditText) contentView.findViewById(R.id.et_heart_rate_hight_limit);
        if(!TextUtils.isEmpty(device.getHeartratetimeinterval())){
            timeIntervalEdit.setText(device.getHeartratetimeinterval());
        }
        if(!TextUtils.isEmpty(device.getMinheartrate())){
            lowLimitEdit.setText(device.getMinheartrate());
        }
        if(!TextUtils.isEmpty(device.getMaxheartrate())){
            hightLimitEdit.setText(device.getMaxheartrate());
        }
        confirmDialogFrg.setContentView(contentView);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // These first reads are overwritten after clamping, further down.
                heartrateTimeInterval = timeIntervalEdit.getText().toString().trim();
                minHeartRate = lowLimitEdit.getText().toString().trim();
                maxHeartRate = hightLimitEdit.getText().toString().trim();

                if(TextUtils.isEmpty(heartrateTimeInterval)){
                    showToast("请输入15-300分钟的时间间隔！");
                    return;
                }
                if(!TextUtils.isEmpty(heartrateTimeInterval)) {
                    // The same 15-300 clamp as the location dialog.
                    Integer val = parseInterval(heartrateTimeInterval);

                    if (val < 15) {
                        val = 15;
                    } else if (val > 300) {
                        val = 300;
                    }
                    timeIntervalEdit.setText(val.toString());
                }
                String limitText = lowLimitEdit.getText().toString().trim();
                // The low limit is kept within 40-60; for example, 35 becomes 40 with the range
                // toast. Unparseable or empty text clears the field.
                Integer lowVal = getEditVal(limitText, 40, 60, "请输入正确心率下限值", "心率下限值在40到60之间");
                if (lowVal == null) {
                    // A cleared field makes the body carry an empty value, for example
                    // "&minheartrate=".
                    lowLimitEdit.setText("");
                } else {
                    lowLimitEdit.setText(lowVal.toString());
                }

                limitText = hightLimitEdit.getText().toString().trim();
                // The high limit is kept within 60-200; for example, 250 becomes 200 with the
                // range toast.
                Integer highVal = getEditVal(limitText, 60, 200, "请输入正确心率上限值", "心率上限限值在60到200之间");
                if (highVal == null) {
                    hightLimitEdit.setText("");
                } else {
                    hightLimitEdit.setText(highVal.toString());
                }

                // Read back from the edited fields, so the three fields hold clamped or cleared
                // values.
                heartrateTimeInterval = timeIntervalEdit.getText().toString().trim();
                minHeartRate = lowLimitEdit.getText().toString().trim();
                maxHeartRate = hightLimitEdit.getText().toString().trim();
                // All three keys are always sent together, even when a limit is empty.
                final String post_bodyData = "&heartratetimeinterval=" + heartrateTimeInterval + "&maxheartrate=" + maxHeartRate + "&minheartrate=" + minHeartRate;
                updateDevice(post_bodyData, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest data) {
                        super.onSuccess(data);
                        // All three model values change together, only after the server accepts
                        // them.
                        device.setHeartratetimeinterval(heartrateTimeInterval);
                        device.setMaxheartrate(maxHeartRate);
                        device.setMinheartrate(minHeartRate);
                        dialog.dismiss();
                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "HjkDeviceHeartRateFrg");
    }

    /**
     * 血压设置
     */
    private void showBloodPressureDialog() {
        // The blood-pressure dialog has an interval plus min and max limits for both low
        // (diastolic) and high (systolic) pressure.
        ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("血压测量设置");
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_hjk_device_blood_pressure, null);
        final EditText timeIntervalEdit = (EditText) contentView.findViewById(R.id.et_blood_pressure_time_interval);
        final EditText minLowLimitEdit = (EditText) contentView.findViewById(R.id.et_blood_pressure_low_min_limit);
        final EditText maxLowLimitEdit = (EditText) contentView.findViewById(R.id.et_blood_pressure_low_max_limit);
        final EditText minHightLimitEdit = (EditText) contentView.findViewById(R.id.et_blood_pressure_hight_min_limit);
        final EditText maxHightLimitEdit = (EditText) contentView.findViewById(R.id.et_blood_pressure_hight_max_limit);
        if(!TextUtils.isEmpty(device.getBpi())){
            timeIntervalEdit.setText(device.getBpi());
        }
        if(!TextUtils.isEmpty(device.getBplowmin())){
            minLowLimitEdit.setText(device.getBplowmin());
        }
        if(!TextUtils.isEmpty(device.getBplowmax())){
            maxLowLimitEdit.setText(device.getBplowmax());
        }
        if(!TextUtils.isEmpty(device.getBphighmin())){
            minHightLimitEdit.setText(device.getBphighmin());
        }
        if(!TextUtils.isEmpty(device.getBphighmax())){
            maxHightLimitEdit.setText(device.getBphighmax());
        }
        confirmDialogFrg.setContentView(contentView);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // First reads; the fields are assigned again after validation, further down.
                bpi = timeIntervalEdit.getText().toString().trim();
                bpLowMin = minLowLimitEdit.getText().toString().trim();
                bpLowMax = maxLowLimitEdit.getText().toString().trim();
                bpHighMin = minHightLimitEdit.getText().toString().trim();
                bpHighMax = maxHightLimitEdit.getText().toString().trim();

                if(TextUtils.isEmpty(bpi)){
                    showToast("请输入15-300分钟的时间间隔！");
                    return;
                }
                if(!TextUtils.isEmpty(bpi)) {
                    Integer val = parseInterval(bpi);

                    if (val < 15) {
                        val = 15;
                    } else if (val > 300) {
                        val = 300;
                    }
                    timeIntervalEdit.setText(val.toString());
                }
                //最小舒张压（低压）阈值
                String limitText = minLowLimitEdit.getText().toString().trim();
                // Each of the four pressure limits is clamped to 40-240 on its own. For example,
                // 30 becomes 40 and 260 becomes 240, each with its own range toast.
                Integer minLowVal = getEditVal(limitText, 40, 240, "请输入正确的最小舒张压（低压）阈值", "最小舒张压（低压）下限值为40上限值为240");
                if (minLowVal == null) {
                    minLowLimitEdit.setText("");
                } else {
                    minLowLimitEdit.setText(minLowVal.toString());
                }
                //最大舒张压（低压）阈值
                limitText = maxLowLimitEdit.getText().toString().trim();
                Integer maxLowVal = getEditVal(limitText, 40, 240, "请输入正确最大舒张压（低压）阈值", "最大舒张压（低压）下限值为40上限值为240");
                if (maxLowVal == null) {
                    maxLowLimitEdit.setText("");
                } else {
                    maxLowLimitEdit.setText(maxLowVal.toString());
                }
                //最小收缩压（高压）阈值
                limitText = minHightLimitEdit.getText().toString().trim();
                Integer minHighVal = getEditVal(limitText, 40, 240, "请输入正确最小收缩压（高压）阈值", "最小收缩压（高压）下限值为40上限值为240");
                if (minHighVal == null) {
                    minHightLimitEdit.setText("");
                } else {
                    minHightLimitEdit.setText(minHighVal.toString());
                }
                //最大收缩压（高压）阈值
                limitText = maxHightLimitEdit.getText().toString().trim();
                Integer maxHighVal = getEditVal(limitText, 40, 240, "请输入正确最大收缩压（高压）阈值", "最大收缩压（高压）下限值为40上限值为240");
                if (maxHighVal == null) {
                    maxHightLimitEdit.setText("");
                } else {
                    maxHightLimitEdit.setText(maxHighVal.toString());
                }

                // Taken from the fields after clamping, so out-of-range entries are sent at their
                // bounds.
                bpi = timeIntervalEdit.getText().toString().trim();
                bpLowMin = minLowLimitEdit.getText().toString().trim();
                bpLowMax = maxLowLimitEdit.getText().toString().trim();
                bpHighMin = minHightLimitEdit.getText().toString().trim();
                bpHighMax = maxHightLimitEdit.getText().toString().trim();

                // All five keys are always sent; an empty limit goes as an empty value.
                final String post_bodyData = "&bpi="+ bpi + "&bplowmin=" +bpLowMin + "&bplowmax=" + bpLowMax +"&bphighmin=" + bpHighMin + "&bphighmax=" + bpHighMax;
                updateDevice(post_bodyData, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest data) {
                        super.onSuccess(data);
                        // The model is updated only after the server accepts the change, so
                        // reopening the dialog shows these values.
                        device.setBpi(bpi);
                        device.setBplowmin(bpLowMin);
                        device.setBplowmax(bpLowMax);
                        device.setBphighmin(bpHighMin);
                        device.setBphighmax(bpHighMax);
                        dialog.dismiss();
                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "HjkDeviceBloodPressureFrg");
    }

    /**
     * 血氧设置
     */
    private void showBloodOxygenDialog() {
        // The blood-oxygen dialog has an interval and low and high limits.
        ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("血氧测量设置");
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_hjk_device_blood_oxygen, null);
        final EditText timeIntervalEdit = (EditText) contentView.findViewById(R.id.et_blood_oxygen_time_interval);
        final EditText lowLimitEdit = (EditText) contentView.findViewById(R.id.et_blood_oxygen_low_limit);
        final EditText hightLimitEdit = (EditText) contentView.findViewById(R.id.et_blood_oxygen_hight_limit);
        if(!TextUtils.isEmpty(device.getBloodoxinter())){
            timeIntervalEdit.setText(device.getBloodoxinter());
        }
        if(!TextUtils.isEmpty(device.getBloodoxmin())){
            lowLimitEdit.setText(device.getBloodoxmin());
        }
        if(!TextUtils.isEmpty(device.getBloodoxmax())){
            hightLimitEdit.setText(device.getBloodoxmax());
        }
        confirmDialogFrg.setContentView(contentView);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                bloodOxInter = timeIntervalEdit.getText().toString().trim();
                bloodOxMin = lowLimitEdit.getText().toString().trim();
                bloodOxMax = hightLimitEdit.getText().toString().trim();

                if(TextUtils.isEmpty(bloodOxInter)){
                    showToast("请输入15-300分钟的时间间隔！");
                    return;
                }
                if(!TextUtils.isEmpty(bloodOxInter)) {
                    Integer val = parseInterval(bloodOxInter);

                    if (val < 15) {
                        val = 15;
                    } else if (val > 300) {
                        val = 300;
                    }
                    timeIntervalEdit.setText(val.toString());
                }
                String limitText = lowLimitEdit.getText().toString().trim();
                // The low limit is kept within 70-100; for example, 65 becomes 70 with the range
                // toast.
                Integer lowVal = getEditVal(limitText, 70, 100, "请输入正确血氧下限值", "血氧下限值为70到100之间");
                if (lowVal == null) {
                    lowLimitEdit.setText("");
                } else {
                    lowLimitEdit.setText(lowVal.toString());
                }

                limitText = hightLimitEdit.getText().toString().trim();
                // The high limit uses the same 70-100 range; for example, 105 becomes 100.
                Integer highVal = getEditVal(limitText, 70, 100, "请输入正确血氧上限值", "血氧上限限值为70到100之间");
                if (highVal == null) {
                    hightLimitEdit.setText("");
                } else {
                    hightLimitEdit.setText(highVal.toString());
                }

                bloodOxInter = timeIntervalEdit.getText().toString().trim();
                bloodOxMin = lowLimitEdit.getText().toString().trim();
                bloodOxMax = hightLimitEdit.getText().toString().trim();

                // All three keys are always sent together, including empty limits.
                final String post_bodyData = "&bloodoxinter=" + bloodOxInter + "&bloodoxmin=" + bloodOxMin + "&bloodoxmax=" + bloodOxMax;
                updateDevice(post_bodyData, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest data) {
                        super.onSuccess(data);
                        device.setBloodoxinter(bloodOxInter);
                        device.setBloodoxmin(bloodOxMin);
                        device.setBloodoxmax(bloodOxMax);
                        dialog.dismiss();
                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "HjkDeviceBloodOxFrg");
    }

    /**
     * Parses an interval; a value too large for an int yields Integer.MAX_VALUE, which the
     * caller then clamps to 300.
     */
    private static Integer parseInterval(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // Any text parseInt rejects, such as "12a" or "", lands here as well; an empty string
            // never reaches this call because each caller rejects it first.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 解析输入值并限制在 min 到 max 之间，超出范围时提示 msgScope
     * @return 无法解析时返回 null
     */
    private Integer getEditVal(String val, int min, int max, String msgEmpty, String msgScope) {
        // An entry that cannot be parsed, including an empty one, returns null without any toast.
        // An out-of-range value is pulled to the nearer bound and msgScope is shown; for example,
        // val=30 with min=40 and max=240 returns 40.
        Integer value = null;
        try {
            value = Integer.parseInt(val);
        } catch (Exception e) {
            return null;
        }

        // Clamping toasts only when a bound is applied; a value already inside the range returns
        // quietly.
        if (value < min) {
            value = min;
            showToast(msgScope);
        } else if (value > max) {
            value = max;
            showToast(msgScope);
        }

        return value;
    }

    /**
     * 进入SOS呼叫设置
     */
    private void enterSosSetting() {
        // The device id comes from the loaded model, which onClick has already checked is set.
        Intent intent = new Intent(this, HjkSettingSosNumberActivity.class);
        intent.putExtra("deviceId", device.getDeviceId());
        // Started for a result, so onActivityResult receives this request code when the screen
        // closes.
        startActivityForResult(intent, REQUEST_SOS_DAIL_INCOMING);
    }

    /**
     * 进入报警时间段设置
     * @param alertType ：提醒类型 0 吃药提醒  1 喝水提醒
     */
    private void enterAlertTimeSetting(int alertType) {
        // alertType tells the shared alert-time screen which reminder list to edit.
        Intent intent = new Intent(this, HjkAlertTimeActivity.class);
        intent.putExtra("deviceId", device.getDeviceId());
        intent.putExtra("alertType", alertType);
        startActivity(intent);
    }

    /**
     * 修改計步是否開啟
     * @param pedometerEnable 0或1
     * @param isOpen 是否開啟
     */
    private void updateDevicePedometerEnable(final int pedometerEnable, final boolean isOpen) {
        // Sends only the stepswitch pair; updateDevice adds the device id.
        updateDevice("&stepswitch=" + pedometerEnable, new SimpleOnUpdateListener() {
            @Override
            public void onSuccess(StringRequest data) {
                // Only on success are the model and the switch changed; on error updateDevice
                // shows the message and does not call this listener.
                device.setStepswitch(pedometerEnable);
                pedometerEnableSwitch.toggleSwitch(isOpen);
            }
        });
    }

    /**
     * 更新設備信息
     * @param bodyData 字符串格式：&key1=value1&key2=value2  例如 &name=SS&heartratetimeinterval=15
     */
    private void updateDevice(String bodyData, final OnUpdateListener listener) {
        // A new loader per update, so its callbacks stay tied to the listener passed to this call.
        Loader<StringRequest> updateLoader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest data) {
                super.onSuccess(data);
                dismissLoading();
                showToast("修改成功");
                // Called after the shared success toast, so each caller only updates its own views
                // and model.
                listener.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                // The error text is shown as a toast and the listener is not called, so callers
                // that dismiss their dialog in onSuccess leave it open on failure.
                showToast(msg);
            }
        };
        String url = Url.getHJKDeviceSettingUrl();
        // For example, deviceId=123 with "&name=SS" gives "deviceId=123&name=SS".
        String body = "deviceId=" + device.getDeviceId() + bodyData;
        // Like the other requests, it skips the cache and enables the login check.
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false);
        showLoading();
        updateLoader.loadAssessByPostAsync(url, body, this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SOS_DAIL_TIMES && resultCode == RESULT_OK) {
            int times = data.getExtras().getInt("times", 0);
            if (times == 0) {
            }
        }
        if (requestCode == REQUEST_SOS_DAIL_INCOMING && requestCode == RESULT_OK) {
            int incoming = data.getExtras().getInt("incoming", -1);
            if (incoming == 0) {
            }
        }
    }

    /**
     * Keeps null from reaching setText; a missing value shows as the given default, here always
     * "".
     */
    private static String defIfNull(String str, String def) {
        return str == null ? def : str;
    }

    /**
     * A callback for updateDevice; updateDevice only ever calls onSuccess.
     */
    private interface OnUpdateListener {
        void onSuccess(StringRequest data);

        void onError(String msg);
    }

    /**
     * Empty versions of both methods, so callers override only what they need.
     */
    private class SimpleOnUpdateListener implements OnUpdateListener {

        @Override
        public void onSuccess(StringRequest data) {
        }

        @Override
        public void onError(String msg) {
        }
    }
}
