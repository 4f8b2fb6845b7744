/*
 * A callback pair for an update request: the parsed result or an error message.
 */
package com.talbeza.healson.view;

import com.talbeza.healson.load.StringRequest;

/**
 * 设备设置更新结果回调
 */
public interface OnUpdateListener {

    void onSuccess(StringRequest result);

    void onError(String message);
}
