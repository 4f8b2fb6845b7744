/*
 * Sends the phone's current Wi-Fi name, a typed Wi-Fi password and a typed device password to a
 * camera through the EZ SDK's AP configuration, with a wait dialog up until the SDK reports back.
 * onResume fills the name field from the connected network. The save button runs modifyDeviceName,
 * which checks the input, arms a one-shot timer and starts AP configuration. If the timer fires, a
 * worker thread asks the server about the device by serial: a good answer only marks the platform
 * as connected, while a bad one stops configuration and closes the dialog.
 */
package com.talbeza.healson.detection.video;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.detection.video.camera.RootActivity;
import com.talbeza.healson.detection.video.wight.WaitDialog;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.wificonfig.APWifiConfig;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyDeviceWifiNameActivity extends RootActivity implements View.OnClickListener{
    private String TAG = "摄像头配网";
    private WifiInfo mWifiInfo;
    private EZDeviceInfo mEZDeviceInfo = null;

    private TextView mNameText;
    private String mac;
    private EditText mPswText;
    private EditText mDevicePswText;
    private ImageButton mPswDelButton;
    private ImageButton mDevicePswDelButton;
    private int speed;
    private int strength;
    private Button mSaveButton = null;

    /**
     * Seconds allowed for one Wi-Fi attempt; the overtime probe fires five seconds before that, at
     * (60-5)*1000 = 55000 ms.
     */
    private static final int MAX_TIME_STEP_ONE_WIFI = 60;
    private WaitDialog mWaitDialog;
    private boolean isWifiConnected = false;
    /**
     * Set by the overtime success path so that path runs at most once per attempt; cleared on each
     * save.
     */
    private boolean isPlatConnected = false;
    private boolean isPlatBonjourget = false;
    private boolean isLineConnecting;
    private boolean isWifiOkBonjourget = false;
    private long t1 = 0;
    private long t2 = 0;
    private long t3 = 0;
    /**
     * Stamped when the overtime probe finishes, whether it succeeded or failed.
     */
    private long overtimeProbeDoneTime = 0;
    private long t5 = 0;
    /**
     * At most one pending timer: startOvertimeTimer cancels the old one before scheduling, and
     * onDestroy cancels whatever is left.
     */
    private Timer overTimeTimer;
    private EZProbeDeviceInfoResult mEZProbeDeviceInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_device_name_wifiname);

        findViews();

        initData();
    }

    private void findViews() {
        mNameText = (TextView) findViewById(R.id.btn_id_wifi_wifiname);
        mPswText = (EditText) findViewById(R.id.btn_id_wifi_wifipsw);
        mDevicePswText = (EditText) findViewById(R.id.btn_id_wifi_devicepsw);

        mPswDelButton = (ImageButton) findViewById(R.id.btn_id_wifi_pswdel);
        mPswDelButton.setOnClickListener(this);
        mDevicePswDelButton = (ImageButton) findViewById(R.id.btn_id_wifi_devicepswdel);
        mDevicePswDelButton.setOnClickListener(this);
        mSaveButton = (Button) findViewById(R.id.btn_id_wifi_save);
        mSaveButton.setOnClickListener(this);
        setActivityTitle(R.string.ez_modify_newwifi);
        TextView action_back = (TextView) findViewById(R.id.action_back);
        action_back.setVisibility(View.VISIBLE);
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Null when the extra is missing; modifyDeviceName then finishes the activity instead of
        // configuring.
        mEZDeviceInfo =  getIntent().getParcelableExtra("info");

        mWaitDialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // Not cancelable, so only the SDK callbacks or the failed overtime probe can close it.
        mWaitDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline the Wi-Fi fields are not refreshed, so the name field keeps its previous
        // text.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.offline_warn_text);
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = wifiManager.getConnectionInfo();
        // "NULL" stands in for a missing connection and is checked again in the overtime success
        // path.
        mac = mWifiInfo == null ? "NULL" : mWifiInfo.getBSSID();
        if (mWifiInfo != null) {
            speed = mWifiInfo.getLinkSpeed();
            strength = mWifiInfo.getRssi();
            // Android wraps the SSID in double quotes, so "Home" with quotes becomes Home;
            // String.replace removes every occurrence.
            mNameText.setText(mWifiInfo.getSSID().replace("\"", "").replace("\"", ""));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_id_wifi_save) {
            modifyDeviceName();
        } else if (id == R.id.btn_id_wifi_pswdel) {
            mPswText.setText("");
        } else if (id == R.id.btn_id_wifi_devicepswdel) {
            mDevicePswText.setText("");
        }
    }

    /**
     * Blocking call, run here only from a worker thread. Returns 0 when the probe result carries
     * no exception, that exception's error code when it does, and 1 when the SDK returns null; the
     * result is also kept in mEZProbeDeviceInfo.
     */
    private int probeDeviceInfo(String serial){
        mEZProbeDeviceInfo = HealsonApplication.getOpenSDK().probeDeviceInfo(serial, mEZDeviceInfo.getDeviceType());
        if (mEZProbeDeviceInfo != null){
            if (mEZProbeDeviceInfo.getBaseException() != null){
                return mEZProbeDeviceInfo.getBaseException().getErrorCode();
            }else{
                return 0;
            }
        }else{
            return 1;
        }
    }
    private void modifyDeviceName() {
        // Flags are reset so a retry after an error starts clean.
        isWifiConnected = false;
        isPlatConnected = false;

        isWifiOkBonjourget = false;
        isPlatBonjourget = false;

        if (null == mEZDeviceInfo) {
            finish();
            return;
        }
        // Checks run in order (Wi-Fi password, device password, network name); an empty password
        // field shows that field's hint as the toast.
        if (TextUtils.isEmpty(mPswText.getText().toString().trim())) {
            showToast(mPswText.getHint().toString());
            return;
        } else if (TextUtils.isEmpty(mDevicePswText.getText().toString().trim())) {
            showToast(mDevicePswText.getHint().toString());
            return;
        } else if (TextUtils.isEmpty(mNameText.getText().toString().trim())
                || WifiManager.UNKNOWN_SSID.equals(mNameText.getText().toString().trim())) {
            showToast(R.string.connectwifi);
            return;
        }
        mWaitDialog.show();
        // Fires after 55000 ms unless the activity is destroyed first; it does not stop
        // configuration by itself, it probes the server.
        startOvertimeTimer((MAX_TIME_STEP_ONE_WIFI-5)*1000, new Runnable() {
            @Override
            public void run() {

                // 调用查找设备接口成功，则直接跳过后面步骤，相当于配网成功
                Runnable success = new Runnable() {
                    @Override
                    public void run() {
                        // A second success for the same attempt is ignored.
                        if (isPlatConnected) return;

                        if(isLineConnecting || TextUtils.isEmpty(mac) || "NULL".equals(mac)){

                        }else{

                        }
                        isPlatConnected = true;
                        overtimeProbeDoneTime = System.currentTimeMillis();
                        LogUtil.e(TAG, "start 超时从服务器获取设备信息成功");
                    }
                };

                Runnable fail = new Runnable() {
                    @Override
                    public void run() {
                        overtimeProbeDoneTime = System.currentTimeMillis();
                        LogUtil.e(TAG, "超时从服务器获取设备信息失败");
                        UtilToast.show("超时从服务器获取设备信息失败");
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                        mWaitDialog.dismiss();

                    }
                };

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.i(TAG, "in start, begin probeDeviceInfo");
                        // The device info is re-checked because this thread starts after the timer
                        // delay.
                        if (mEZDeviceInfo == null)
                            return;
                        int iRet = probeDeviceInfo(mEZDeviceInfo.getDeviceSerial());
                        LogUtil.i(TAG, "in start, got probeDeviceInfo");
                        if (iRet == 0 && mEZDeviceInfo != null)
                            runOnUiThread(success);
                        else if (iRet == 120021){
                            LogUtil.i(TAG, "in start, probeDeviceInfo error:ERROR_WEB_DIVICE_ONLINE_NOT_ADD");
                            runOnUiThread(success);
                        }
                        else{
                            LogUtil.i(TAG, "in start, probeDeviceInfo camera not online");
                            // Every other result, including 1 for a null probe, stops AP
                            // configuration and drops the dialog.
                            runOnUiThread(fail);
                        }

                    }
                }).start();


            }
        });
        // Stops any AP configuration still running from an earlier tap before starting this one.
        HealsonApplication.getOpenSDK().stopAPConfigWifiWithSsid();
        // All values are trimmed. On success the dialog closes and the activity finishes; on error
        // the dialog closes, but the screen stays open and shows the code so the user can retry.
        HealsonApplication.getOpenSDK().startAPConfigWifiWithSsid(mNameText.getText().toString().trim(), mPswText.getText()
                .toString().trim(), mEZDeviceInfo.getDeviceSerial(), mDevicePswText.getText().toString().trim(), new APWifiConfig.APConfigCallback() {
            @Override
            public void onSuccess() {
                EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                UtilToast.show("配网成功");
                mWaitDialog.dismiss();
                finish();
            }

            @Override
            public void OnError(int ErrorCode) {
                EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                mWaitDialog.dismiss();
                UtilToast.show("配网失败: " + ErrorCode);
            }
        });
    }


    /**
     * The Timer runs its task on its own background thread, so the runnable is posted back with
     * runOnUiThread because it touches the dialog and toasts.
     */
    private void startOvertimeTimer(long time, final Runnable run) {
        LogUtil.i(TAG, "Enter startOvertimeTimer: " + run);
        if (overTimeTimer != null) {
            LogUtil.i(TAG, " overTimeTimer.cancel: " + overTimeTimer);
            overTimeTimer.cancel();
            overTimeTimer = null;
        }
        overTimeTimer = new Timer();
        overTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.e(TAG, "startOvertimeTimer");
                runOnUiThread(run);
            }
        }, time);
        LogUtil.i(TAG, " startOvertimeTimer: timer:" + overTimeTimer + " runnable:" + run);
    }



    /**
     * Stops the SDK's Wi-Fi configuration off the UI thread, then finishes the activity from that
     * same thread.
     */
    private synchronized void stopWifiConfigOnThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HealsonApplication.getOpenSDK().stopConfigWiFi();
                finish();
            }
        }).start();
    }


    private void hideSoftInput() {
        // With no focused view there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the overtime callback from running against a destroyed activity.
        if (overTimeTimer != null) {
            overTimeTimer.cancel();
            overTimeTimer = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one in the success callback, leaves with a fade-out and no
        // enter animation.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
