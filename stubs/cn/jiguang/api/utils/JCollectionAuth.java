// Stand-in for the JCore SDK (push cloud; not available here): the data-collection consent flag,
// kept locally.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static volatile boolean auth;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
