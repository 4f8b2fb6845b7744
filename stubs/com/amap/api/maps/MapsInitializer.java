// Stand-in for the AMap map SDK (com.amap.api.maps.MapsInitializer): keeps the privacy consent the app reports.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** True once the app has shown the privacy notice and the user agreed to it. */
    public static boolean isPrivacyAgreed() {
        return privacyContained && privacyShown && privacyAgreed;
    }
}
