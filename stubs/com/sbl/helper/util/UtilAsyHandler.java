// Stand-in for the app helper library (com.sbl.helper): runs doHandler() on a background thread as
// soon as it is created, then doComplete(result) on the main thread.
package com.sbl.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class UtilAsyHandler {

    public UtilAsyHandler() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object body;
                try {
                    body = doHandler();
                } catch (Exception e) {
                    Log.e("UtilAsyHandler", "doHandler failed", e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        doComplete(body);
                    }
                });
            }
        }).start();
    }

    protected abstract Object doHandler();

    protected abstract void doComplete(Object body);
}
