/*
 * Keeps the Context given at construction and hands out a fresh, empty JSONObject on every
 * getJsonObject call for building a request body.
 */
package com.talbeza.healson.net;

import android.content.Context;

import org.json.JSONObject;

/**
 * 手写网络请求的基类: 保存上下文, 提供请求体的JSON对象
 */
public class BaseRequest {

	private Context context;

	public BaseRequest(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 每次返回一个新的JSON请求体
	 */
	public JSONObject getJsonObject() {
		return new JSONObject();
	}
}
