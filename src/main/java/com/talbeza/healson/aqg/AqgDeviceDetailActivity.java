/*
 * Shows one device's details, fetched by the id passed in the launching intent, and lets the user
 * edit its settings and send commands to it. onCreate binds the views, attaches the listeners and
 * starts an async load. When that load succeeds, the result is stored in the device field and
 * fillDatas copies it into the views. Every later action reads that shared device object. Edits
 * are posted through updateDevice, and power and restore commands go through operateDevice. Both
 * patch the local device and the views only after the server reports success. The SOS screens are
 * opened for a result, and onActivityResult merges their values back into device.
 */
package com.talbeza.healson.aqg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.aqg.bean.AqgDevice;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

public class AqgDeviceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id taken from the launching intent. It is used for the first load and the Wi-Fi screen.
     * Other requests use the loaded device's own id instead.
     */
    private String deviceId;
    /**
     * Stays null until the first load succeeds. Handlers that need it either return early while it
     * is null or are reachable only from a view that checks for null first.
     */
    private AqgDevice device;
    private TextView nameText, simPhoneText, imeiText, remainingtPowerText;
    private SwitchView profileSwitch, pedometerEnableSwitch, sleepEnableSwitch, bluetoothEnableSwitch;
    private View nameLayout, simPhoneLayout, powerOffLayout, sosNumberSettingLayout, heartRateSettingLayout;
    private View homeWifiLayout, restoreView, sosSettingLayout;
    private TextView sosDialCycleTimesText, softwareVersionText, typeText;
    /**
     * Created lazily on the first loadDevice call and reused afterwards. Update and command
     * requests build a fresh loader per call instead.
     */
    private Loader<AqgDevice> devicesLoader;
    private Loader<EmptyRequest> unbindLoader;
    private Button unbindBtn;

    /**
     * Request codes that onActivityResult uses to tell which child screen returned. They must stay
     * distinct from each other.
     */
    private static final int REQUEST_SOS_DAIL_TIMES = 101;
    private static final int REQUEST_SOS_DAIL_INCOMING = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_device_detail);
        getIntent().getStringExtra("name");
        setActivityTitle("爱牵挂设备");
        registerBackBtn();
        deviceId = getIntent().getStringExtra("deviceId");
        initViews();
        initListeners();
        // Runs last because the load callback writes into the views and relies on the listeners
        // that initViews and initListeners set up.
        loadDevice();
    }

    /**
     * Fetches the device info without the cache and with a login check. A loading indicator is
     * shown until either callback fires. On success the device is stored and the views are
     * refilled; on error the server message is shown as a toast.
     */
    private void loadDevice() {
        if (devicesLoader == null) {
            devicesLoader = new Loader<AqgDevice>(this) {
                @Override
                public void onSuccess(AqgDevice aqgDevice) {
                    super.onSuccess(aqgDevice);
                    if (devicesLoader != null) {
                        dismissLoading();
                        device = aqgDevice;
                        fillDatas();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (devicesLoader != null) {
                        dismissLoading();
                        showToast(message);
                    }
                }
            };
        }
        String url = Url.getAqgDeviceInfoUrl(deviceId);
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        devicesLoader.loadAssessByAsync(url, this, loadConfig);
    }

    private void initViews() {
        nameLayout = findViewById(R.id.rl_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        simPhoneLayout = findViewById(R.id.rl_sim_phone);
        simPhoneText = (TextView) findViewById(R.id.tv_sim_phone);
        imeiText = (TextView) findViewById(R.id.tv_imei);
        remainingtPowerText = (TextView) findViewById(R.id.tv_remaining_power);
        powerOffLayout = findViewById(R.id.rl_power_off);
        sosNumberSettingLayout = findViewById(R.id.rl_sos_number_setting);
        profileSwitch = (SwitchView) findViewById(R.id.sv_profile);
        pedometerEnableSwitch = (SwitchView) findViewById(R.id.sv_pedometer_enable);
        sleepEnableSwitch = (SwitchView) findViewById(R.id.sv_sleep_enable);
        heartRateSettingLayout = findViewById(R.id.rl_heart_rate_setting);
        sosSettingLayout = findViewById(R.id.rl_sos_setting);
        sosDialCycleTimesText = (TextView) findViewById(R.id.tv_sos_dial_cycle_times);
        bluetoothEnableSwitch = (SwitchView) findViewById(R.id.sv_bluetooth_enable);
        homeWifiLayout = findViewById(R.id.rl_home_wifi);

        softwareVersionText = (TextView) findViewById(R.id.tv_software_version);
        typeText = (TextView) findViewById(R.id.tv_type);
        restoreView = findViewById(R.id.rl_restore);
        unbindBtn = (Button) findViewById(R.id.btn_unbind);
    }

    /**
     * Copies the loaded device into the views, with a null field shown as empty text or a closed
     * switch. It also wires the restore and unbind controls, so those do nothing until a load has
     * succeeded.
     */
    private void fillDatas() {
        if (device == null) {
            return;
        }
        nameText.setText(defIfNull(device.getName(), ""));
        simPhoneText.setText(defIfNull(device.getSim_phone(), ""));
        imeiText.setText(defIfNull(device.getImei(), ""));
        // The power value gets a percent sign, so a value of 85 displays as "85%". A null value
        // shows an empty label.
        remainingtPowerText.setText(device.getRemaining_power() == null ? "" : device.getRemaining_power() + "%");
        Integer profile = device.getProfile();
        // The profile switch reads as open only for a value of 4 or more. A stored profile of 3
        // therefore shows as closed, and toggling writes either 4 or 2.
        profileSwitch.setOpened(profile != null && profile >= 4 );
        pedometerEnableSwitch.setOpened(device.getPedometer_enable() != null && device.getPedometer_enable() >= 1);
        sleepEnableSwitch.setOpened(device.getSleep_enable() != null && device.getSleep_enable() >= 1);

        // Only the values 1 and 9 have labels, mapped to the first and second mode. Any other
        // value, or null, leaves the text empty.
        String sosDialCycleTimes = "";
        if (device.getSos_dial_cycle_times() != null) {
            if (device.getSos_dial_cycle_times() == 1) {
                sosDialCycleTimes = "模式一";
            } else if (device.getSos_dial_cycle_times() == 9) {
                sosDialCycleTimes = "模式二";
            }
        }
        sosDialCycleTimesText.setText(sosDialCycleTimes);

        bluetoothEnableSwitch.setOpened(device.getBluetooth_enable() != null && device.getBluetooth_enable() >= 1);
        softwareVersionText.setText(defIfNull(device.getSoftware_version(), ""));
        typeText.setText(defIfNull(device.getType(), ""));
        // Both listeners are attached here rather than in initListeners, so they only become
        // active once device data exists.
        restoreView.setOnClickListener(this);
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnbindDialog();
            }
        });
    }

    /**
     * Sends the unbind request for the loaded device. It returns silently if nothing is loaded
     * yet.
     */
    private void unbindDevice() {
        if (device == null) {
            return;
        }
        if (unbindLoader == null) {
            unbindLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest emptyRequest) {
                    super.onSuccess(emptyRequest);
                    if (unbindLoader != null) {
                        dismissLoading();
                        showToast("解除绑定设备成功");
                        // RESULT_OK tells the launching screen the binding was removed before this
                        // screen closes. The restore path finishes without setting a result.
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (unbindLoader != null) {
                        dismissLoading();
                        showToast(message);
                    }
                }
            };
        }
        // The device id goes in the query string of the unbind URL, while setting updates send it
        // in a POST body instead.
        String url = Url.getAqgDeviceUnbindUrl() + "?deviceId=" + device.get_id();
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        unbindLoader.loadAssessByAsync(url, this, loadConfig);
    }

    /**
     * Each switch only asks the server for the change. The switch is set to its new state inside
     * the success callback through toggleSwitch(isOpen), so a failed request leaves that callback
     * unrun.
     */
    private void initListeners() {
        nameLayout.setOnClickListener(this);
        simPhoneLayout.setOnClickListener(this);

        profileSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                updateDeviceProfile(4, true);
            }

            @Override
            public void toggleToOff(View view) {
                updateDeviceProfile(2, false);
            }
        });
        pedometerEnableSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                updateDevicePedometerEnable(1, true);
            }

            @Override
            public void toggleToOff(View view) {
                updateDevicePedometerEnable(0, false);
            }
        });
        sleepEnableSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                updateDeviceSleepEnable(1, true);
            }

            @Override
            public void toggleToOff(View view) {
                updateDeviceSleepEnable(0, false);
            }
        });
        bluetoothEnableSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                updateDeviceBluetoothEnable(1, true);
            }

            @Override
            public void toggleToOff(View view) {
                updateDeviceBluetoothEnable(0, false);
            }
        });

        powerOffLayout.setOnClickListener(this);
        // Handled by its own listener rather than the shared onClick, so it has its own null check
        // on device.
        sosNumberSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (device == null) {
                    return;
                }
                Intent intent = new Intent(AqgDeviceDetailActivity.this, AqgSettingSosNumberActivity.class);
                intent.putExtra("deviceId", device.get_id());
                // A missing incoming restriction is passed to the child screen as 0.
                int incoming = device.getIncoming_restriction() == null ? 0 : device.getIncoming_restriction();
                intent.putExtra("incoming", incoming);
                startActivityForResult(intent, REQUEST_SOS_DAIL_INCOMING);
            }
        });
        sosSettingLayout.setOnClickListener(this);
        heartRateSettingLayout.setOnClickListener(this);
        // Uses the intent's deviceId rather than device, so this screen can open even before the
        // load finishes.
        homeWifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入家庭wifi设置
                Intent intent = new Intent(AqgDeviceDetailActivity.this, AqgSettingWifiActivity.class);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
            }
        });
    }

    /**
     * The four toggle helpers share one shape. Each appends a single field such as
     * "&bluetooth_enable=1", and on success updates the device copy and moves the switch to match.
     */
    private void updateDeviceBluetoothEnable(final int bluetoothEnable, final boolean isOpen) {
        updateDevice("&bluetooth_enable=" + bluetoothEnable, new SimpleOnUpdateListener() {
            @Override
            public void onSuccess(StringRequest request) {
                device.setBluetooth_enable(bluetoothEnable);
                bluetoothEnableSwitch.toggleSwitch(isOpen);
            }
        });
    }

    private void updateDeviceSleepEnable(final int sleepEnable, final boolean isOpen) {
        updateDevice("&sleep_enable=" + sleepEnable, new SimpleOnUpdateListener() {
            @Override
            public void onSuccess(StringRequest request) {
                device.setSleep_enable(sleepEnable);
                sleepEnableSwitch.toggleSwitch(isOpen);
            }
        });
    }

    private void updateDevicePedometerEnable(final int pedometerEnable, final boolean isOpen) {
        updateDevice("&pedometer_enable=" + pedometerEnable, new SimpleOnUpdateListener() {
            @Override
            public void onSuccess(StringRequest request) {
                device.setPedometer_enable(pedometerEnable);
                pedometerEnableSwitch.toggleSwitch(isOpen);
            }
        });
    }

    private void updateDeviceProfile(final int profile, final boolean isOpen) {
        updateDevice("&profile=" + profile, new SimpleOnUpdateListener() {
            @Override
            public void onSuccess(StringRequest request) {
                device.setProfile(profile);
                profileSwitch.toggleSwitch(isOpen);
            }
        });
    }

    /**
     * Shared handler for the row clicks registered with this. All of them are ignored until device
     * has been loaded, because every target method reads device.
     */
    @Override
    public void onClick(View view) {
        if (device == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_name) {
            showNameDialog();
        } else if (id == R.id.rl_sim_phone) {
            showSimPhoneDialog();
        } else if (id == R.id.rl_power_off) {
            showPowerOffDialog();
        } else if (id == R.id.rl_sos_setting) {
            enterSosSetting();
        } else if (id == R.id.rl_heart_rate_setting) {
            showHeartRateDialog();
        } else if (id == R.id.rl_restore) {
            showRestoreDialog();
        }
    }

    /**
     * Asks for confirmation, then sends the "restore" command. On success the dialog is dismissed
     * and the screen closes. On failure only the loader's toast appears and the dialog stays open.
     */
    private void showRestoreDialog() {
        ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("恢复出厂设置");
        confirmDialogFrg.setMsg("是否确认恢复出厂设置?");
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                operateDevice("restore", new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest request) {
                        super.onSuccess(request);
                        dialog.dismiss();
                        showToast("恢复出厂设置成功!请稍候");
                        finish();
                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "DeviceRestoreFrg");
    }

    /**
     * Nothing is sent until the user confirms. The confirm callback does not dismiss the dialog
     * itself.
     */
    private void showUnbindDialog() {
        ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("解除设备绑定");
        confirmDialogFrg.setMsg("是否确认解除设备绑定?");
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                unbindDevice();
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "DeviceUnbindFrg");
    }

    /**
     * Prefills the field with the current name. On confirm, blank or whitespace-only input is
     * rejected with a toast and the dialog stays open.
     */
    private void showNameDialog() {
        final ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("修改设备名称");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        nameEdit.setText(defIfNull(device.getName(), ""));
        confirmDialogFrg.setContentView(view);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                final String name = nameEdit.getText().toString();
                if ("".equals(name.trim())) {
                    showToast("请输入设备名称");
                    return;
                }
                // The name is URL-encoded before it goes into the form body, so characters such as
                // "&" or "=" in it cannot split the field. On success the title, the label and the
                // device copy all take the name exactly as typed.
                updateDevice("&name=" + Uri.encode(name), new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest request) {
                        dialog.dismiss();
                        device.setName(name);
                        nameText.setText(name);
                        setActivityTitle(name);
                    }

                    // Left empty because updateDevice never calls the listener's onError. Failures
                    // are reported only by updateDevice's own toast.
                    @Override
                    public void onError(String message) {

                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "DeviceNameFrg");
    }

    /**
     * Reuses the single-input layout and its et_name field for the SIM number. The input is
     * trimmed and must pass PatternUtil.patternSIMNumber before anything is sent.
     */
    private void showSimPhoneDialog() {
        final ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("修改设备SIM卡号");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        nameEdit.setText(defIfNull(device.getSim_phone(), ""));
        confirmDialogFrg.setContentView(view);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                final String name = nameEdit.getText().toString().trim();
                if (!PatternUtil.patternSIMNumber(name)) {
                    showToast("请输入正确SIM卡号");
                    return;
                }
                // Unlike the name, the SIM value is appended without URL encoding.
                updateDevice("&sim_phone=" + name, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest request) {
                        dialog.dismiss();
                        device.setSim_phone(name);
                        simPhoneText.setText(name);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "DeviceSimPhoneFrg");
    }

    /**
     * Offers power-off and restart as radio options. Confirming with neither checked only shows a
     * toast.
     */
    private void showPowerOffDialog() {
        final ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("关机和重启");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_radio, null);
        final RadioButton powerOff = (RadioButton) view.findViewById(R.id.rb_power_off);
        final RadioButton restartRadio = (RadioButton) view.findViewById(R.id.rb_restart);

        confirmDialogFrg.setContentView(view);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                final boolean powerOffChecked = powerOff.isChecked();
                final boolean restartChecked = restartRadio.isChecked();
                if (!powerOffChecked && !restartChecked) {
                    showToast("请选择操作");
                    return;
                }
                // Each checked option sends its own command, and each success dismisses the
                // dialog.
                if (powerOffChecked) {
                    operateDevice("poweroff", new OnUpdateListener() {
                        @Override
                        public void onSuccess(StringRequest request) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                }
                if (restartChecked) {
                    operateDevice("restart", new OnUpdateListener() {
                        @Override
                        public void onSuccess(StringRequest request) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                }
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "DevicePowerOffFrg");
    }

    /**
     * Edits the measuring frequency (15, 30 or 60) and the low and high heart-rate limits,
     * prefilled from the device. All three values are sent in one request.
     */
    private void showHeartRateDialog() {
        final ConfirmDialogFrg confirmDialogFrg = new ConfirmDialogFrg();
        confirmDialogFrg.setTitle("心率测量设置");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_heart_rate, null);
        final SwitchView switchView15 = (SwitchView) view.findViewById(R.id.sv_15);
        final SwitchView switchView30 = (SwitchView) view.findViewById(R.id.sv_30);
        final SwitchView switchView60 = (SwitchView) view.findViewById(R.id.sv_60);
        final EditText lowLimitEdit = (EditText) view.findViewById(R.id.et_heart_rate_low_limit);
        final EditText hightLimitEdit = (EditText) view.findViewById(R.id.et_heart_rate_hight_limit);

        // A stored frequency other than 15, 30 or 60, or a null one, opens none of the switches.
        // Confirming would then fail the frequency check until the user picks one.
        Integer frequency_heartrate = device.getFrequency_heartrate();
        if (frequency_heartrate != null) {
            switchView15.setOpened(frequency_heartrate == 15);
            switchView30.setOpened(frequency_heartrate == 30);
            switchView60.setOpened(frequency_heartrate == 60);
        } else {
            switchView15.setOpened(false);
            switchView30.setOpened(false);
            switchView60.setOpened(false);
        }
        // Each handler forces its own switch open and the other two closed, in both directions.
        // Tapping an already-open switch therefore keeps it open, and at most one option is
        // selected after any tap.
        switchView15.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                switchView15.toggleSwitch(true);
                switchView30.toggleSwitch(false);
                switchView60.toggleSwitch(false);
            }

            @Override
            public void toggleToOff(View view) {
                switchView15.toggleSwitch(true);
                switchView30.toggleSwitch(false);
                switchView60.toggleSwitch(false);
            }
        });
        switchView30.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                switchView15.toggleSwitch(false);
                switchView30.toggleSwitch(true);
                switchView60.toggleSwitch(false);
            }

            @Override
            public void toggleToOff(View view) {
                switchView15.toggleSwitch(false);
                switchView30.toggleSwitch(true);
                switchView60.toggleSwitch(false);
            }
        });
        switchView60.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                switchView15.toggleSwitch(false);
                switchView30.toggleSwitch(false);
                switchView60.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(View view) {
                switchView15.toggleSwitch(false);
                switchView30.toggleSwitch(false);
                switchView60.toggleSwitch(true);
            }
        });

        Integer theshold_heartrate_l = device.getTheshold_heartrate_l();
        Integer theshold_heartrate_h = device.getTheshold_heartrate_h();
        if (theshold_heartrate_l != null) {
            lowLimitEdit.setText(theshold_heartrate_l + "");
        }
        if (theshold_heartrate_h != null) {
            hightLimitEdit.setText( theshold_heartrate_h + "");
        }

        confirmDialogFrg.setContentView(view);
        confirmDialogFrg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // 检查频率
                final Integer frequency = getFrequencyHeartrate(switchView15, switchView30, switchView60);
                if (frequency == null) {
                    showToast("请选择心率阀值");
                    return;
                }
                // 检查下限值
                String lowLimitText = lowLimitEdit.getText().toString().trim();
                // The low limit must parse as an integer between 40 and 60, and the high limit
                // between 60 and 200, both ends included. A value of 60 is accepted for either,
                // and nothing requires the low value to be below the high one.
                final Integer lowVal = getEditVal(lowLimitText, 40, 60, "请输入正确心率下限值", "心率下限值在40到60之间");
                if (lowVal == null) {
                    return;
                }

                String hightLimitText = hightLimitEdit.getText().toString().trim();
                final Integer hightVal = getEditVal(hightLimitText, 60, 200, "请输入正确心率上限值", "心率上限限值在60到200之间");
                if (hightVal == null) {
                    return;
                }

                // For example, a frequency of 30 with limits 50 and 120 gives
                // "&frequency_heartrate=30&theshold_heartrate_l=50&theshold_heartrate_h=120".
                // updateDevice then puts the device id in front.
                String url = "&frequency_heartrate=" + frequency + "&theshold_heartrate_l=" + lowVal + "&theshold_heartrate_h=" + hightVal;
                updateDevice(url, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest request) {
                        super.onSuccess(request);
                        device.setFrequency_heartrate(frequency);
                        device.setTheshold_heartrate_l(lowVal);
                        device.setTheshold_heartrate_h(hightVal);
                        dialog.dismiss();
                    }
                });
            }
        });
        confirmDialogFrg.show(getSupportFragmentManager(), "DeviceHeartRateFrg");
    }

    /**
     * Returns 15, 30 or 60 only when exactly that switch is open and the others are closed. If
     * none or several are open, it returns null.
     */
    private Integer getFrequencyHeartrate(SwitchView switchView15, SwitchView switchView30, SwitchView switchView60) {
        Integer frequency = null;
        if (switchView15.isOpened() && !switchView30.isOpened() && !switchView60.isOpened()) {
            frequency = 15;
        } else if (!switchView15.isOpened() && switchView30.isOpened() && !switchView60.isOpened()) {
            frequency = 30;
        } else if (!switchView15.isOpened() && !switchView30.isOpened() && switchView60.isOpened()) {
            frequency = 60;
        }
        return frequency;
    }

    /**
     * Returns the parsed value or null, after showing a toast. Unparsable text such as "" or "7a"
     * gets nullHint. A number outside [min, max], such as 35 for 40–60, gets hint.
     */
    private Integer getEditVal(String text, int min, int max, String nullHint, String hint) {
        Integer lowVal = null;
        try {
            lowVal = Integer.parseInt(text);
        } catch (Exception e) {
            showToast(nullHint);
            return null;
        }
        if (lowVal < min || lowVal > max) {
            showToast(hint);
            return null;
        }
        return lowVal;
    }

    /**
     * Passes the current cycle value to the child screen, or 0 when it is unset. The result comes
     * back through REQUEST_SOS_DAIL_TIMES.
     */
    private void enterSosSetting() {
        Intent intent = new Intent(this, AqgSettingSosDialTimesActivity.class);
        intent.putExtra("deviceId", device.get_id());
        int sos_dial_cycle_times = 0;
        if (device.getSos_dial_cycle_times() != null) {
            sos_dial_cycle_times = device.getSos_dial_cycle_times();
        }
        intent.putExtra("times", sos_dial_cycle_times);
        startActivityForResult(intent, REQUEST_SOS_DAIL_TIMES);
    }

    private static String defIfNull(String value, String def) {
        if (value == null) {
            return def;
        }
        return value;
    }

    /**
     * Posts a form body to the update URL without the cache and with a login check. Every success
     * shows the same toast before handing control to the caller's listener.
     */
    private void updateDevice(String body, final OnUpdateListener listener) {
        if (device == null) {
            return;
        }
        Loader<StringRequest> loader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest stringRequest) {
                super.onSuccess(stringRequest);
                dismissLoading();
                showToast("修改成功");
                listener.onSuccess(stringRequest);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoading();
                showToast(message);
            }
        };
        String url = Url.getAqgUpdateDeviceInfoUrl();
        // Callers pass fragments that start with "&", so profile 4 yields
        // "deviceId=<id>&profile=4". A fragment without the leading "&" would merge into the id.
        body = "deviceId=" + device.get_id() + body;
        LoadConfig loadConfig = LoadConfig.getInstance().setCheckLogin(true).setCache(false);
        showLoading();
        loader.loadAssessByPostAsync(url, body, this, loadConfig);
    }

    /**
     * Sends a named command such as "poweroff", "restart" or "restore" as part of a GET URL built
     * from the device id. Unlike updateDevice, it has no null check on device and reads it
     * directly.
     */
    private void operateDevice(final String code, final OnUpdateListener listener) {
        Loader<EmptyRequest> loader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest stringRequest) {
                super.onSuccess(stringRequest);
                dismissLoading();
                showToast("发送指令成功");
                // The command response is an EmptyRequest, so the listener receives null. The
                // callers here ignore the argument.
                listener.onSuccess(null);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoading();
                showToast(message);
            }
        };
        String url = Url.getAqgDeviceOperationUrl(device.get_id(), code);
        showLoading();
        loader.loadAssessByAsync(url, this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }

    /**
     * Callback for update and command results. Only onSuccess is ever called by updateDevice and
     * operateDevice.
     */
    private interface OnUpdateListener {
        void onSuccess(StringRequest request);

        void onError(String message);
    }

    /**
     * No-op base class, so callers can override only onSuccess. Calling super.onSuccess on it does
     * nothing.
     */
    private class SimpleOnUpdateListener implements OnUpdateListener {
        @Override
        public void onSuccess(StringRequest request) {

        }

        @Override
        public void onError(String message) {

        }
    }

    /**
     * Merges values returned by the two SOS screens into device. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SOS_DAIL_TIMES) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                // A missing times extra reads as 0 and is ignored, as is any value other than 1 or
                // 9. That keeps the label limited to the two known modes.
                int times = bundle.getInt("times", 0);
                if (times == 0) {
                    return;
                }
                if (times != 1 && times != 9) {
                    return;
                }
                device.setSos_dial_cycle_times(times);
                if (device.getSos_dial_cycle_times() == 1) {
                    sosDialCycleTimesText.setText("模式一");
                } else if (device.getSos_dial_cycle_times() == 9) {
                    sosDialCycleTimesText.setText("模式二");
                }
            }
        }

        if (requestCode == REQUEST_SOS_DAIL_INCOMING) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                // A missing extra reads as -1. Any negative value leaves the stored restriction
                // unchanged.
                int incoming = bundle.getInt("incoming", -1);
                if (incoming < 0) {
                    return;
                }
                device.setIncoming_restriction(incoming);
            }
        }
    }
}
