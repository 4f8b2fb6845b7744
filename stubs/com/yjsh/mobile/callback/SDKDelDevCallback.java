// Stand-in for the gateway cloud SDK's callback (com.yjsh.mobile), which no registry serves:
// result of YjshMobileSdk.delDev.delDevice.
package com.yjsh.mobile.callback;

public interface SDKDelDevCallback {
    void onInitSuccess(String msg);

    void onInitFailed(String errCode, String errMsg);
}
