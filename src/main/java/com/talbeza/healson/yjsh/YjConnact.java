/*
 * Holds static settings for the device SDK and starts its initialization, retrying when it fails.
 * It also maps sensor model IDs to display names.
 */
package com.talbeza.healson.yjsh;

import android.util.Log;

import com.talbeza.healson.HealsonApplication;
import com.yjsh.mobile.YjshMobileSdk;
import com.yjsh.mobile.callback.SDKInitCompletedCallback;

public class YjConnact {

	public static String appKey = "YOUR_APP_KEY";
	public static String appSecret = "YOUR_APP_SECRET";

	/**
	 * Total number of init attempts. With 10, attempts 0 to 9 run, and a failure of attempt 9 ends
	 * the chain because 9 + 1 < 10 is false.
	 */
	public static int count = 10;

	public static String gwId = "34001349";
	public static String deviceId = "76af8c94-6be7-4ef6-8753-2ec8de2d7f5f";
	public static String modle = "SY25009";

	/**
	 * Starts SDK initialization with the app key and secret. On failure, the failure callback
	 * calls init again, up to count attempts in total.
	 */
	public static void init() {
		init(0);
	}

	/**
	 * Each call passes the application context and key pair to the SDK, then turns SDK debug mode
	 * off. Retries come only from the failure callback, not from a timer.
	 */
	private static void init(final int attempt) {
		YjshMobileSdk.getInstance().init(HealsonApplication.getHealsonApplication(), appKey, appSecret, new SDKInitCompletedCallback() {
			@Override
			public void onInitSuccess() {
				Log.e("初始化成功", "初始化成功");
			}

			@Override
			public void onInitFailed(String statusCode, String errorMessage) {
				Log.e("初始化失败", statusCode);
				Log.e("初始化失败", errorMessage);
				if (attempt + 1 < count) {
					YjConnact.init(attempt + 1);
				}
			}
		});
		YjshMobileSdk.getInstance().debug(false);
	}

	/**
	 * Unknown or null IDs return an empty string rather than null, so callers can show the result
	 * directly.
	 */
	public static String getModelName(String modelId) {
		String modelName = "";
		if ("SY28012".equals(modelId)) {
			modelName = "MESH红外探测器";
		} else if ("SY28013".equals(modelId)) {
			modelName = "MESH门磁传感器";
		} else if ("SY28014".equals(modelId)) {
			modelName = "MESH水浸传感器";
		} else if ("SY28015".equals(modelId)) {
			modelName = "MESH光照传感器";
		} else if ("SY28016".equals(modelId)) {
			modelName = "MESH紧急按钮";
		} else if ("SY28017".equals(modelId)) {
			modelName = "MESH温湿度传感器";
		} else if ("SY05039".equals(modelId)) {
			modelName = "MESH光电烟雾探测器";
		} else if ("SY05040".equals(modelId)) {
			modelName = "MESH燃气泄漏报警器";
		}

		return modelName;

	}
}
