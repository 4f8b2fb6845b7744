/*
 * Keeps login, health-card, YS app and report settings in one private SharedPreferences file named
 * by SP_NAME. Each setter takes the preferences from getShared, writes one key and commits.
 * getUid, getToken, getYsappkey and getYsuser instead open the same file through
 * HealsonApplication's context, so they need no Context argument. Values written by one route are
 * read by the other because both use SP_NAME with MODE_PRIVATE.
 */
package com.talbeza.healson.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talbeza.healson.HealsonApplication;

/**
 * 配置信息
 * 
 */
public class SharedData {
	public static final String SP_NAME = "htoh_family"; // 配置文件名
	public static final String AUTO_LOGIN = "auto_login"; // 自动登陆
	public static final String LOGIN_NAME = "login_name"; // 登陆用户名(本地或云登陆相同)
	public static final String LOGIN_PWD = "login_pwd"; // 登陆密码
	public static final String LOGIN_LOCAL = "login_local"; // 是否本地登陆
	public static final String HOME_ID = "home_id";
	
	public static final String BODY_COUNTER = "body_conter"; // 身体素养总计分数
	public static final String CARD_NO = "CARD_NO"; // 健康卡号,健素养
	public static final String CARD_LEVEL = "CARD_LEVEL"; // 健康卡等级
	public static final String CARD_MEMBER = "CARD_MEMBER"; // 是否是健康卡会员
	public static final String SP_REPORT_COUNT = "report_conut"; // 报告次数
	public static final String SP_REPORT_LAST_TIME = "report_last_time"; // 上次报告时间

	public static SharedPreferences getShared(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void setAutoLogin(SharedPreferences sp, boolean autoLogin) {
		Editor editor = sp.edit();
		editor.putBoolean(AUTO_LOGIN, autoLogin);
		// commit writes synchronously and returns a success flag, which is ignored here. Every
		// setter below follows the same pattern.
		editor.commit();
	}

	public static void setLoginName(SharedPreferences sp, String login) {
		Editor editor = sp.edit();
		editor.putString(LOGIN_NAME, login);
		editor.commit();
	}
	
	public static void setHomeID(SharedPreferences sp, long homedid) {
		Editor editor = sp.edit();
		// The value is stored as a long, so it must be read with getLong. Calling getInt on this
		// key throws ClassCastException.
		editor.putLong(HOME_ID, homedid);
		editor.commit();
	}

	public static void setLoginPwd(SharedPreferences sp, String pwd) {
		Editor editor = sp.edit();
		editor.putString(LOGIN_PWD, pwd);
		editor.commit();
	}

	public static void setLoginLocal(SharedPreferences sp, boolean local) {
		Editor editor = sp.edit();
		editor.putBoolean(LOGIN_LOCAL, local);
		editor.commit();
	}

	public static void setBodyCounter(SharedPreferences sp, String counter) {
		Editor editor = sp.edit();
		editor.putString(BODY_COUNTER, counter);
		editor.commit();
	}

	public static void setCardNo(SharedPreferences sp, String cardNo) {
		Editor editor = sp.edit();
		editor.putString(CARD_NO, cardNo);
		editor.commit();
	}

	public static void setCardLevel(SharedPreferences sp, String cardLevel) {
		Editor editor = sp.edit();
		editor.putString(CARD_LEVEL, cardLevel);
		editor.commit();
	}

	public static void setCardMember(SharedPreferences sp, boolean isMember) {
		Editor editor = sp.edit();
		editor.putBoolean(CARD_MEMBER, isMember);
		editor.commit();
	}

	public static final String UID = "login_uid"; // 用户唯一ID
	public static final String TOKEN = "login_token"; // 登陆令牌
	public static final String YSAPPKEY = "ysappkey"; // 萤石应用AppKey
	public static final String YSUSER = "ysappuser"; // 萤石应用用户

	
	public static void setUID(SharedPreferences sp, String uid) {
		Editor editor = sp.edit();
		editor.putString(UID, uid);
		editor.commit();
	}

	public static String getUid() {
		SharedPreferences preferences = HealsonApplication.getContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// This returns an empty string when no uid has been stored, so an unset uid and an empty
		// one look the same to callers.
		return preferences.getString(UID, "");
	}

	public static void setToken(SharedPreferences sp, String token) {
		Editor editor = sp.edit();
		editor.putString(TOKEN, token);
		editor.commit();
	}

	public static String getToken() {
		SharedPreferences preferences = HealsonApplication.getContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Like getUid, this yields an empty string until setToken has stored a value.
		return preferences.getString(TOKEN, "");
	}
	
	public static void setYSAppKey(SharedPreferences sp,String appkey){
		Editor editor = sp.edit();
		editor.putString(YSAPPKEY,appkey);
		editor.commit();
	}
	
	public static String getYsappkey(){
		SharedPreferences preferences = HealsonApplication.getContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return preferences.getString(YSAPPKEY, "");
	}

	
	public static void setYsuser(SharedPreferences sp,String ysUser){
		Editor editor = sp.edit();
		editor.putString(YSUSER,ysUser);
		editor.commit();
	}
	public static String getYsuser() {
		SharedPreferences preferences = HealsonApplication.getContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return preferences.getString(YSUSER, "");
	}

	public static int getReportCount(SharedPreferences sp) {
		// The default of -1 means setReportCount has never stored a count.
		return sp.getInt(SP_REPORT_COUNT, -1);
	}
	public static void setReportCount(SharedPreferences sp, int step) {
		Editor editor = sp.edit();
		editor.putInt(SP_REPORT_COUNT, step);
		editor.commit();
	}

	public static String getReportLastTime(SharedPreferences sp) {
		// This is null until setReportLastTime has stored a time.
		return sp.getString(SP_REPORT_LAST_TIME, null);
	}

	public static void setReportLastTime(SharedPreferences sp, String lastTime) {
		Editor editor = sp.edit();
		editor.putString(SP_REPORT_LAST_TIME, lastTime);
		editor.commit();
	}
	
	/**
	 * Only the two report keys are removed. Login, card, uid, token and YS entries stay in the
	 * file.
	 */
	public static void removeForUserKey(SharedPreferences sp) {
		Editor editor = sp.edit();
		editor.remove(SP_REPORT_COUNT);
		editor.remove(SP_REPORT_LAST_TIME);
		editor.commit();
	}
}
