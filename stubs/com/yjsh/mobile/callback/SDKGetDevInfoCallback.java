// Stand-in for the gateway cloud SDK's callback (com.yjsh.mobile), which no registry serves:
// result of YjshMobileSdk.devInfo.getDevList.
package com.yjsh.mobile.callback;

import com.yjsh.mobile.bean.SDKDevInfo;

public interface SDKGetDevInfoCallback {
    void onInitSuccess(SDKDevInfo sdkDevInfo);

    void onInitFailed(String errCode, String errMsg);
}
