// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.util.Base64): decodes standard Base64 text.
package com.videogo.util;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
