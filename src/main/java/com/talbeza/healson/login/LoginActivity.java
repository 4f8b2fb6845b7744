/*
 * Manual login screen. onCreate clears the stored current user and the local-login flag, closes
 * the chat connection, fills in the saved name and wires the three buttons. Pressing login
 * validates the name and a 6 to 16 character password and checks the network. It then sends the
 * URL-encoded name with the value from SecurityUtil.md5(name, pwd). A matching answer saves
 * credentials and ids, then calls the inherited loadOrgInfo. As an AppInterface it runs delayed
 * callbacks only while this screen is on top and routes permission requests through
 * PermissionsManager. The receiver and callback methods do nothing.
 */
package com.talbeza.healson.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.RegisterActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.netty.NettyChatManager;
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

import java.security.NoSuchAlgorithmException;

public class LoginActivity extends LoginAndWelBaseActivity implements View.OnClickListener,AppInterface {
	
	private Button loginBtn;
	private Button forgetPwdBtn;
	private Button registerBtn;
	
	private EditText nameEdit;
	private EditText pwdEdit;
	
	private Loader<UserCache> loginLoader;

	private UserServer userServer;
	
	private SharedPreferences sp;
	
	protected UserCache user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_two);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
		HealsonApplication.isLogin = false;
		// When StrUtils.isLNYKPackage is true, the layout draws under the status bar, made
		// transparent on API 21 and up. Otherwise a title is set.
		if(StrUtils.isLNYKPackage(this)){
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		}else{
			setActivityTitle("登录");
		}
		sp = SharedData.getShared(this);
		getResources().getColor(R.color.test_colr);
		
		userServer = UserServer.getInstance(this);
		// No current user stays stored while this screen is shown; a successful login inserts the
		// new one.
		userServer.clearNowUser();
		SharedData.setLoginLocal(sp, false);
		initViews();
		fillDatas();
		initLoaders();
		NettyChatManager.getInstance().close();
	}
	
	
	
	@Override
	public void startVerifyActivity(Class<?> activityClass) {
		startVerifyActivity(activityClass,new Intent());
		
	}

	@Override
	public AppApplication getAppApplication() throws Exception {
		return (AppApplication) this.getApplication();
	}

	@Override
	public void startVerifyActivity(Class<?> activityClass, Intent intent) {
		this.startActivity(intent.setClass(this, activityClass));
	}
	
	@Override
	public void delayed(long delayTime, final OnDelayedEnd listener) {
		// The listener runs only if this activity is still at the top of ActivityStack when the
		// delay ends. Exceptions from that check or from the listener are swallowed.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					if(ActivityStack.getTopActivity() == LoginActivity.this){
						listener.onEnd();
					}
				} catch (Exception e) {
				}
			}
		};
		handler.sendEmptyMessageDelayed(0, delayTime);
	}
	
	@Override
	public void permission(String[] permissions, PermissionsResultAction permissionsResultAction) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, permissionsResultAction);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		// Hands the results to PermissionsManager so the action passed to permission() receives
		// them.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void initViews(){

		loginBtn = (Button) findViewById(R.id.btn_login);
		forgetPwdBtn = (Button) findViewById(R.id.btn_forgetpwd);
		registerBtn = (Button) findViewById(R.id.btn_register);
		
		nameEdit = (EditText) findViewById(R.id.uname);
		pwdEdit = (EditText) findViewById(R.id.upwd);
	}
	
	private void fillDatas() {
		// Fills in the last saved login name; the password field is never prefilled.
		String name = sp.getString("login_name", null);
		if(name != null){
			nameEdit.setText(name);
		}
		 
		loginBtn.setOnClickListener(this);
		forgetPwdBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		
	}
	
	private void initLoaders(){
		if(loginLoader == null){
			loginLoader = new Loader<UserCache>(){
				@Override
				public void onError(String error) {
					super.onError(error);
					if(loginLoader != null){
						showToast(error);
						dismissLoading();
					}
				}

				@Override
				public void onSuccess(UserCache u) {
					super.onSuccess(u);
					if(loginLoader != null){
						loginSuccess(u, R.string.login_ok, false);
					}
				}
				
			};
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_login){
			login();
		}else if(id == R.id.btn_forgetpwd){
			forgetPwd();
		}else  if(id == R.id.btn_register){
			register();
		}
	}

	/* 登录 */
	private void login(){
		
		// User-keyed stored data is removed on every press, even when the validation below then
		// rejects the input.
		SharedData.removeForUserKey(sp);
		
		String name = nameEdit.getText().toString();
		if(TextUtils.isEmpty(name)){
			showToast(R.string.uname_null);
			return;
		}
		String pwd = pwdEdit.getText().toString();
		if(TextUtils.isEmpty(pwd)){
			showToast(R.string.upwd_null);
			return;
		}
		// Example: a 5-character password is rejected, 6 and 16 are accepted, and 17 is rejected.
		if(pwd.length() > 16 || pwd.length() < 6){
			showToast(R.string.upwd_len_sex);
			return;
		}
		if(!HttpOperation.isNetworkAvailable(getApplicationContext())){
			showToast(R.string.no_net);
			return;
		}
		try {
			showLoading(R.string.login_logining);
			LoadConfig conf =  LoadConfig.getInstance().setSaveCache(false);
			// The password itself is not put in the URL, only the result of SecurityUtil.md5(name,
			// pwd). NoSuchAlgorithmException from that call lands in the catch below.
			String url = HttpOperation.BASE_URL_INIT+GloableValue.URL_LOGIN+"username="+Uri.encode(name)+"&password="+SecurityUtil.md5(name, pwd)+"&appDevice="+Utils.getOnly(context)+"&islogin=login";
			loginLoader.loadAssessByAsync(url, null, conf);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			showToast(R.string.login_error);
		}
	}
	
	/* 登录成功的处理 */
	private void loginSuccess(UserCache u,int msg,boolean hasCache) {
		String name = nameEdit.getText().toString().trim();
		// Only an answer whose username equals the trimmed name field is accepted; anything else
		// shows the mismatch message.
		if(u != null && u.getUsername().equals(name)){
			user = u;
			SharedData.setAutoLogin(sp, true);
			SharedData.setLoginName(sp,user.getUsername());
			SharedData.setLoginPwd(sp,user.getPassword());
			Constant.USERNAME  = user.getUsername();
			Constant.PASSWORD  = user.getPassword();
		    Constant.USERUID  = user.getId();
		    // The only caller passes false, so the local-login flag stays cleared after an online
		    // login.
		    SharedData.setLoginLocal(sp, hasCache);
		    userServer.insertNowUser(user);
		    // Inherited step that continues the flow after login; the credentials and ids above
		    // are already saved when it runs.
		    loadOrgInfo(user, sp);
		}else{
			showToast(R.string.login_username_unmatch);
			dismissLoading();
		}
	}
	
    /* 忘记密码 */
    private void forgetPwd(){
    	startActivity(new Intent(context,ForgetPasswordActivity.class));
    }
    
    /* 注册 */
	private void register() {
		startActivity(new Intent(context, RegisterActivity.class));
	}

	@Override
	public void addReceiver(AppReceiver receiver) {
		
	}

	@Override
	public void removeReceiver(Class<? extends AppReceiver> receiver) {
		
	}

	@Override
	public AppCallBack getAppCallBack(Class<?> objType) throws Exception {
		// Always returns null; no callbacks are kept by this screen.
		return null;
	}

	@Override
	public void setAppCallBack(AppCallBack back) {
		
	}

	@Override
	public void setAppCycle(AppCycle cycle) {
		
	}
}
