// Stand-in for the EZVIZ camera-cloud SDK (com.videogo.util.Utils).
package com.videogo.util;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
