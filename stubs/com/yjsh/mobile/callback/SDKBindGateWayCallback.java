// Stand-in for the gateway cloud SDK's callback (com.yjsh.mobile), which no registry serves:
// result of YjshMobileSdk.binder.bindGateWay; data holds deviceId, modle and gwId.
package com.yjsh.mobile.callback;

import com.alibaba.fastjson.JSONObject;

public interface SDKBindGateWayCallback {
    void onInitSuccess(String msg, JSONObject data);

    void onInitFailed(String statusCode, String errorMessage);
}
