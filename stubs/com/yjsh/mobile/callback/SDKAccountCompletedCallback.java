// Stand-in for the gateway cloud SDK's callback (com.yjsh.mobile), which no registry serves:
// result of YjshMobileSdk.account.login.
package com.yjsh.mobile.callback;

public interface SDKAccountCompletedCallback {
    void onInitSuccess();

    void onInitFailed(String errorCode, String errorMessage);
}
