// Stand-in for the app helper library (com.sbl.helper): releases what a closing screen still
// holds (its loading dialog, drawable callbacks of its views).
package com.sbl.helper.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sbl.helper.http.Http;

public class UtilClear {

    public static void clear(Activity activity) {
        if (activity == null) {
            return;
        }
        Http.getInstance().dismiss(activity);
        if (activity.getWindow() != null) {
            unbind(activity.getWindow().peekDecorView());
        }
    }

    private static void unbind(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbind(group.getChildAt(i));
            }
        }
    }
}
