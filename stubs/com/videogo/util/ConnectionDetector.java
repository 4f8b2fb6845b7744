// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.util.ConnectionDetector): the phone's network state.
package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectionDetector {
    public static final int NONE = 0;
    public static final int MOBILE = 1;
    public static final int WIFI = 3;

    private ConnectionDetector() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** NONE, MOBILE or WIFI. */
    public static int getConnectionType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) return NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
