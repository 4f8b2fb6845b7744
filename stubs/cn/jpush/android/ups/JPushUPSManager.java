// Stand-in for the JPush SDK (push cloud; not available here): token registration. Without the
// cloud there is no token, so the callback gets an empty one with a failure code.
package cn.jpush.android.ups;

import android.content.Context;

public class JPushUPSManager {

    /** Return code of a registration that could not reach the push cloud. */
    public static final int NO_CLOUD = -1;

    public static void registerToken(Context context, String appKey, String appSecret,
            String appId, UPSRegisterCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(new TokenResult("", NO_CLOUD));
        }
    }
}
