package com.talbeza.healson.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 雷达扫描动画: the helper library's radar view under the app's own name (the Wi-Fi search screens
 * name both).
 */
public class RadarScanView extends com.sbl.helper.view.RadarScanView {

    public RadarScanView(Context context) {
        super(context);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
