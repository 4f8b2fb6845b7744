/*
 * Shows the settings of one device. It loads the device record by the "deviceId" intent extra,
 * fills the views from it, and lets the user edit the name, SIM number, location settings,
 * low-battery window and three key numbers through confirm dialogs. Every edit posts form fields
 * through updateDevice, which puts "deviceId=" first and appends "&key=value" pairs; on success
 * each dialog's callback copies the new values into the cached device, so later dialogs and the
 * save button see them. The device field stays null until the load succeeds, and onClick checks it
 * so taps before then do nothing. Unbinding posts separately, then returns RESULT_OK to the caller
 * and finishes.
 */
package com.talbeza.healson.kqxxh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.kqxxh.bean.KqXxhDevice;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 设备详情页
 * </pre>
 */
public class KqXxhDeviceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent and used only for the first load; later requests take the id from
     * device.getDeviceId() instead.
     */
    private String deviceId;
    /**
     * Null until loadDevice succeeds. After that it is the local copy of the device: the dialogs
     * update it after each successful save, and the save button builds its full post from it.
     */
    private KqXxhDevice device;

    /**
     * Rows that open the edit dialogs; initListeners wires them to this activity's onClick.
     */
    private RelativeLayout nameLayout, locationSettingLayout, lowBatteryLayout;
    private RelativeLayout sosNumberSettingLayout;
    private SeekBar volumeLevelSeekBar;
    private TextView nameText, simPhoneText, imeiText;
    private EditText heartRateSettingEditText;
    private TextView lowBatteryTimeText;
    private Button saveBtn;

    private View simPhoneLayout;

    /**
     * Created on first use in loadDevice and reused if loadDevice runs again.
     */
    private Loader<KqXxhDevice> devicesLoader;
    private Loader<EmptyRequest> unbindLoader;


    /**
     * A field rather than a local because onConfirm assigns it twice, and the anonymous success
     * callback then reads the final value.
     */
    private String locationTimeInterval;
    String locationStartTime;
    String locationEndTime;

    private static final int REQUEST_SOS_DAIL_TIMES = 101;//SOS 拨号次数
    private static final int REQUEST_SOS_DAIL_INCOMING = 102;//SOS 拨号语音来电模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title comes from the "name" extra; showNameDialog updates it after a rename.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kqxxh_device_detail);
        setActivityTitle(getIntent().getStringExtra("name"));
        registerBackBtn();
        setActivityRightText("解除绑定",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });

        // Order matters here. deviceId must be read before loadDevice builds its post, and
        // initViews must run before initListeners, which sets listeners on the views it finds.
        // loadDevice runs last because its callback fills those views.
        deviceId = getIntent().getStringExtra("deviceId");

        initViews();
        initListeners();
        loadDevice();
    }

    /**
     * 加载设备详情
     */
    private void loadDevice() {
        if (devicesLoader == null) {
            devicesLoader = new Loader<KqXxhDevice>(this) {
                @Override
                public void onSuccess(KqXxhDevice request) {
                    super.onSuccess(request);
                    dismissLoading();
                    // Assigned before fillDatas, because fillDatas returns early while device is
                    // null.
                    device = request;
                    fillDatas();
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    dismissLoading();
                    showToast(msg);
                }
            };
        }

        // Plain form body, e.g. "deviceId=ABC123".
        String postData = "deviceId=" + deviceId;
        String postUrl = Url.getKQXXHDeviceInfoUrl();
        // Caching is off so each screen open shows the server's current values.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);//不要缓存
        showLoading();
        devicesLoader.loadAssessByPostAsync(postUrl, postData, this, config);
    }

    private void initViews() {
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        simPhoneLayout = findViewById(R.id.rl_sim_phone);
        simPhoneText = (TextView) findViewById(R.id.tv_sim_phone);
        imeiText = (TextView) findViewById(R.id.tv_imei);
        locationSettingLayout = (RelativeLayout) findViewById(R.id.rl_location_setting);
        heartRateSettingEditText = (EditText) findViewById(R.id.et_heart_rate_time_interval);
        volumeLevelSeekBar = (SeekBar) findViewById(R.id.seekBar_volume_level);
        lowBatteryLayout = (RelativeLayout) findViewById(R.id.rl_low_battery_time);
        lowBatteryTimeText = (TextView) findViewById(R.id.tv_low_battery_time);
        sosNumberSettingLayout = (RelativeLayout) findViewById(R.id.rl_sos_number_setting);
        saveBtn = (Button) findViewById(R.id.btn_save);
    }

    //填充数据
    private void fillDatas() {
        // Guard for a success callback that delivers no device.
        if (device == null) {
            return;
        }

        // defIfNull turns a null from the bean into "" so setText never gets null; an empty string
        // passes through unchanged.
        nameText.setText(defIfNull(device.getName(), ""));
        simPhoneText.setText(defIfNull(device.getSim_phone(), ""));
        imeiText.setText(defIfNull(device.getDeviceId(), ""));
        // A null heart-rate interval shows as "60", the same default the save button posts when
        // the field is empty.
        heartRateSettingEditText.setText(defIfNull(device.getFrequencyHeartrate(), "60"));
        if(!TextUtils.isEmpty(device.getLowPower()))
        {
            // lowPower is stored as "start|end", the format showLowBatteryDialog builds; e.g.
            // "08:00|22:00" is shown as "08:00至22:00".
            String lowPowerText = device.getLowPower().replace("|", "至");
            lowBatteryTimeText.setText(lowPowerText);
        }

        // The bar runs from 0 to 11, and the stored volumeLevel becomes its starting position.
        volumeLevelSeekBar.setMax(11);
        if (device.getVolumeLevel() != null) {
            volumeLevelSeekBar.setProgress(device.getVolumeLevel());
        }

        // The listener is attached after setProgress, so filling in the stored level does not
        // change this phone's volume.
        volumeLevelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // On every progress change, whatever fromUser is, the phone's own system and music
                // stream volumes are set to the progress value.
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The level is copied into the device only when a drag ends. It is sent to the
                // server only when the save button is pressed.
                device.setVolumeLevel(volumeLevelSeekBar.getProgress());
            }

        });

        //下发
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one post from the cached device. A field is appended only when it is
                // present, so absent values are left out rather than sent empty. Each key starts
                // with "&" because updateDevice puts "deviceId=..." in front.
                StringBuilder postedData = new StringBuilder();
                //设备名称
                if (!TextUtils.isEmpty(device.getName())) {
                    // Only the name is passed through Uri.encode; the other values are appended as
                    // they are.
                    postedData.append("&name="+android.net.Uri.encode(device.getName()));
                }
                //SIM卡号码
                if (!TextUtils.isEmpty(device.getSim_phone())) {
                    postedData.append("&sim_phone="+device.getSim_phone());
                }
                //音量
                if (device.getVolumeLevel() != null) {
                    postedData.append("&volumeLevel="+device.getVolumeLevel());
                }
                //定位静默时间
                if (!TextUtils.isEmpty(device.getSilentGps())) {
                    postedData.append("&silentGps="+device.getSilentGps());
                }
                //GPS定位开关 1-开启，0-关闭
                if (device.getSwitchGps() != null) {
                    postedData.append("&switchGps="+device.getSwitchGps());
                }
                //心率间隔，限制在0-300
                if (!TextUtils.isEmpty(heartRateSettingEditText.getText().toString().trim())) {
                    // The interval is clamped to 0..300 and written back into the field, e.g.
                    // "450" becomes "300" and "-5" becomes "0". The field is then read again, so
                    // the clamped value is what gets posted. An empty field posts "60".
                    int interval = Integer.parseInt(heartRateSettingEditText.getText().toString().trim
                            ());
                    if (interval < 0) {
                        interval = 0;
                    } else if (interval > 300) {
                        interval = 300;
                    }
                    heartRateSettingEditText.setText(String.valueOf(interval));

                    postedData.append("&frequencyHeartrate="+heartRateSettingEditText.getText().toString().trim());
                } else {
                    postedData.append("&frequencyHeartrate="+"60");

                }
                //定位时间间隔
                if (!TextUtils.isEmpty(device.getFrequencyGps())) {
                    postedData.append("&frequencyGps="+device.getFrequencyGps());
                }
                //低电提醒
                if (!TextUtils.isEmpty(device.getLowPower())) {
                    postedData.append("&lowPower="+device.getLowPower());
                }
                //SOS(红键)1-on,0-off
                if (device.getSwitchRed() != null) {
                    postedData.append("&switchRed="+device.getSwitchRed());
                }
                //SOS(黄键)1-on,0-off
                if (device.getSwitchYellow() != null) {
                    postedData.append("&switchYellow="+device.getSwitchYellow());
                }
                //红键号码
                if (!TextUtils.isEmpty(device.getSwitchRedNum())) {
                    postedData.append("&switchRedNum="+device.getSwitchRedNum());
                }
                //黄键号码
                if (!TextUtils.isEmpty(device.getSwitchYellowNum())) {
                    postedData.append("&switchYellowNum="+device.getSwitchYellowNum());
                }
                //绿键号码
                if (!TextUtils.isEmpty(device.getSwitchGreenNum())) {
                    postedData.append("&switchGreenNum="+device.getSwitchGreenNum());
                }
                // The device already holds these values, so nothing is copied on success; only the
                // toast from updateDevice shows.
                updateDevice(postedData.toString(), new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        super.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * 解除绑定设备
     */
    private void unbindDevice() {
        // The unbind post needs the device id from the loaded record, so nothing is sent before
        // the load succeeds.
        if (device == null) {
            return;
        }

        if (unbindLoader == null) {
            unbindLoader = new Loader<EmptyRequest>(this) {
                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    dismissLoading();
                    showToast("解除绑定设备成功");
                    //通知上个页面解绑成功
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    dismissLoading();
                    showToast(msg);
                }
            };
        }

        String url = Url.getKQXXHDeviceUnbindUrl();
        // Example body: "deviceId=ABC123&uid=<Constant.USERUID>&deviceType=3".
        String postData = "deviceId=" + device.getDeviceId() + "&uid=" + Constant.USERUID + "&deviceType=3";
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        unbindLoader.loadAssessByPostAsync(url, postData, this, config);
    }

    /**
     * All five rows share this activity as their listener; onClick tells them apart by view id.
     */
    private void initListeners() {
        nameLayout.setOnClickListener(this);
        simPhoneLayout.setOnClickListener(this);
        locationSettingLayout.setOnClickListener(this);
        lowBatteryLayout.setOnClickListener(this);
        sosNumberSettingLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each dialog reads fields of device, so taps before the load succeeds are ignored.
        if (device == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.rl_name) {
            showNameDialog();
        } else if (id == R.id.rl_sim_phone) {//SIM号码
            showSimPhoneDialog();
        } else if (id == R.id.rl_location_setting) {//定位设置
            showLocationDialog();
        } else if (id == R.id.rl_low_battery_time) {//低电提醒
            showLowBatteryDialog();
        } else if (id == R.id.rl_sos_number_setting) {//亲情号码设置
            showSetNumberDialog();
        }
    }

    /**
     * 显示解绑设备弹窗
     */
    private void showUnbindDialog() {
        // unbindDevice runs only when the user confirms; dismissing the dialog sends nothing.
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("解除设备绑定");
        frg.setMsg("是否确认解除设备绑定?");
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                unbindDevice();
            }
        });
        frg.show(getSupportFragmentManager(), "KqXxhDeviceUnbindFrg");
    }

    //设备名称弹窗
    private void showNameDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("修改设备名称");
        // This single-input layout is also used by showSimPhoneDialog, which reads the same
        // et_name field.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText nameEdit = (EditText) contentView.findViewById(R.id.et_name);
        nameEdit.setText(defIfNull(device.getName(), ""));
        frg.setContentView(contentView);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                final String name = nameEdit.getText().toString();
                // A blank or whitespace-only name is rejected with a toast and the dialog stays
                // open. An accepted name is sent and stored untrimmed.
                if ("".equals(name.trim())) {
                    showToast("请输入设备名称");
                    return;
                }
                // Uri.encode keeps characters such as "&" or spaces from breaking the form body,
                // e.g. "A&B" is sent as "A%26B".
                updateDevice("&name=" + android.net.Uri.encode(name), new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        // The dialog closes only on success, so after an error the user can edit
                        // and retry. updateDevice already shows the error toast, so onError here
                        // does nothing.
                        dialog.dismiss();
                        device.setName(name);
                        nameText.setText(name);
                        // The title came from the "name" extra, so it is refreshed together with
                        // the row text.
                        setActivityTitle(name);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });

            }
        });
        frg.show(getSupportFragmentManager(), "KqXxhDeviceNameFrg");
    }

    //sim卡号码弹窗
    private void showSimPhoneDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("修改设备SIM卡号");
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText simPhoneEdit = (EditText) contentView.findViewById(R.id.et_name);
        simPhoneEdit.setText(defIfNull(device.getSim_phone(), ""));
        frg.setContentView(contentView);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // The number is trimmed first, so surrounding spaces never reach the check or the
                // server.
                final String simPhone = simPhoneEdit.getText().toString().trim();
                // What counts as valid is decided by PatternUtil.patternSIMNumber. On failure the
                // toast shows and the dialog stays open.
                if (!PatternUtil.patternSIMNumber(simPhone)) {
                    showToast("请输入6-16位正确的SIM卡号");
                    return;
                }
                updateDevice("&sim_phone=" + simPhone, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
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
        frg.show(getSupportFragmentManager(), "KqXxhDeviceSimPhoneFrg");
    }

    //定位设置弹窗
    private void showLocationDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("定位设置");
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_kqxxh_device_location, null);
        final SwitchView sosLocationSwitch = (SwitchView) contentView.findViewById(R.id.sv_location);
        final EditText timeIntervalEdit = (EditText) contentView.findViewById(R.id.et_location_time_interval);
        final TextView timeStartText = (TextView) contentView.findViewById(R.id.tv_location_start_time);
        final TextView timeEndText = (TextView) contentView.findViewById(R.id.tv_location_end_time);

        // The switch is on when switchGps is 1 or more; null counts as off.
        sosLocationSwitch.setOpened(device.getSwitchGps() != null && device.getSwitchGps() >= 1);
        // The interval and silent start/end are prefilled only when non-empty; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(device.getFrequencyGps())) {
            timeIntervalEdit.setText(device.getFrequencyGps());
        }

        if (!TextUtils.isEmpty(device.getSilentGps_s())) {
            timeStartText.setText(device.getSilentGps_s());
        }

        if (!TextUtils.isEmpty(device.getSilentGps_e())) {
            timeEndText.setText(device.getSilentGps_e());
        }

        // Tapping a time text opens timePicKDialog, which writes "HH:mm" straight into that same
        // text view.
        timeStartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicKDialog(timeStartText);
            }
        });

        timeEndText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicKDialog(timeEndText);
            }
        });

        frg.setContentView(contentView);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                //判断时间间隔是否填写
                locationTimeInterval = timeIntervalEdit.getText().toString().trim();
                if (TextUtils.isEmpty(locationTimeInterval)) {
                    showToast("请输入0-300分钟的时间间隔！");
                    return;
                }

                if (!TextUtils.isEmpty(locationTimeInterval)) {
                    // Clamps to 0..300 and writes the result back into the field, e.g. "500"
                    // becomes "300".
                    int interval = Integer.parseInt(locationTimeInterval);
                    if (interval < 0) {
                        interval = 0;
                    } else if (interval > 300) {
                        interval = 300;
                    }
                    timeIntervalEdit.setText(String.valueOf(interval));
                }

                //判断时间段是否填写
                final String startTime = timeStartText.getText().toString().trim();
                // Both ends of the silent window are required. Their text comes only from the time
                // picker, so they are "HH:mm" strings.
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请选择定位静默起始时间！");
                    return;
                }

                final String endTime = timeEndText.getText().toString().trim();
                if (TextUtils.isEmpty(endTime)) {
                    showToast("请选择定位静默结束时间！");
                    return;
                }

                // Joined as "start|end", e.g. "22:00|07:00". The two halves are also stored
                // separately so the dialog can prefill them.
                final String silentTime = startTime+"|"+endTime;

                // Read again after the clamp so the posted and stored interval is the clamped
                // value, not what was typed.
                locationTimeInterval = timeIntervalEdit.getText().toString().trim();
                final int flag = sosLocationSwitch.isOpened() ? 1 : 0;
                // Example: "&silentGps=22:00|07:00&switchGps=1&frequencyGps=30". All three
                // location fields always go together.
                String postData = "&silentGps="+silentTime+"&switchGps="+flag+"&frequencyGps="+ locationTimeInterval;
                updateDevice(postData, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        super.onSuccess(result);
                        // All five fields are updated so reopening the dialog or pressing save
                        // uses the new values. The dialog closes only after the server accepts
                        // them.
                        device.setSilentGps(silentTime);
                        device.setSilentGps_s(startTime);
                        device.setSilentGps_e(endTime);
                        device.setSwitchGps(flag);
                        device.setFrequencyGps(locationTimeInterval);
                        dialog.dismiss();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "KqXxhDeviceLocationFrg");
    }

    //低电提醒弹窗
    private void showLowBatteryDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("低电提醒设置");
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_kqxxh_device_low_battery, null);
        final TextView timeStartText = (TextView) contentView.findViewById(R.id.tv_low_battery_start_time);
        final TextView timeEndText = (TextView) contentView.findViewById(R.id.tv_low_battery_end_time);

        // Prefilled from the separately stored halves, not by splitting lowPower.
        if (!TextUtils.isEmpty(device.getLowPower_s())) {
            timeStartText.setText(device.getLowPower_s());
        }

        if (!TextUtils.isEmpty(device.getLowPower_e())) {
            timeEndText.setText(device.getLowPower_e());
        }

        timeStartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicKDialog(timeStartText);
            }
        });

        timeEndText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicKDialog(timeEndText);
            }
        });

        frg.setContentView(contentView);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                //判断时间段是否填写
                final String startTime = timeStartText.getText().toString().trim();
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请选择低电提醒起始时间！");
                    return;
                }

                final String endTime = timeEndText.getText().toString().trim();
                if (TextUtils.isEmpty(endTime)) {
                    showToast("请选择低电提醒结束时间！");
                    return;
                }

                // Built as "start|end", the same form fillDatas turns into "start至end" for
                // display.
                final String lowPower = startTime+"|"+endTime;
                String postData = "&lowPower="+lowPower;
                updateDevice(postData, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        super.onSuccess(result);
                        device.setLowPower(lowPower);
                        device.setLowPower_s(startTime);
                        device.setLowPower_e(endTime);
                        // The summary row is updated directly, in the same "至" form fillDatas
                        // uses, instead of refilling the whole screen.
                        lowBatteryTimeText.setText(startTime + "至" + endTime);
                        dialog.dismiss();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "KqXxhLowBatteryFrg");
    }

    //设置号码弹窗
    private void showSetNumberDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("亲情号码设置");

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_kqxxh_setting_sos_number, null);
        final EditText numberRedEdit = (EditText) contentView.findViewById(R.id.et_sos_number_red);
        final EditText numberYellowEdit = (EditText) contentView.findViewById(R.id.et_sos_number_yellow);
        final EditText numberGreenEdit = (EditText) contentView.findViewById(R.id.et_sos_number_green);
        final SwitchView sosNumRedSwitch = (SwitchView) contentView.findViewById(R.id.sv_sos_number_red);
        final SwitchView sosNumYellowSwitch = (SwitchView) contentView.findViewById(R.id.sv_sos_number_yellow);

        // Each number is prefilled only when the device has one.
        if(!TextUtils.isEmpty(device.getSwitchRedNum()))
        {
            numberRedEdit.setText(device.getSwitchRedNum());
        }

        if(!TextUtils.isEmpty(device.getSwitchYellowNum()))
        {
            numberYellowEdit.setText(device.getSwitchYellowNum());
        }

        if(!TextUtils.isEmpty(device.getSwitchGreenNum()))
        {
            numberGreenEdit.setText(device.getSwitchGreenNum());
        }

        // A switch is on when its stored flag is 1 or more; null counts as off.
        sosNumRedSwitch.setOpened(device.getSwitchRed() != null && device.getSwitchRed() >= 1);
        sosNumYellowSwitch.setOpened(device.getSwitchYellow() != null && device.getSwitchYellow() >= 1);

        frg.setContentView(contentView);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                //判断红键手机号码
                final String numberRedNo = numberRedEdit.getText().toString().trim();
                // Each number must match patternPhoneNumber or patternIsPhone. Red, yellow and
                // green are checked in that order, and the first one that fails stops with its own
                // toast.
                boolean flag = PatternUtil.patternPhoneNumber(numberRedNo) || PatternUtil.patternIsPhone(numberRedNo) ? true : false;
                if (!flag) {
                    showToast("请输入正确的（红键）手机号码或座机号码");
                    return;
                }
                //判断黄键手机号码
                final String numberYellowNo = numberYellowEdit.getText().toString().trim();
                flag = PatternUtil.patternPhoneNumber(numberYellowNo) || PatternUtil.patternIsPhone(numberYellowNo) ? true : false;
                if (!flag) {
                    showToast("请输入正确的（黄键）手机号码或座机号码");
                    return;
                }

                //判断绿键手机号码
                final String numberGreenNo = numberGreenEdit.getText().toString().trim();
                flag = PatternUtil.patternPhoneNumber(numberGreenNo) || PatternUtil.patternIsPhone(numberGreenNo) ? true : false;
                if (!flag) {
                    showToast("请输入正确的（绿键）手机号码或座机号码");
                    return;
                }

                // Only red and yellow have switches; green is sent as a number alone.
                final int flagRed = sosNumRedSwitch.isOpened() ? 1 : 0;
                final int flagYellow = sosNumYellowSwitch.isOpened() ? 1 : 0;
                // Example:
                // "&switchRed=1&switchYellow=0&switchRedNum=...&switchYellowNum=...&switchGreenNum=...".
                // All five values are sent together in one request.
                String postData = "&switchRed="+flagRed+"&switchYellow="+flagYellow+
                        "&switchRedNum="+numberRedNo+"&switchYellowNum="+numberYellowNo+"&switchGreenNum="+numberGreenNo;
                updateDevice(postData, new SimpleOnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        super.onSuccess(result);
                        // Copies the sent values into the device so reopening the dialog and
                        // pressing save see them.
                        device.setSwitchRed(flagRed);
                        device.setSwitchYellow(flagYellow);
                        device.setSwitchRedNum(numberRedNo);
                        device.setSwitchYellowNum(numberYellowNo);
                        device.setSwitchGreenNum(numberGreenNo);
                        dialog.dismiss();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "KqXxhSosNumberFrg");
    }

    /**
     * 更新设备
     *
     * @param params   追加在deviceId之后的参数
     * @param listener 更新成功的回调
     */
    private void updateDevice(String params, final OnUpdateListener listener) {
        // A new Loader is made on every call, unlike the load and unbind loaders, so each
        // request's success callback reaches the listener it was called with.
        Loader<StringRequest> loader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest stringRequest) {
                super.onSuccess(stringRequest);
                dismissLoading();
                showToast("修改成功");
                // Only success reaches the listener, after the loading indicator is hidden and the
                // toast shown. On error only the toast appears, so callers' dialogs stay open.
                listener.onSuccess(stringRequest);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);
            }
        };

        String url = Url.getKQXXHDeviceSettingUrl();
        // The body starts with "deviceId=..." and params is appended as is, so params must begin
        // with "&", e.g. "deviceId=ABC123&lowPower=08:00|22:00". device must be loaded; every
        // caller is reached only after the load succeeds.
        String postData = "deviceId=" + device.getDeviceId();
        postData += params;
        // Same settings as the other requests: login checked, no cache.
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false);
        showLoading();
        loader.loadAssessByPostAsync(url, postData, this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 时间选择弹窗
     *
     * @param showDateText 弹窗显示的TextView控件对象
     */
    public AlertDialog timePicKDialog(final TextView showDateText) {
        // The earlier text is kept so Cancel can restore it, because the change listener writes
        // every step straight into the view.
        final String timeStr = showDateText.getText().toString();

        LinearLayout timePickerView = (LinearLayout) getLayoutInflater().inflate(R.layout.common_time_picker, null);
        final TimePicker timePicker = (TimePicker) timePickerView.findViewById(R.id.timepicker);
        final Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time of day, not at the time already shown in the view.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setIs24HourView(true);
        // The chosen time goes into the TextView on every change, and "设置" writes the time the
        // picker shows.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads both parts, e.g. hour 7, minute 5 gives "07:05".
                StringBuilder builder = new StringBuilder();
                if (hourOfDay < 10) {
                    builder.append("0");
                }
                builder.append(hourOfDay).append(":");
                if (minute < 10) {
                    builder.append("0");
                }
                builder.append(minute);
                showDateText.setText(builder.toString());
            }
        });

        return new AlertDialog.Builder(this)
                .setView(timePickerView)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the time the picker shows in the same "HH:mm" form. Locale.US
                        // keeps ASCII digits whatever the device locale is.
                        showDateText.setText(String.format(Locale.US, "%02d:%02d",
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Undoes the live updates by restoring the text the view had when the
                        // picker opened.
                        showDateText.setText(timeStr);
                    }
                })
                .show();
    }

    /**
     * Callback for updateDevice. Only onSuccess is called by updateDevice; the dialogs use it to
     * store values and close themselves.
     */
    private interface OnUpdateListener {
        void onSuccess(StringRequest request);

        void onError(String msg);
    }

    /**
     * No-op base, so callers override only onSuccess; calling super.onSuccess does nothing.
     */
    private class SimpleOnUpdateListener implements OnUpdateListener {

        @Override
        public void onSuccess(StringRequest request) {

        }

        @Override
        public void onError(String msg) {

        }
    }

    /**
     * Returns def only for null; an empty string is returned unchanged, e.g. defIfNull("", "60")
     * is "".
     */
    private static String defIfNull(String str, String def) {
        if (str == null) {
            return def;
        } else {
            return str;
        }
    }

}
