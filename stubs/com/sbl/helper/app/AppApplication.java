// Stand-in for the app helper library (com.sbl.helper): the Application base. It reads @AppInit
// from the subclass (database name, crash capture, crash log, layout scale) and keeps the
// app-wide callbacks.
package com.sbl.helper.app;

import android.app.Application;
import android.util.Log;

import com.sbl.helper.activity.ActivityStack;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

public class AppApplication extends Application {

    private static final String TAG = "AppApplication";
    private static AppApplication app;

    /** Database name from @AppInit. */
    protected String name = "app";
    /** Whether uncaught exceptions are captured. */
    protected boolean crash;
    /** Whether captured crashes are written to files/crash. */
    protected boolean log;
    /** Global layout magnification. */
    protected float scale = 1f;

    private final Map<Class<?>, AppCallBack> appCallBacks = new HashMap<>();

    /** The running application, or null before onCreate. */
    public static AppApplication getApp() {
        return app;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppInit init = getClass().getAnnotation(AppInit.class);
        if (init != null) {
            name = init.name();
            crash = init.crash();
            log = init.log();
            scale = init.scale() > 0 ? init.scale() : 1f;
        }
        if (crash && !(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        }
    }

    public void removeAppCallBack(Class<?> cls) {
        synchronized (appCallBacks) {
            appCallBacks.remove(cls);
        }
    }

    /** Closes every open screen. */
    public void appExit() {
        ActivityStack.finishAll();
    }

    /** Logs an uncaught exception (and saves it when @AppInit log is set), then hands it on. */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Log.e(TAG, "uncaught exception in thread " + t.getName(), e);
            AppApplication a = app;
            if (a != null && a.log) {
                try {
                    File dir = new File(a.getFilesDir(), "crash");
                    dir.mkdirs();
                    PrintWriter out = new PrintWriter(new FileWriter(
                            new File(dir, "crash-" + System.currentTimeMillis() + ".txt")));
                    e.printStackTrace(out);
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        }
    }
}
