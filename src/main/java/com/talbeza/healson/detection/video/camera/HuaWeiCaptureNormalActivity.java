/*
 * Runs the same QR scan screen as HuaWeiCaptureActivity but returns each decoded string to the
 * calling activity instead of parsing it: onScan shows the text in a toast, puts it in the code
 * extra and finishes with RESULT_OK. onCreate wires the views in a set order and hands the rim
 * frame to the inherited setScan. reScan restarts the camera and the scan-line animation by
 * calling onPause and then onResume, and the light checkbox uses it. The add icon in the title bar
 * is hidden.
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

import com.talbeza.healson.detection.video.HealthQRcodeActivity;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;

public class HuaWeiCaptureNormalActivity extends HealthQRcodeActivity {

    private static final String TAG = HuaWeiCaptureNormalActivity.class.getSimpleName();

    private static final long VIBRATE_DURATION = 200L;

    private boolean mVibrate;

    public static final int REQUEST_CODE_CLOUD = 1;

    public static final int REQUEST_ADD_PROBE = 2;

    /**
     * Read from the a1_device_series extra; here a non-empty value only changes the hint text.
     */
    private String mA1DeviceSeries = null;

    private CheckBox ckbLight;

    /**
     * Makes the pre-draw padding adjustment run once, because the listener is called before every
     * frame.
     */
    private boolean mHasMeasured = false;

    private TextView mTxtResult = null;

    private LocalValidate mLocalValidate = null;

    /**
     * Same preference key as HuaWeiCaptureActivity, so both screens share the stored light state.
     */
    public static final String KEY_FRONT_LIGHT = "preferences_front_light";

    private Button mBtnRight;

    FrameLayout rim;

    private View line;
    private TranslateAnimation animation;

    private MediaPlayer mMediaPlayer = null;
    private boolean mPlayBeep;
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Returns null until the first onResume and a new instance after each one.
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
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());//加载视图绑定布局文件
        } catch (final Exception e) {
        }
        // init must run first: findViews reads mA1DeviceSeries, and setScan needs rim.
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
        mAddImg.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setText(R.string.ez_scan_title_txt);
    }

    private void findViews() {
        ckbLight = (CheckBox) findViewById(R.id.ckbLight);
        mTxtResult = (TextView) findViewById(R.id.txtResult);
        line = findViewById(R.id.scan_qr_line);
        // init has just reset the preference to false, so the checkbox starts unchecked.
        boolean isFrontLight = getPramaFrontLight();
        ckbLight.setChecked(isFrontLight);
        if (!TextUtils.isEmpty(mA1DeviceSeries)) {
            mTxtResult.setText(R.string.scan_search_probe_qrcode);
            if (mBtnRight != null) {
                mBtnRight.setVisibility(View.GONE);
            }
        }
    }

    private void init() {
        mLocalValidate = new LocalValidate();
        mA1DeviceSeries = getIntent().getStringExtra("a1_device_series");
        rim = (FrameLayout) findViewById(R.id.rim);
        // Turns the light off each time the screen is created.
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
                // Flips the stored flag; reScan restarts the camera, and onResume sets the
                // checkbox from the preference again.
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
                    // For example, a 1920 px screen and 60 px of text give (1920 − 1593.6) / 2 −
                    // 30 = 133.2, truncated to a 133 px bottom padding; a zero or negative value
                    // changes nothing.
                    if (moveLength > 0) {
                        mTxtResult.setPadding(0, 0, 0, moveLength);
                    }
                    mHasMeasured = true;

                    View anchor = findViewById(R.id.flt_layout);
                    openPromptWindow(anchor);
                }
                return true;
            }


        });
    }

    private void setPramaFrontLight(boolean isFrontLight) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_FRONT_LIGHT, isFrontLight);
        // commit stores the value before it returns, so the next onResume reads it.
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
     * Calls the lifecycle methods directly to close the camera and start a new one; it needs an
     * earlier onResume, because onPause dereferences cameraManager.
     */
    private void reScan() {
        onPause();
        onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The cloud request is passed on as result code 1 whatever its result; the probe request
        // is passed on only on RESULT_OK.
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
        if (null == animation) {
            // x stays at the scaled 0 while y moves to the scaled 340; built once and then reused.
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
        // A null result is logged and ignored, with no result set and no finish.
        if (result == null) {
            LogUtil.e(TAG, "handleDecode-> resultString is null");
            return;
        }
        LogUtil.e(TAG, "resultString = " + result);
        UtilToast.show("识别结果:"+result);
        Intent intent = new Intent();
        // The caller reads the raw text from the code extra; it is not validated here.
        intent.putExtra("code",result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void openPromptWindow(View view) {

    }

}
