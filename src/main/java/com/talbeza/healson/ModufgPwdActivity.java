/*
 * Lets a logged-in user change their password. A tap on the submit button runs btn_subClick, which
 * reads the saved login name and password from shared preferences and checks the three text
 * fields. It then logs in again through login, with an MD5 of the name and the typed old password.
 * Only when the server returns a user with the same name does saveNowUser store that user and call
 * submit, which posts the change using the uid from getNowUser(). On success the saved login is
 * cleared and the screen is replaced by LoginActivity.
 */
package com.talbeza.healson;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.LoginActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.healson.util.Utils;
import com.talbeza.health.R;

import java.security.NoSuchAlgorithmException;

/**
 * 修改密码界面
 */
public class ModufgPwdActivity extends BaseActivity {

	private Button mButton;
	private EditText et_newpwd;
	private EditText et_oldpwd;
	private EditText et_confirm;
	/**
	 * Built once on first submit and reused for later calls.
	 */
	private Loader<EmptyRequest> submitLoader;
	/**
	 * Replaced on every login call, so its callbacks capture that call's name and passwords.
	 */
	private Loader<UserCache> loginLoader;
	protected SharedPreferences sp;
	protected UserServer userServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		setActivityTitle("修改密码");
		userServer = UserServer.getInstance(this);// 创建用户类
		sp = SharedData.getShared(this);// 获取序列化
		registerBackBtn();
		mButton = (Button) findViewById(R.id.btn_sub_pwd);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_subClick();
			}
		});
	}

	public void btn_subClick() {
		// 获取用户名与密码
		String username = sp.getString("login_name", null);
		String upwd = sp.getString("login_pwd", null);
		// 旧密码
		String oldpassword = et_oldpwd.getText().toString().trim();
		// 新密码
		String newpssword = et_newpwd.getText().toString().trim();
		// 确认密码
		String confirm = et_confirm.getText().toString().trim();
		// 判断用户名与密码是否为空
		if (username == null || upwd == null) {
			// With no saved name or password there is no session to re-check, so auto-login is
			// switched off and the user goes back to the login screen.
			backLoginPage();
			return;
		}
		// Lengths are counted after trim, so " 12345 " becomes "12345" (5 chars) and is rejected.
		if (oldpassword.length() < 6) {
			showToast("原密码长度至少为6位");
			return;
		}
		if (newpssword.length() < 6) {
			showToast("新密码长度至少为6位");
			return;
		}
		if (confirm.length() < 6) {
			showToast("确认密码长度至少为6位");
			return;
		}
		if (!confirm.equals(newpssword)) {
			showToast("重复密码不匹配");
			return;
		}
		// Beyond the length and match checks, PatternUtil.isPasswordValue2 decides the allowed
		// form; a failure shows the upwd_len message.
		if (PatternUtil.isPasswordValue2(newpssword)
				&& PatternUtil.isPasswordValue2(confirm)) {

			try {
				// upwd is passed as pwd but is not used in the login URL; the request is built
				// from the typed old password.
				login(username, upwd, oldpassword, newpssword);
			} catch (NoSuchAlgorithmException e) {
				// SecurityUtil.md5 declares NoSuchAlgorithmException; it surfaces here as a
				// login_error toast.
				e.printStackTrace();
				showToast(R.string.login_error);
			}
		} else {
			showToast(R.string.upwd_len);
		}
	}

	private void submit(String oldpassword, String newpssword) {
		if (submitLoader == null) {
			submitLoader = new Loader<EmptyRequest>() {
				@Override
				public void onError(String errorMsg) {
					super.onError(errorMsg);
					// Both callbacks act only while submitLoader is set.
					if (submitLoader != null) {
						dismissLoading();
						showToast(errorMsg);
					}
				}

				@Override
				public void onSuccess(EmptyRequest t) {
					super.onSuccess(t);
					if (submitLoader != null) {
						showToast("密码修改成功");
						Intent intent = new Intent(ModufgPwdActivity.this,
								LoginActivity.class);
						// Auto-login is turned off and the user keys removed before LoginActivity
						// starts, so the next entry needs the new password.
						SharedData.setAutoLogin(sp, false);
						SharedData.removeForUserKey(sp);
						HealsonApplication.clear();
						startActivity(intent);
						close();
					}
				}
			};
		}
		// Relies on saveNowUser having stored the freshly logged-in user just before this call.
		int uid = getNowUser().getId();
		String url = HttpOperation.BASE_URL + GloableValue.URL_UPDATE_PWD;
		// No caching, and the loader is asked to check the login state.
		LoadConfig config = LoadConfig.getInstance().setCache(false)
				.setCheckLogin(true);

		// Form body, for example "uid=7&oldpassword=abc123&newpassword=xyz789".
		String body = "uid=" + uid + "&oldpassword=" + oldpassword
				+ "&newpassword=" + newpssword;
		submitLoader.loadAssessByPostAsync(url, body, this, config);
	}

	/**
	 * 登录
	 * 
	 * @param username
	 *            用户名
	 * @param pwd
	 *            用户密码
	 * @param oldPwd
	 *            原密码
	 * @param newpwd
	 *            新密码
	 * @throws NoSuchAlgorithmException
	 */
	private void login(final String username, final String pwd, final String oldPwd,
			final String newpwd) throws NoSuchAlgorithmException {
			loginLoader = new Loader<UserCache>() {
				@Override
				public void onSuccess(UserCache t) {
					super.onSuccess(t);
					dismissLoading();
					// A null result or a different username stops the flow without a message; only
					// the loading view is dismissed.
					if (t != null && t.getUsername() != null
							&& username.equals(t.getUsername())) {
						saveNowUser(t);
						submit(oldPwd, newpwd);

					}
				}

				@Override
				public void onError(String errorMsg) {
					super.onError(errorMsg);
					showToast(errorMsg);
					dismissLoading();
				}
			};
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false);
		// GET request whose password parameter is md5(username, oldPwd), along with the device
		// value from Utils.getOnly.
		String url = HttpOperation.BASE_URL_INIT
				+ "loginMobile?username=" + username
				+ "&password=" + SecurityUtil.md5(username, oldPwd)
				+ "&appDevice=" + Utils.getOnly(context) + "&islogin=login";
		loginLoader.loadAssessByAsync(url, null, config);
	}

	// 保存用户信息到share以及全局变量
	private void saveNowUser(UserCache user) {
		// Writes the user to preferences, to the Constant fields and to userServer, so later reads
		// of the current user see it.
		SharedData.setAutoLogin(sp, true);
		SharedData.setLoginName(sp, user.getUsername());
		SharedData.setLoginPwd(sp, user.getPassword());
		Constant.USERNAME = user.getUsername();
		Constant.PASSWORD = user.getPassword();
		Constant.USERUID = user.getId();
		userServer.insertNowUser(user);
	}

	/**
	 * Turns off auto-login, closes this screen and opens LoginActivity.
	 */
	private void backLoginPage() {
		SharedData.setAutoLogin(sp, false);
		close();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
}
