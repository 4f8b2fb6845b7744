// Stand-in for the gateway cloud SDK's callback (com.yjsh.mobile), which no registry serves:
// result of YjshMobileSdk.binder.bindSubDevice; info holds deviceId, modle and gwId.
package com.yjsh.mobile.callback;

import com.alibaba.fastjson.JSONObject;

public interface SDKBindSubDeviceCallback {
    void onInitSuccess(String modle, JSONObject info);

    void onInitFailed(String errCode, String errMsg);
}
