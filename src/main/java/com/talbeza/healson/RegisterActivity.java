/*
 * Registers a new account after SMS verification. The code button checks the phone number, and
 * loadSmsCode then fetches a code into mSMSCode and starts a 180-second countdown on the button.
 * The register button runs toRegister, which checks the fields and compares the typed code with
 * mSMSCode and the name with mStrPhone. It then calls checkSmsCode, which has the server verify
 * the code; on success register sends the name and an MD5 of the password. mSMSCode, mStrPhone and
 * mTimer are shared between these steps, so a code must be requested before registering can pass.
 */
package com.talbeza.healson;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.login.ServiceTerm;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import java.security.NoSuchAlgorithmException;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	// 用户名编辑框
	private EditText mNameView;
	// 密码编辑框
	private EditText mPwdView;
	// 重复密码编辑框
	private EditText mConfirmPwdView;
	// 注册按钮
	private Button mBtnregister;
	// 条款
	private TextView termText;
	private Loader<EmptyRequest> registerLoader;

	private Button mTest_bt;
	private EditText mTest_et;
	/**
	 * Last code returned by the server; onFinish resets it to "", so toRegister no longer matches
	 * an old code.
	 */
	private String mSMSCode;
	/**
	 * Trimmed phone number from the last code request; the register step requires the name field
	 * to still match it.
	 */
	private String mStrPhone;
	/**
	 * smsLoader is built once and reused; checkSmsLoader is rebuilt on each check so its callbacks
	 * hold the current name and hashed password.
	 */
	private Loader<StringRequest> smsLoader, checkSmsLoader;
	/**
	 * Only one countdown runs at a time; a new code cancels the old timer.
	 */
	private CountDownTimer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_two);
		registerBackBtn();
		setActivityTitle(R.string.register);
		mBtnregister = (Button) findViewById(R.id.btn_register);
		mNameView = (EditText) findViewById(R.id.uname);
		mPwdView = (EditText) findViewById(R.id.upwd);
		mConfirmPwdView = (EditText) findViewById(R.id.upwd_confirm);
		termText = (TextView) findViewById(R.id.tv_term);
		termText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//前往服务条款界面
				ServiceTerm.startActivitys(context, "用户协议",
						HttpOperation.BASE_URL_INIT + "app/getAgreement?type=1");
			}
		});
		mTest_et=(EditText) findViewById(R.id.register_test_et);
		mTest_bt=(Button) findViewById(R.id.register_test_bt);
		// 注册点击事件
		mBtnregister.setOnClickListener(this);
		// 获取验证码点击事件
		mTest_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			// 去注册
			toRegister();
			break;
		case R.id.register_test_bt://获取验证码
			mStrPhone = mNameView.getText().toString().trim();
			if (TextUtils.isEmpty(mStrPhone)) {
				showToast(R.string.register_phone_empty);
				return;
			}
			if(!PatternUtil.patternPhoneNumber(mStrPhone)){
				showToast(R.string.register_phone_error);
				return;
			}
			// Reached only for a non-empty number that passes PatternUtil.patternPhoneNumber.
			getCode();
			break;
		default:
			break;
		}
	}

	// 去注册
	private void toRegister() {
		final String name = mNameView.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.uname_null);
			return;
		}
		String pwd = mPwdView.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			showToast(R.string.upwd_null);
			return;
		}
		if (pwd.length() < 6) {
			showToast(R.string.upwd_len);
			return;
		}
		// Short passwords and ones failing isPasswordValue2 get the same upwd_len message.
		if (!PatternUtil.isPasswordValue2(pwd)) {
			showToast(R.string.upwd_len);
			return;
		}
		String confirmpwd = mConfirmPwdView.getText().toString();
		if (TextUtils.isEmpty(confirmpwd)) {
			showToast(R.string.confirm_pwd_null);
			return;
		}
		if (!pwd.equals(confirmpwd)) {
			showToast(R.string.confirm_pwd_neq);
			return;
		}
		String sms = mTest_et.getText().toString().trim();
		// Rejects an empty code, a code different from the one received, or a phone number changed
		// after the code was requested.
		if (TextUtils.isEmpty(sms) || !sms.equals(mSMSCode) || !name.trim().equals(mStrPhone)) {
			showToast(R.string.smscode_error);
			return;
		}
		//倒计时没结束md5加密
		if (!HttpOperation.isNetworkAvailable(getApplicationContext())) {
			showToast(R.string.no_net);
			return;
		}
		try {
			// Only the MD5 of name and password leaves the device; md5 may throw
			// NoSuchAlgorithmException.
			checkSmsCode(sms, name, SecurityUtil.md5(name, pwd));
		} catch (NoSuchAlgorithmException e) {
			showToast(R.string.register_error);
			e.printStackTrace();
		}
	}

	// 获取验证码
	private void getCode() {
		//加载验证码
		loadSmsCode();
	}
	private void loadSmsCode(){
		if(smsLoader==null){
			smsLoader=new Loader<StringRequest>() {
				@Override
				public void onSuccess(StringRequest t) {
					super.onSuccess(t);
					if(smsLoader!=null){
						dismissLoading();
						mSMSCode = t.getResults();
						showToast(R.string.getsmscode_ok);
						// 验证码180秒内有效，每秒刷新按钮上的倒计时
						if (mTimer != null) {
							mTimer.cancel();
						}
						// 180000 ms total with a tick every 1000 ms.
						mTimer = new CountDownTimer(180000,1000){
			                 @Override
			                 public void onTick(long millisUntilFinished) {
			                	  // The button is changed only while this activity is
			                	  // HealsonApplication.curActivity.
			                	  if(RegisterActivity.this.equals(HealsonApplication.curActivity)){
			                		  mTest_bt.setClickable(false);
			                		  // Integer division: 179500 ms left gives "倒计时179秒".
			                		  mTest_bt.setText("倒计时"+millisUntilFinished / 1000+"秒");
					                  // When less than a second remains, the button is restored
					                  // without waiting for onFinish.
					                  if(millisUntilFinished / 1000<1){
					                	  mTest_bt.setClickable(true);
					                	  mTest_bt.setText(R.string.register_sms_code_btn);
					                  }
			                	  }
			                 }
			                 @Override
			                 public void onFinish() {
			                	  if(RegisterActivity.this.equals(HealsonApplication.curActivity)){
			                		  // Clearing the code happens only under the same curActivity
			                		  // check, so a finish while another screen is current leaves
			                		  // mSMSCode set.
			                		  mSMSCode="";
			                		   mTest_bt.setClickable(true);
			                		   mTest_bt.setText(R.string.register_sms_code_btn);
			                	  }
			                 }
			                }.start();
					}
				}
				
				@Override
				public void onError(String errorMsg) {
					super.onError(errorMsg);
					if(smsLoader!=null){
						dismissLoading();
						// An empty server message falls back to the getsmscode_error text.
						if (TextUtils.isEmpty(errorMsg)) {
							showToast(R.string.getsmscode_error);
						} else {
							showToast(errorMsg);
						}
					}
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT
				+ "getSMSCode?phonenum=" + mStrPhone + "&type=0&scene=0";
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false);
		showLoading();
		smsLoader.loadAssessByAsync(url, null, config);
	}

	// 验证码由服务器核对，通过后再注册
	private void checkSmsCode(String sms, final String username, final String password) {
		checkSmsLoader = new Loader<StringRequest>() {
			@Override
			public void onSuccess(StringRequest t) {
				super.onSuccess(t);
				// The loading view stays up here; register shows it again and dismisses it in its
				// own callbacks.
				if (checkSmsLoader != null) {
					register(username, password);
				}
			}

			@Override
			public void onError(String errorMsg) {
				super.onError(errorMsg);
				if (checkSmsLoader != null) {
					dismissLoading();
					showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.smscode_error) : errorMsg);
				}
			}
		};
		String url = HttpOperation.BASE_URL_INIT
				+ "checkSMSCode?phonenum=" + mStrPhone + "&smsCode=" + sms;
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false);
		showLoading();
		checkSmsLoader.loadAssessByAsync(url, null, config);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no tick touches the button after the activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		dismissLoading();
		super.onDestroy();
	}

	private void register(String username, String password) {
		if (registerLoader == null) {
			registerLoader = new Loader<EmptyRequest>() {
				@Override
				public void onSuccess(EmptyRequest t) {
					super.onSuccess(t);
					if (registerLoader != null) {
						dismissLoading();
						showToast(R.string.register_ok);
						// A successful registration closes this screen and returns to the one
						// below it.
						finish();
					}
				}

				@Override
				public void onError(String errorMsg) {
					super.onError(errorMsg);
					if (registerLoader != null) {
						dismissLoading();
						showToast(errorMsg);
					}
				}
			};
		}
		// The name and the hashed password are appended as query parameters to
		// GloableValue.URL_REGISTER.
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_REGISTER
				+ "username=" + username + "&password=" + password;
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false);
		showLoading();
		registerLoader.loadAssessByAsync(url, null, config);
	}
}
