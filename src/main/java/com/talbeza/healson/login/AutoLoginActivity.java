/*
 * Decides at start-up whether a session can go on without the login screen. onCreate reads the
 * stored current user. Once the agreement flag is set, onResume either logs in again with the
 * saved name and password or goes straight to the version check. A successful login saves the
 * user, then loads organisation info, then checks the version. The checkFinished hook lets
 * subclasses continue from there. Login or version failures clear the auto-login flag and open
 * LoginTwoActivity.
 */
package com.talbeza.healson.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.more.info.UserOrg;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.Utils;
import com.talbeza.health.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AutoLoginActivity extends BaseActivity {

	/**
	 * Both loaders are created on first use and reused on later calls.
	 */
	private Loader<UserOrg> orgInfoLoader;
	
	private Loader<UserCache> loginLoader;
	
	protected UserServer userServer;
	protected UserCache user;
	protected SharedPreferences sp;
	
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0.
	 */
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userServer = UserServer.getInstance(this);
		// A null user means no current user is stored, so onResume tries a login with the saved
		// credentials.
		user = userServer.queryNowUser();
		sp = SharedData.getShared(this);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Nothing starts before the privacy agreement is accepted (LoadingActivity asks for it).
		if(!HealsonApplication.basePreferences.readIsAgreement()){
			return;
		}
		if(user == null){
			autoLogin();
		}else{
			checkVersion();
		}
	}



	private void autoLogin() {
		String name = sp.getString("login_name", null);
		String pwd = sp.getString("login_pwd", null);
		// Both saved values must be present; if either is missing, the login page opens instead.
		if(name != null && pwd != null){
			login(name,pwd);
		}else{
			backLoginPage();
		}
	}
	
	private void login(final String name,String pwd){
		if(loginLoader == null){
			loginLoader = new Loader<UserCache>(){

				@Override
				public void onError(String error) {
					super.onError(error);
					showToast(error);
					dismissLoading();
					backLoginPage();
				}

				@Override
				public void onSuccess(UserCache u) {
					super.onSuccess(u);
					dismissLoading();
					// The answer must carry the same username that was sent. A null user or a
					// different name counts as failure and returns to the login page.
					if(u != null && u.getUsername() != null && name.equals(u.getUsername())){
						saveNowUser(u);
						user = u;
						loadOrgInfo();
					}else{
						showToast("登录用户不匹配");
						backLoginPage();
					}
				}
				
			};
		}
    	LoadConfig conf =  LoadConfig.getInstance().setSaveCache(false);
    	// Name and password are URL-encoded so characters such as & or = cannot break the query
    	// string.
    	String url = HttpOperation.BASE_URL_INIT+"loginMobile?username="+encodeParam(name)+"&password="+encodeParam(pwd)+"&appDevice="+Utils.getOnly(context)+"&islogin=login";
    	loginLoader.loadAssessByAsync(url, null, conf);
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the branch that returns the raw
	 * string is not expected to run.
	 */
	private static String encodeParam(String s){
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
    
    /* 保存当前登录的用户和下次自动登陆信息 */
	private void saveNowUser(UserCache u) {
		// USERUID must be set here before loadOrgInfo runs, because the org request URL reads
		// Constant.USERUID.
		SharedData.setAutoLogin(sp, true);
		SharedData.setLoginName(sp,u.getUsername());
		SharedData.setLoginPwd(sp,u.getPassword());
		Constant.USERNAME  = u.getUsername();
		Constant.PASSWORD  = u.getPassword();
	    Constant.USERUID  = u.getId();
	    userServer.insertNowUser(u);
	}
	
	private void checkVersion(){
		VersionScrutator vs = new VersionScrutator(this,false,new VersionScrutator.OnCheckVersionListener() {
			@Override
			public void onChecked() {
				checkFinished();
			}
			@Override
			public void onError(String error) {
				showToast(error);
				backLoginPage();
			}
		});
		vs.checkVersion();
	}
	
	/**
	 * Empty hook, reached only after a successful version check; subclasses put their next loading
	 * step here.
	 */
	protected void checkFinished() {
		
	}



	private void backLoginPage() {
		// Clears the auto-login flag so the next start does not try the saved credentials again.
		SharedData.setAutoLogin(sp, false);
		close();
		startActivity(new Intent(this,LoginTwoActivity.class));
	}
	
	private void loadOrgInfo(){
    	
    	if(orgInfoLoader == null){
    		orgInfoLoader = new Loader<UserOrg>(this){

				@Override
				public void onSuccess(UserOrg o) {
					super.onSuccess(o);
					checkVersion();
				}

				@Override
				public void onSuccess(List<UserOrg> array) {
					super.onSuccess(array);
					if(array != null && array.size() != 0){
						// The last organisation in the list wins. An empty list or a null
						// organization leaves ORGID unchanged.
						UserOrg org = array.get(array.size()-1);
						if(org.getOrganization() != null){
							Constant.ORGID  = org.getOrganization().getId();
						}
					}
					checkVersion();
				}
    			
				@Override
				public void onError(String error) {
					super.onError(error);
					showToast(error);
					// An org-info failure only shows a toast and still goes on to the version
					// check, so start-up is not blocked.
					checkVersion();
				}
    			
    		};
    	}
    	
    	String url = HttpOperation.BASE_URL+GloableValue.URL_USER_ORG_INFO+"?uid="+Constant.USERUID;
    	LoadConfig config = LoadConfig.getInstance().setCheckLogin(true);
    	orgInfoLoader.loadAssessByAsync(url, this, config);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN ){
			// A second back press within 2000 ms exits. Example: a press at t=0 shows the hint; a
			// press at t=1500 closes and exits; a press at t=2500 would only show the hint again.
			if(System.currentTimeMillis()-exitTime>2*1000){
				showToast(R.string.loading_exit);
				exitTime = System.currentTimeMillis();
			}else{
				close();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
