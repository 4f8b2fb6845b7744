/*
 * Shows a device's step count against its target, with a switch for step counting and a dialog to
 * edit the target. The device id, target, current value, brand, time and switch state all arrive
 * as intent extras. Each change is sent as a form POST. The brand picks the endpoint and parameter
 * for the switch, and the target can be edited only for brand 0. The switch and target on screen
 * change only in the success callbacks, so a failed request leaves them as they were.
 */
package com.talbeza.healson.aqg;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import java.util.Date;

/**
 * 计步 Activity
 */
public class AqgPedometerNowActivity extends BaseActivity {

    private PedometerView pedometerView;
    private TextView timeText;
    private SwitchView enableSwitch;
    // 设备Id
    private String deviceId;
    // 目标步数 用于传递进dialog
    private int target;
    // 当前值 用于传递进dialog
    private int value;
    /**
     * Defaults to 0. The value 1 routes the switch to the HJK settings endpoint, and only 0 lets a
     * tap open the target dialog.
     */
    private int deviceBrand;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_pedometer_now);
        setActivityTitle("运动");
        registerBackBtn();
        pedometerView = (PedometerView) findViewById(R.id.view_pedometer);
        timeText = (TextView) findViewById(com.tuya.sdk.log.R.id.tv_time);
        enableSwitch = (SwitchView) findViewById(R.id.sv_enable);
        deviceId = getIntent().getStringExtra("deviceId");
        target = getIntent().getIntExtra("target",0);
        pedometerView.setTarget(target);
        value = getIntent().getIntExtra("value", 0);
        deviceBrand = getIntent().getIntExtra("deviceBrand",0);
        pedometerView.setValue(value);
        String time = getIntent().getStringExtra("time");
        // Time strings shorter than 10 characters are replaced by today's date.
        if (time != null && time.length() >= 10) {
            time = CalendarUtils.getFormatTime("yyyy年MM月dd日",time);
            timeText.setText(time);
        } else {
            timeText.setText(CalendarUtils.getFormatTime("yyyy年MM月dd日",new Date()));
        }
        int enable = getIntent().getIntExtra("enable",0);
        // Any positive value counts as on.
        enableSwitch.setOpened(enable > 0 );
        enableSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // Asks the server for the new state; the switch is set to the requested state only
                // once the request succeeds.
                updateDevicePedometerEnable(1,true);
            }

            @Override
            public void toggleToOff(View view) {
                updateDevicePedometerEnable(0,false);
            }
        });

        pedometerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps for any other brand are ignored.
                if (deviceBrand == 0){
                    showNameDialog();
                }
            }
        });
    }
    /**
     * 修改计步开关
     */
    private void updateDevicePedometerEnable(int enable,boolean opened){
        // Without a device id, no request is sent and the switch is not updated.
        if (deviceId == null) {
            showToast("设备Id不能为空");
            return;
        }
        // Brand 1 sends "stepswitch" to the HJK endpoint; every other brand sends
        // "pedometer_enable" to the device info endpoint.
        if (deviceBrand == 1){
            String params = "&stepswitch=" + enable;
            updateHjkDevice(params, new OnUpdateListener() {
                @Override
                public void onSuccess(StringRequest rq) {
                    enableSwitch.toggleSwitch(opened);
                }
            });
        }else{
            String params = "&pedometer_enable=" + enable;
            updateDevice(params, new OnUpdateListener() {
                @Override
                public void onSuccess(StringRequest rq) {
                    enableSwitch.toggleSwitch(opened);
                }
            });
        }
    }
    /**
     * 修改设备信息
     */
    private void updateDevice(String params,final OnUpdateListener listener){
        // 创建加载器
        Loader<StringRequest> loader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest rq) {
                super.onSuccess(rq);
                dismissLoading();
                showToast("修改成功");
                listener.onSuccess(rq);
                // Runs after the caller's listener and marks the result OK, so the launching
                // screen can tell that the device changed.
                setResult(Activity.RESULT_OK);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoading();
                showToast(error);
            }
        };
        // 设置请求地址
        String url = Url.getAqgUpdateDeviceInfoUrl();
        // 加载配置
        LoadConfig config = LoadConfig.getInstance()
                .setCheckLogin(true)
                .setCache(false);
        // 设置上传数据
        String method = "deviceId=" + deviceId + params;
        // 开始加载
        showLoading();
        loader.loadAssessByPostAsync(url, method, this, config);
    }

    /**
     * 修改HJK设备设置
     */
    private void updateHjkDevice(String params,final OnUpdateListener listener){
        // 创建加载器
        Loader<StringRequest> loader = new Loader<StringRequest>(this) {
            @Override
            public void onSuccess(StringRequest rq) {
                super.onSuccess(rq);
                dismissLoading();
                showToast("修改成功");
                listener.onSuccess(rq);
                setResult(Activity.RESULT_OK);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoading();
                showToast(error);
            }
        };
        // 设置请求地址
        String url = Url.getHJKDeviceSettingUrl();
        // 加载配置
        LoadConfig config = LoadConfig.getInstance()
                .setCheckLogin(true)
                .setCache(false);
        // 设置上传数据
        String method = "deviceId=" + deviceId + params;
        // 开始加载
        showLoading();
        loader.loadAssessByPostAsync(url, method, this, config);
    }

    /**
     * Success-only hook; errors are already handled inside each loader with a toast.
     */
    private interface OnUpdateListener {
        void onSuccess(StringRequest rq);
    }


    /**
     * 弹出修改计步目标的Dialog
     */
    private void showNameDialog() {
        final ConfirmDialogFrg dialog = new ConfirmDialogFrg();
        dialog.setTitle("修改计步目标");
        // 内容
        View content = LayoutInflater.from(this)
                .inflate(R.layout.dialog_aqg_device_input_single, null);
        final EditText nameEdit = (EditText) content.findViewById(com.tuya.sdk.log.R.id.et_name);
        // Prefilled with the current target as text.
        nameEdit.setText("" + target);
        dialog.setContentView(content);
        // 点击确定的回调
        dialog.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                String name = nameEdit.getText().toString();
                final int targetVal;
                try {
                    // Empty, non-numeric or out-of-int-range input throws here; the user sees a
                    // toast and the dialog stays open.
                    targetVal = Integer.parseInt(name);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showToast("请输入正确的计步目标");
                    return;
                }
                // Zero and negative targets are rejected before any request is sent.
                if (targetVal <= 0) {
                    showToast("计步目标必须大于0");
                    return;
                }
                // Always uses the device info endpoint, since this dialog is opened only for brand
                // 0.
                updateDevice("&step_objective=" + targetVal, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest rq) {
                        // The dialog closes and the target changes only after success; on error,
                        // the dialog stays open with the typed value. The value is re-applied
                        // after setTarget, in the same order as onCreate.
                        dialogFragment.dismiss();
                        target = targetVal;
                        pedometerView.setTarget(targetVal);
                        pedometerView.setValue(value);
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "DeviceTargetFrg");
    }
}
