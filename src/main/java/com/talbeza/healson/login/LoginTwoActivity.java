/*
 * Login screen. When a saved name, a saved password and the auto-login flag are all present, it
 * skips the form and opens LoadingActivity; otherwise it sets up the form and the login loader. A
 * login first validates the input, then sends the URL-encoded name, a hashed password and a device
 * value. On a response whose username matches the input, it stores the credentials and ids in
 * preferences, Constant fields and the user database, loads organization info, and then opens
 * LoadingActivity whatever that lookup returns. The AppInterface methods run delayed actions and
 * permission requests, and the remaining ones do nothing.
 */
package com.talbeza.healson.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.healson.Constant;
import com.talbeza.healson.ForgetPasswordActivity;
import com.talbeza.healson.RegisterActivity;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.more.info.UserOrg;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.healson.util.Utils;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.app.AppApplication;
import com.sbl.helper.app.AppCallBack;
import com.sbl.helper.app.AppCycle;
import com.sbl.helper.app.AppInterface;
import com.sbl.helper.permission.PermissionsManager;
import com.sbl.helper.permission.PermissionsResultAction;
import com.sbl.helper.receiver.AppReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class LoginTwoActivity extends BaseActivity implements View.OnClickListener, AppInterface {
	private Loader<UserCache> loginLoader;

	private EditText nameEdit;
	private EditText pwdEdit;
	private Button loginBtn;
	private Button forgetPwdBtn;
	private Button registerBtn;
	private UserServer userServer;
	private SharedPreferences sp;
	private Loader<UserOrg> orgInfoLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_two);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// For this package the layout is drawn under a transparent status bar; every other build
		// gets a normal title instead.
		if (StrUtils.isLNYKPackage(this)) {

			Window window = getWindow();
			View decorView = window.getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			// setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS need API 21, so older
			// devices keep only the layout flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		} else {
			setActivityTitle("登录");
		}
		sp = SharedData.getShared(this);
		getResources().getColor(R.color.test_colr);
		// Any stored current user is cleared, and the login-local flag is reset, before any login
		// is attempted; loginSuccess sets both again.
		userServer = UserServer.getInstance(this);
		// 清空当前游标
		userServer.clearNowUser();
		SharedData.setLoginLocal(sp, false);
		String loginName = sp.getString("login_name", null);
		String loginPwd = sp.getString("login_pwd", null);
		boolean autoLogin = sp.getBoolean("auto_login", false);

		// Auto-login needs all three values; the flag defaults to false, so an unset preference
		// shows the form.
		if (loginName != null && loginPwd != null && autoLogin) {
			startActivity(new Intent(this, LoadingActivity.class));
			close();
		} else {
			initViews();
			fillDatas();
			initLoaders();
		}
	}

	@Override
	public void startVerifyActivity(Class<?> share) {
		// Delegates with an empty intent, to which the target class is added.
		startVerifyActivity(share, new Intent());
	}

	@Override
	public AppApplication getAppApplication() throws Exception {
		return (AppApplication) getApplication();
	}

	@Override
	public void startVerifyActivity(Class<?> share, Intent intent) {
		startActivity(intent.setClass(this, share));
	}

	@Override
	public void delayed(long millis, final OnDelayedEnd onDelayedEnd) {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					// Runs the action only if this activity is still on top when the delay ends,
					// so it is dropped if the user has moved on. Exceptions are printed and
					// swallowed.
					if (ActivityStack.getTopActivity() == LoginTwoActivity.this) {
						onDelayedEnd.onEnd();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		handler.sendEmptyMessageDelayed(0, millis);
	}

	@Override
	public void permission(String[] permissionStrs, PermissionsResultAction action) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissionStrs, action);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results are forwarded to PermissionsManager before super, so pending actions can be
		// resolved.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void initViews() {
		loginBtn = (Button) findViewById(R.id.btn_login);
		forgetPwdBtn = (Button) findViewById(R.id.btn_forgetpwd);
		registerBtn = (Button) findViewById(R.id.btn_register);
		nameEdit = (EditText) findViewById(R.id.uname);
		pwdEdit = (EditText) findViewById(R.id.upwd);
	}

	private void fillDatas() {
		// Prefills the last saved login name.
		String loginName = sp.getString("login_name", null);
		if (loginName != null) {
			nameEdit.setText(loginName);
		}
		loginBtn.setOnClickListener(this);
		forgetPwdBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	/**
	 * 初始化加载器
	 */
	private void initLoaders() {

		// 登录请求
		if (loginLoader == null) {
			// Created once; onSuccess passes isLocal as false because this result came from the
			// network.
			loginLoader = new Loader<UserCache>() {

				@Override
				public void onError(String error) {
					super.onError(error);
					showToast(error);
					dismissLoading();
				}

				@Override
				public void onSuccess(UserCache datas) {
					super.onSuccess(datas);
					dismissLoading();
					loginSuccess(datas, R.string.login_ok, false);
				}
			};
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_login) {
			login();
		} else if (id == R.id.btn_forgetpwd) {
			forgetPwd();
		} else if (id == R.id.btn_register) {
			register();
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// User-keyed preferences are removed before validation, so even a rejected attempt clears
		// them.
		SharedData.removeForUserKey(sp);
		// 验证输入
		String userName = nameEdit.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			showToast(R.string.uname_null);
			return;
		}
		String userPwd = pwdEdit.getText().toString();
		if (TextUtils.isEmpty(userPwd)) {
			showToast(R.string.upwd_null);
			return;
		}
		int len = userPwd.length();
		// Passwords of 6 to 11 characters are accepted: 5 or 12 characters are rejected.
		if (len > 11 || len < 6) {
			showToast(R.string.upwd_len);
			return;
		}

		// Checked before the loading dialog is shown, so no dialog is left open when the network
		// is down.
		if (!HttpOperation.isNetworkAvailable(getApplicationContext())) {
			showToast(R.string.no_net);
			return;
		}

		try {
			showLoading(R.string.login_logining);
			// 登录最新的信息去掉缓存
			LoadConfig loadConfig = LoadConfig.getInstance().setSaveCache(false);
			// The username is URL-encoded as UTF-8, and the password is sent as the
			// SecurityUtil.md5 result over name and password. The device value comes from
			// Utils.getOnly, and no Context is passed.
			loginLoader.loadAssessByAsync(
					HttpOperation.BASE_URL_INIT + "loginMobile?" + "username=" + URLEncoder.encode(userName, "UTF-8") + "&password="
							+ SecurityUtil.md5(userName, userPwd) + "&appDevice=" + Utils.getOnly(context)
							+ "&islogin=login",
					null, loadConfig);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Either checked exception ends the attempt with a toast; no request is sent.
			e.printStackTrace();
			showToast(R.string.login_error);
		}
	}

	/**
	 * 登录 成功
	 * 
	 * @param user
	 * @param messageId
	 */
	private void loginSuccess(UserCache user, int messageId, boolean isLocal) {
		String loginName = nameEdit.getText().toString().trim();
		// Compares the returned username with the trimmed input, case-sensitively: " alice "
		// matches "alice". A null user or a mismatch only shows a toast and stores nothing.
		if (user == null || !user.getUsername().equals(loginName)) {
			showToast(R.string.login_username_unmatch);
		} else {
			showToast(messageId);
			// 自动登录
			SharedData.setAutoLogin(sp, true);
			// 将登录信息存入shareddata，记住账号密码
			SharedData.setLoginName(sp, user.getUsername());
			SharedData.setLoginPwd(sp, user.getPassword());

			// 更新缓存
			Constant.USERNAME = user.getUsername();
			Constant.PASSWORD = user.getPassword();
			// These globals are read by later requests; loadOrgInfo builds its URL from USERUID.
			Constant.USERUID = user.getId();
			SharedData.setLoginLocal(sp, isLocal);
			// 设置当前
			userServer.insertNowUser(user);

			// Navigation waits for the organization lookup, so ORGID can be set before
			// LoadingActivity starts.
			loadOrgInfo();
		}
	}

	/**
	 * 加载机构信息
	 */
	private void loadOrgInfo() {
		// Every callback opens LoadingActivity and closes this screen, so a failed lookup does not
		// block login.
		if (orgInfoLoader == null) {
			orgInfoLoader = new Loader<UserOrg>(this) {

				@Override
				public void onSuccess(UserOrg datas) {
					super.onSuccess(datas);
					startActivity(new Intent(LoginTwoActivity.this, LoadingActivity.class));
					close();
				}

				@Override
				public void onSuccess(List<UserOrg> datas) {
					super.onSuccess(datas);
					if (datas != null && datas.size() != 0) {
						// The last organization in the list sets Constant.ORGID.
						UserOrg userOrg = datas.get(datas.size() - 1);
						if (userOrg.getOrganization() != null) {
							Constant.ORGID = userOrg.getOrganization().getId();
						}
					}
					startActivity(new Intent(LoginTwoActivity.this, LoadingActivity.class));
					close();
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					showToast(error);
					startActivity(new Intent(LoginTwoActivity.this, LoadingActivity.class));
					close();
				}

			};
		}
		String url = HttpOperation.BASE_URL + GloableValue.URL_USER_ORG_INFO + "?uid=" + Constant.USERUID;

		LoadConfig loadConfig = LoadConfig.getInstance().setCheckLogin(true);
		orgInfoLoader.loadAssessByAsync(url, this, loadConfig);
	}

	/**
	 * 是否第一次登陆
	 */
	private boolean isFirstLogin(UserCache user) {
		return TextUtils.isEmpty(user.getBrithday()) || user.getHeight() <= 0 || TextUtils.isEmpty(user.getLevel());
	}

	private void forgetPwd() {
		startActivity(new Intent(this, ForgetPasswordActivity.class));
	}

	private void register() {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	@Override
	public void addReceiver(AppReceiver receiver) {
	}

	@Override
	public AppCallBack getAppCallBack(Class<?> share) throws Exception {
		// Returns null for every class, since this activity keeps no callbacks.
		return null;
	}

	@Override
	public void removeReceiver(Class<? extends AppReceiver> share) {
	}

	@Override
	public void setAppCallBack(AppCallBack appCallBack) {
	}

	@Override
	public void setAppCycle(AppCycle appCycle) {
	}

}
