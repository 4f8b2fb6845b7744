// Stand-in for the app helper library (com.sbl.helper): short toasts on the application context,
// from any thread.
package com.sbl.helper.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sbl.helper.app.AppApplication;

public class UtilToast {

    private static Toast toast;

    public static void show(final CharSequence text) {
        final Context context = AppApplication.getApp();
        if (context == null || text == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(context, text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, text);
                }
            });
        }
    }

    private static void showNow(Context context, CharSequence text) {
        // The previous toast is replaced so quick repeats do not queue up.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
