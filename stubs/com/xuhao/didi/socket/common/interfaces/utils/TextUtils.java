// Stand-in for the OkSocket TCP client library (com.xuhao.didi), which no registry serves: a small
// working client on java.net with the members the app uses.
package com.xuhao.didi.socket.common.interfaces.utils;

public class TextUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
