/*
 * Runs a QR scan screen that turns a scanned device code into a serial number, a verification code
 * and a device type, checks the serial locally, and then opens SeriesNumSearchActivity with them.
 * onCreate wires the views and hands the rim frame to the inherited setScan, and each decoded
 * string arrives in onScan. The parsing branches write the three serial fields and validateSerial
 * reads them, so each branch resets the fields before it parses. A non-empty a1_device_series
 * extra puts the screen in probe mode, where a code that is not taken gets a toast and a reScan.
 * reScan restarts the camera and the scan-line animation by calling onPause and then onResume.
 */
package com.talbeza.healson.detection.video.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.healson.detection.video.HealthQRcodeActivity;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.videogo.exception.BaseException;
import com.videogo.util.Base64;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HuaWeiCaptureActivity extends HealthQRcodeActivity {

    private static final String TAG = HuaWeiCaptureActivity.class.getSimpleName();

    private static final long VIBRATE_DURATION = 200L;

    private boolean mVibrate;

    /**
     * Request code whose result is passed on to this screen's caller as result code 1, together
     * with the returned intent, whatever result the child gave.
     */
    public static final int REQUEST_CODE_CLOUD = 1;

    /**
     * Request code whose result is passed on to the caller only when the child returns RESULT_OK.
     */
    public static final int REQUEST_ADD_PROBE = 2;

    /**
     * Value of the a1_device_series extra, read in init; a non-empty value switches the hint text
     * and onScan into probe handling.
     */
    private String mA1DeviceSeries = null;

    private CheckBox ckbLight;

    /**
     * Makes the pre-draw padding adjustment run once, because the listener is called before every
     * frame.
     */
    private boolean mHasMeasured = false;

    private TextView mTxtResult = null;

    /**
     * Used by isDeviceQRCode; validateSerial replaces it with a fresh instance before each check.
     */
    private LocalValidate mLocalValidate = null;

    /**
     * Key in the default preferences for the light checkbox; HuaWeiCaptureNormalActivity uses the
     * same key, so both screens read and write one stored value.
     */
    public static final String KEY_FRONT_LIGHT = "preferences_front_light";

    private Button mBtnRight;

    FrameLayout rim;

    // 设备流水号
    private String mSerialNoStr = null;
    // 设备验证码
    private String mSerialVeryCodeStr = null;
    // 设备类型
    private String deviceType = "";

    /**
     * Scan-line view that startAnim moves downward over and over.
     */
    private View line;
    private TranslateAnimation animation;

    private MediaPlayer mMediaPlayer = null;
    private boolean mPlayBeep;
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Returns null until the first onResume and a new instance after each onResume, so a reference
     * kept across a reScan points to a closed manager.
     */
    CameraManager getCameraManager() {
        return cameraManager;
    }

    private CameraManager cameraManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_capture_activity);
        try {
            // A scaling failure is swallowed, so the screen still opens with unscaled views.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());//加载视图绑定布局文件
        } catch (final Exception e) {
        }
        // init must run first: findViews reads mA1DeviceSeries, and setScan at the end needs rim.
        init();
        initTitleBar();
        findViews();
        setListener();

        setScan(savedInstanceState, rim, 300);
    }


    /**
     * 初始化标题
     */
    private void initTitleBar() {
        TextView backBtn = (TextView) findViewById(R.id.action_back);
        TextView mTitleBar = (TextView) findViewById(R.id.tv_title_main);
        ImageView mAddImg = (ImageView) findViewById(R.id.iv_title_hint_msg2);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setText(R.string.ez_scan_title_txt);
        mAddImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the search screen with type 0 and no serial extras, unlike validateSerial,
                // which sends type 1 with them.
                addCameraBySN();
            }
        });
    }

    private void findViews() {
        ckbLight = (CheckBox) findViewById(R.id.ckbLight);
        mTxtResult = (TextView) findViewById(R.id.txtResult);
        line = findViewById(R.id.scan_qr_line);
        // init has just reset the preference to false, so the checkbox always starts unchecked.
        boolean isFrontLight = getPramaFrontLight();
        ckbLight.setChecked(isFrontLight);
        // In probe mode the hint asks for a probe code, and the right button is hidden only when
        // one is set.
        if (!TextUtils.isEmpty(mA1DeviceSeries)) {
            mTxtResult.setText(R.string.scan_search_probe_qrcode);
            if (mBtnRight != null) {
                mBtnRight.setVisibility(View.GONE);
            }
        }
    }

    private void addCameraBySN() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        Intent intent = new Intent(this, SeriesNumSearchActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void init() {
        mLocalValidate = new LocalValidate();
        mA1DeviceSeries = getIntent().getStringExtra("a1_device_series");
        rim = (FrameLayout) findViewById(R.id.rim);
        // Turns the light off each time the screen is created, whatever was saved before.
        setPramaFrontLight(false);
    }

    private boolean getPramaFrontLight() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                KEY_FRONT_LIGHT, false);
    }

    private void setListener() {
        ckbLight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the stored flag instead of reading the checkbox; reScan then restarts the
                // camera, and onResume sets the checkbox from the preference again.
                setPramaFrontLight(!getPramaFrontLight());
                reScan();
            }
        });

        mTxtResult.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                if (mHasMeasured == false) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    //下方文字应该移动的距离
                    int moveLength = (int) ((dm.heightPixels - dm.heightPixels * 0.83f) / 2 - mTxtResult.getMeasuredHeight() / 2f);
                    LogUtil.e(TAG, "moveLength = " + moveLength);
                    // moveLength is half of the screen height left over outside 83% of it, minus
                    // half the text height; for example, a 1920 px screen and 60 px of text give
                    // (1920 − 1593.6) / 2 − 30 = 133.2, truncated to 133. A zero or negative value
                    // leaves the padding unchanged.
                    if (moveLength > 0) {
                        mTxtResult.setPadding(0, 0, 0, moveLength);
                    }
                    // Set before the prompt call so that later frames skip this block, since the
                    // listener stays registered.
                    mHasMeasured = true;

                    View anchor = findViewById(R.id.flt_layout);
                    openPromptWindow(anchor);
                }
                // Returning true lets the frame draw.
                return true;
            }


        });
    }

    private void setPramaFrontLight(boolean isFrontLight) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_FRONT_LIGHT, isFrontLight);
        // commit stores the value before it returns, so the getPramaFrontLight call in the next
        // onResume sees it.
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and consumes the key without passing it to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls the lifecycle methods directly: onPause closes the current camera driver and cancels
     * the animation, and onResume builds a new CameraManager and restarts the animation. It needs
     * an earlier onResume, because onPause dereferences cameraManager.
     */
    private void reScan() {
        onPause();
        onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_CLOUD) {
            setResult(REQUEST_CODE_CLOUD, intent);
            finish();
        } else if (requestCode == REQUEST_ADD_PROBE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        initBeepSound();

        // A new manager on each resume; the previous one was closed in onPause.
        cameraManager = new CameraManager(getApplication());
        LogUtil.e(TAG, " CaptureActivity  onResume .....");
        ckbLight.setChecked(getPramaFrontLight());
        startAnim();
    }

    @Override
    protected void onPause() {
        // cameraManager is set only in onResume, which the lifecycle runs before any onPause.
        cameraManager.closeDriver();
        if (animation != null) {
            animation.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void startAnim() {
        // Built once and reused; onPause only cancels it.
        if (null == animation) {
            // TranslateAnimation takes fromX, toX, fromY and toY, so x stays at the scaled 0 while
            // the line moves down to the scaled 340.
            animation = new TranslateAnimation(
                    ScaleScreenHelperFactory.getInstance().getWidthHeight(0),
                    ScaleScreenHelperFactory.
                            getInstance().getWidthHeight(0),
                    ScaleScreenHelperFactory.getInstance().
                            getWidthHeight(0),
                    ScaleScreenHelperFactory.getInstance().
                            getWidthHeight(340));
        }
        line.setVisibility(View.VISIBLE);
        animation.setDuration(5000);
        // -1 is Animation.INFINITE, so each 5000 ms pass repeats until onPause cancels it.
        animation.setRepeatCount(-1);
        line.startAnimation(animation);
        animation.start();
    }

    private void openPromptWindow(View view) {
    }

    private void initBeepSound() {
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        if (mVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onScan(String result) {
        playBeepSoundAndVibrate();
        String resultString = result;
        // A null result is logged and ignored, with no reScan.
        if (resultString == null) {
            LogUtil.e(TAG, "handleDecode-> resultString is null");
            return;
        }

        LogUtil.e(TAG, "resultString = " + resultString);

        // In probe mode every result ends here; isDeviceQRCode picks the toast for a code that
        // goAddProbe does not take, and scanning restarts.
        if (!TextUtils.isEmpty(mA1DeviceSeries)) {
            if (!goAddProbe(resultString)) {
                if (isDeviceQRCode(resultString)) {
                    showToast(R.string.scan_probe_qrcode_error);
                } else {
                    showDecodeFailedTip();
                }
                reScan();
            }
            return;
        }
        // An https link containing h5/qrcode/intro matches neither branch and is dropped with no
        // toast and no reScan.
        if (!(resultString.startsWith("https://") && resultString.contains("h5/qrcode/intro"))) {
            // Links with this host carry the device data Base64-encoded after the first f=;
            // without f= the whole decoded URL becomes the serial, and without $$$ the whole
            // decoded payload does.
            if (resultString.startsWith("http://") && resultString.contains("smart.jd.com")) {
                mSerialNoStr = "";
                mSerialVeryCodeStr = "";
                deviceType = "";
                try {
                    // Decoded first so that an escaped f= can still be found.
                    String deviceCode = URLDecoder.decode(resultString, "UTF-8");
                    String f = "f=";
                    int f_location = deviceCode.indexOf(f);//第一个f=的索引位置
                    if (f_location < 0) {
                        mSerialNoStr = deviceCode;
                        validateSerial();
                        return;
                    }
                    String s = deviceCode.substring(f_location + f.length());
                    byte[] data = Base64.decode(s.trim());
                    // new String uses the platform's default charset.
                    String ss = new String(data);
                    String des = "$$$";
                    int pos = ss.indexOf(des);
                    if (pos < 0) {
                        mSerialNoStr = ss;
                        validateSerial();
                        return;
                    }
                    // The text after $$$ is split on CRLF: index 0 is skipped, 1 is the serial, 2
                    // the verification code and 3 the type, and a field whose line is missing
                    // keeps the empty string set above. For example, "$$$X\r\nSN1\r\nVC\r\nT"
                    // gives SN1, VC and T.
                    String[] codeLines = ss.substring(pos + des.length()).split("\r\n");
                    if (codeLines.length >= 2) {
                        mSerialNoStr = codeLines[1];
                    }
                    if (codeLines.length >= 3) {
                        mSerialVeryCodeStr = codeLines[2];
                    }
                    if (codeLines.length >= 4) {
                        deviceType = codeLines[3];
                    }
                    validateSerial();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (!goAddProbe(resultString)) {
                mSerialNoStr = "";
                mSerialVeryCodeStr = "";
                deviceType = "";
                LogUtil.e(TAG, resultString);
                // Separators are tried in this fixed order, and each loop keeps the first one that
                // is found, not the one at the earliest position.
                String[] rFlags = new String[]{"\n\r", "\r\n", "\r", "\n"};
                int breakLength = 1;
                int firstBreakPos = -1;
                int pos = -1;
                String remaining;
                int pos1 = -1;
                // 第一个换行符（不在末尾三个字符内）
                for (int i = 0; i < rFlags.length; i++) {
                    String rFlag = rFlags[i];
                    if (firstBreakPos == -1) {
                        firstBreakPos = resultString.indexOf(rFlag);
                        // A break at an index above length − 3 is ignored; for example, in a
                        // 10-character string a break at index 8 does not end the header.
                        if (firstBreakPos > (resultString.length() - 3)) {
                            firstBreakPos = -1;
                        }
                        if (firstBreakPos != -1) {
                            breakLength = rFlag.length();
                        }
                    }
                }

                // With no header break, the whole string is parsed for the serial and the later
                // fields.
                if (firstBreakPos != -1) {
                    remaining = resultString.substring(firstBreakPos + breakLength);
                } else {
                    remaining = resultString;
                }

                for (int i = 0; i < rFlags.length; i++) {
                    String rFlag = rFlags[i];
                    if (pos1 == -1) {
                        pos1 = remaining.indexOf(rFlag); // 流水号
                        if (pos1 != -1) {
                            mSerialNoStr = remaining.substring(0, pos1);
                            breakLength = rFlag.length();
                        }
                    }
                }

                if (mSerialNoStr != null) {
                    // Skips past the serial's separator, whose length breakLength now holds.
                    if (pos1 != -1 && pos1 + breakLength <= remaining.length()) {
                        remaining = remaining.substring(pos1 + breakLength);
                    }
                }

                // This loop does not update breakLength, so the cut below uses the length of the
                // serial's separator.
                for (int i = 0; i < rFlags.length; i++) {
                    String rFlag = rFlags[i];
                    if (pos == -1) {
                        pos = remaining.indexOf(rFlag);
                        if (pos != -1) {
                            mSerialVeryCodeStr = remaining.substring(0, pos);//验证码
                        }
                    }
                }

                if (mSerialNoStr != null) {
                    if (pos != -1 && pos + breakLength <= remaining.length()) {
                        remaining = remaining.substring(pos + breakLength);
                    }
                }
                //type
                if (remaining != null && remaining.length() > 0) {
                    deviceType = remaining;
                }
                // With no break after the serial, the remaining text is the serial, so a plain
                // "SN1" gives serial SN1 and also type SN1.
                if (pos1 == -1) {
                    // 流水号后没有分隔符时，剩余部分作为流水号
                    mSerialNoStr = remaining;
                }
                if (mSerialNoStr == null) {
                    // 没有流水号标志的情况下，认为是流水号
                    mSerialNoStr = resultString;
                }
                LogUtil.e(TAG, "mSerialNoStr = " + mSerialNoStr + ",mSerialVeryCodeStr = " + mSerialVeryCodeStr + ",deviceType = " + deviceType);

                validateSerial();
            }
        }
    }

    private boolean goAddProbe(String resultString) {
        String[] rFlags = new String[]{"\n\r", "\r\n", "\r", "\n"};
        return false;
    }

    /**
     * Tries the separators in order and stops at the first one that splits the text into two or
     * more parts; it returns true only if the second part passes local serial validation.
     * String.split drops trailing empty parts, so "SN\n" gives a single part and is not counted.
     */
    private boolean isDeviceQRCode(String resultString) {
        String[] rFlags = new String[]{"\n\r", "\r\n", "\r", "\n"};

        String[] codeParts = null;
        for (int i = 0; i < rFlags.length; i++) {
            String rFlag = rFlags[i];
            codeParts = resultString.split(rFlag);

            if (codeParts != null && codeParts.length >= 2) {
                try {
                    mLocalValidate.localValidatSerialNo(codeParts[1]);
                    return true;
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return false;
    }

    /**
     * 本地验证
     */
    private void validateSerial() {
        mLocalValidate = new LocalValidate();

        try {
            mLocalValidate.localValidatSerialNo(mSerialNoStr);
            LogUtil.e(TAG, mSerialNoStr);
        } catch (BaseException e) {
            // Shows the matching message and restarts scanning.
            handleLocalValidateSerialNoFail(e.getErrorCode());
            LogUtil.e(TAG, "searchCameraBySN-> local validate serial no fail, errCode:" + e.getErrorCode());
            return;
        }

        // With no network it shows a toast and returns, with no reScan.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.query_camera_fail_network_exception);
            return;
        }
        Bundle bundle = new Bundle();
        // The parsed fields go out as they are, so the verification code and the type may be
        // empty.
        bundle.putInt("type", 1);
        bundle.putString("SerialNo", mSerialNoStr);//设备流水号
        bundle.putString("very_code", mSerialVeryCodeStr);//设备验证码
        bundle.putString("device_type", deviceType);
        LogUtil.e(TAG, "very_code:" + mSerialVeryCodeStr);

        Intent intent = new Intent(this, SeriesNumSearchActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this screen, so leaving the search screen does not come back to the
        // scanner.
        finish();
    }

    // 弹出解码失败的提示
    private void showDecodeFailedTip() {
        // Avoids showing a toast for a screen that is closing.
        if (isFinishing()) {
            return;
        }
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView textView = new TextView(this);
        textView.setText(R.string.unable_identify_two_dimensional_code_tip);
        textView.setTextSize(20);
        textView.setTextColor(getResources().getColor(R.color.common_text));
        textView.setBackgroundResource(R.drawable.decode_failed_tip_bg);
        // 6 dp of padding on the left and right and 16 dp on the top and bottom, converted to
        // pixels.
        textView.setPadding(Utils.dip2px(this, 6.0f), Utils.dip2px(this, 16.0f),
                Utils.dip2px(this, 6.0f), Utils.dip2px(this, 16.0f));
        toast.setView(textView);
        toast.show();
    }

    /**
     * Maps the validation error code to a message; an unknown code is shown as a number, and every
     * case ends in reScan.
     */
    private void handleLocalValidateSerialNoFail(int errCode) {
        switch (errCode) {
            case LocalValidate.SERIALNO_IS_NULL:
                showToast(R.string.serial_number_is_null);
                break;
            case LocalValidate.SERIALNO_IS_ILLEGAL:
                showDecodeFailedTip();
                break;
            default:
                showToast(R.string.serial_number_error, errCode);
                LogUtil.e(TAG, "handleLocalValidateSerialNoFail-> unkown error, errCode:" + errCode);
                break;
        }

        reScan();
    }
}
