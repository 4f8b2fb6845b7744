// Stand-in for the gateway cloud SDK's callback (com.yjsh.mobile), which no registry serves:
// result of YjshMobileSdk.init.
package com.yjsh.mobile.callback;

public interface SDKInitCompletedCallback {
    void onInitSuccess();

    void onInitFailed(String statusCode, String errorMessage);
}
