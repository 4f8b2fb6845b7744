/*
 * Runs the first step of password recovery, where the user enters a phone number, requests an SMS
 * code and then types that code to continue. The get-code button checks the phone and calls
 * loadSmsCode. On success it stores the code returned by the server in mStrSMSCode and starts a
 * countdown that locks the button. The next button compares the typed code with that stored value,
 * then calls loadCheckSmsCode to have the server confirm it. On success that opens
 * ForgetPasswordConfirmActivity with the phone number and closes this screen.
 */
package com.talbeza.healson;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

/**
 * 忘记密码类
 */
public class ForgetPasswordActivity extends BaseActivity {

    /**
     * mStrSMSCode stays null until a code request succeeds and is reset to "" when the countdown
     * ends. In either state the next button refuses to continue.
     */
    private String mStrPhone = "",mStrSMSCode;
    private EditText mEdtPhone,mEdtSMSCode;
    private Button mBtnGetCode,mBtnNext;

    /**
     * Each loader is built on first use and reused by later requests from this screen.
     */
    private Loader<StringRequest> smsLoader,checkSmsLoader;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setActivityTitle(R.string.forget_pwd_title);
        registerBackBtn();
        initView();
    }

    private void initView() {
        mEdtPhone = (EditText) findViewById(R.id.et_phone);
        mEdtSMSCode = (EditText) findViewById(R.id.et_smscode);
        mBtnNext = (Button)findViewById(com.tuya.sdk.log.R.id.tv_next);

        mBtnGetCode = (Button)findViewById(R.id.btn_get_code);
        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed value stored here is the phone number that loadSmsCode puts into the
                // request URL.
                mStrPhone = mEdtPhone.getText().toString().trim();
                if(TextUtils.isEmpty(mStrPhone)){
                    showToast(R.string.forget_pwd_input_phone);
                    return;
                }
                //手机 正则
                if (!PatternUtil.patternPhoneNumber(mStrPhone)) {
                    showToast(R.string.forget_pwd_input_right_phone);
                    return;
                }
                loadSmsCode();
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStrPhone = mEdtPhone.getText().toString();
                String mStrEdtSmsCode = mEdtSMSCode.getText().toString();
                // This is checked before the typed code, so tapping next before a code arrives or
                // after it expires asks the user to fetch a code first.
                if(TextUtils.isEmpty(mStrSMSCode)){
                    showToast(R.string.forget_pwd_get_sms_code);
                    return;
                }
                if(TextUtils.isEmpty(mStrEdtSmsCode)){
                    showToast(R.string.forget_pwd_sms_code_empty);
                    return;
                }

                // The typed code is compared locally with the one the server returned. Only a
                // match goes on to the server-side check.
                if(!mStrEdtSmsCode.equals(mStrSMSCode)){
                    showToast(R.string.forget_pwd_sms_code_error);
                    return;
                }
                loadCheckSmsCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops later ticks from changing the button after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    private void loadSmsCode(){
        if(smsLoader == null) {
            smsLoader = new Loader<StringRequest>() {
                @Override
                public void onSuccess(StringRequest obj) {
                    super.onSuccess(obj);
                    if (smsLoader == null) return;
                    mStrSMSCode = obj.getResults();
                    dismissLoading();

                    //提示信息
                    UtilToast.show(getString(R.string.getsmscode_ok));
                    // Any running countdown is cancelled first, so a second successful request
                    // does not leave two timers updating the same button.
                    if (mTimer != null) mTimer.cancel();
                    // The countdown lasts 180000 ms with a tick every 1000 ms, so the label counts
                    // down from about 180 seconds while the button cannot be clicked.
                    mTimer = new CountDownTimer(180000,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if(mBtnGetCode == null) return;
                            mBtnGetCode.setClickable(false);
                            mBtnGetCode.setText("倒计时" + millisUntilFinished/1000 + "秒");
                            // Integer division gives 0 once fewer than 1000 ms remain. That last
                            // tick already makes the button clickable and restores its text before
                            // onFinish runs.
                            if(new Long(millisUntilFinished/1000).intValue() < 1){
                                mBtnGetCode.setClickable(true);
                                mBtnGetCode.setText(R.string.forget_pwd_sms_code_btn);
                            }

                        }

                        @Override
                        public void onFinish() {
                            if(mStrSMSCode == null) return;
                            if(mBtnGetCode == null) return;
                            // Clearing the stored code makes it expire with the countdown. After
                            // that the next button asks for a new code.
                            mStrSMSCode = "";
                            mBtnGetCode.setClickable(true);
                            mBtnGetCode.setText(R.string.forget_pwd_sms_code_btn);
                        }
                    };
                    mTimer.start();

                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    dismissLoading();

                    if (TextUtils.isEmpty(error)) {
                        UtilToast.show(getString(R.string.getsmscode_error));
                    } else {
                        UtilToast.show(error);
                    }
                }
            };
        }

        // mStrPhone has already passed PatternUtil.patternPhoneNumber and is added to the query
        // string as it stands.
        String url = HttpOperation.BASE_URL_INIT+"getSMSCode?phonenum="+mStrPhone+"&type=0&scene=1";
        Constant.VERIDICATIO_GET = "VERIDICATIO_GET";

        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(false).setSaveCache(false);
        // Each showLoading here is paired with dismissLoading in both callbacks.
        showLoading();
        smsLoader.loadAssessByAsync(url , null, config);

    }

    /**
     * 验证验证码
     */

    private void loadCheckSmsCode(){
        if(checkSmsLoader == null) {
            checkSmsLoader = new Loader<StringRequest>() {
                @Override
                public void onSuccess(StringRequest obj) {
                    super.onSuccess(obj);
                    if (checkSmsLoader == null) return;
                    dismissLoading();

                    //提示信息
                    UtilToast.show("验证成功！");
                    Bundle bundle = new Bundle();
                    bundle.putString("phonenum",mStrPhone);
                    // The confirm screen reads the phone number from the "phonenum" extra. Calling
                    // finish removes this screen, so going back from the confirm screen skips it.
                    Intent intent = new Intent(ForgetPasswordActivity.this,
                            ForgetPasswordConfirmActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (checkSmsLoader == null) return;
                    dismissLoading();

                    if (TextUtils.isEmpty(error)) {
                        UtilToast.show("验证失败！");
                    } else {
                        UtilToast.show(error);
                    }
                }
            };
        }

        // Sends the code now in the edit field, which the next handler has just matched against
        // mStrSMSCode.
        String url = HttpOperation.BASE_URL_INIT+"checkSMSCode?phonenum="+mStrPhone+"&smsCode="+mEdtSMSCode.getText().toString();

        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(false).setSaveCache(false);
        showLoading();
        checkSmsLoader.loadAssessByAsync(url , null, config);

    }
}
