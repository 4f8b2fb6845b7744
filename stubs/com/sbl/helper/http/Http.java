// Stand-in for the app helper library (com.sbl.helper): its HTTP helper, as the app uses it: one
// shared loading dialog (show/dismiss from any thread) and screen-change logging.
package com.sbl.helper.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Http {

    private static Http instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;
    private Activity owner;

    public static synchronized Http getInstance() {
        if (instance == null) {
            instance = new Http();
        }
        return instance;
    }

    /** Shows the loading dialog over the activity, replacing one shown before. */
    public void show(final Activity activity) {
        main.post(new Runnable() {
            @Override
            public void run() {
                dismissNow();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                owner = activity;
                dialog = new ProgressDialog(activity);
                dialog.setMessage("加载中...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void dismiss() {
        main.post(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    /** Dismisses the dialog now if it belongs to this activity (called when it closes). */
    public void dismiss(Activity activity) {
        if (activity != null && activity == owner && Looper.myLooper() == Looper.getMainLooper()) {
            dismissNow();
        }
    }

    /** Logs a screen change: format gets the screen's class name for its %s. */
    public void logSkip(String format, Class<?> cls) {
        Log.d("Http", String.format(format, cls == null ? "" : cls.getName()));
    }

    private void dismissNow() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignored) {
                // the window of a closed activity is already gone
            }
        }
        dialog = null;
        owner = null;
    }
}
