/*
 * Process-wide singleton for settings of the current user.
 */
package com.talbeza.healson.data;

import android.content.Context;

import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;

/**
 * 当前用户的配置信息
 */
public class Config {

	private static volatile Config instance;

	private Context context;

	private Config(Context context) {
		// Keeps only the application Context, so the singleton does not hold an Activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * Double-checked locking on a volatile field; only the Context from the first call is used,
	 * and later arguments are ignored.
	 */
	public static Config getInstance(Context context) {
		if (instance == null) {
			synchronized (Config.class) {
				if (instance == null) {
					instance = new Config(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 当前登录用户的显示名, 未登录时取保存的登录名
	 */
	public String getUsrName() {
		UserCache user = UserServer.getInstance(context).queryNowUser();
		if (user != null) {
			return user.getShowName();
		}
		return SharedData.getShared(context).getString(SharedData.LOGIN_NAME, "");
	}
}
