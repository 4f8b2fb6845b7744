/*
 * Singleton uncaught-exception handler that records a crash report and then ends the app. install
 * keeps the earlier default handler and puts this one in its place. On a crash, reportCrash first
 * shows a toast on a new looper thread. It then builds a line with the time, version name and
 * memory figures, logs it, and appends it to the error log through CacheStore. Finally it reads
 * the whole log back into the application's channel. reportCrash returns false only for a null
 * throwable, so only then is the previous handler called; otherwise exitApp waits three seconds
 * and finishes the host.
 */
package igs.android.protocol.other;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.text.format.Formatter;
import android.widget.Toast;

import igs.android.protocol.tool.LogTool;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Saved by install and used only when reportCrash declines the throwable.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Set by install and needed for the toast and the package lookup, so install must run before
     * any crash is handled.
     */
    private Context context;

    /**
     * 单例模式核心：私有的静态常量,无法对象外初始化，保证全局唯一
     */
    static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, so the JVM's class-init
         * rules give lazy, thread-safe creation.
         */
        private static final CrashHandler INSTANCE = new CrashHandler();

        private InstanceHolder() {
        }
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * The new handler becomes the default for every thread in the process.
     */
    public void install(Context context) {
        this.context = context;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取原有默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
    }

    /**
     * uncaughtException 回调函数
     */
    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // 如果自定义的没有处理则让系统默认的异常处理器来处理
        boolean handleResult = reportCrash(thread, ex);
        if (!handleResult && previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {// 如果处理了，或者没有默认的异常处理器，则一段时间后结束该应用。
            exitApp();
        }
    }

    /**
     * 记录崩溃异常及其他信息
     *
     * @param ex 未捕获的异常
     * @return true：已处理异常；false：需要系统处理
     */
    private boolean reportCrash(Thread thread, Throwable ex) {
        if (ex == null) {
            return false;// 未处理异常，归系统管理
        }

        // The crashing thread may have no looper, so the toast runs on a new thread that prepares
        // and runs its own. Meanwhile this thread carries on with the report.
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "程序发生异常！将要退出！", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The version name falls back to a placeholder when no package info is returned.
            String versionName = (pi != null) ? pi.versionName : "未知";
            // 1。内存
            ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            //占用的内存
            int dalvikPrivateDirty = activityManager.getProcessMemoryInfo(new int[]{Process.myPid()})[0].dalvikPrivateDirty;

            // 2。返回application最大可由VM分配内存
            String memoryStr = BaseApplication.getInstance().getDateTimeString() +
                    "====" + "版本名称：" + "：" + versionName +
                    "====" + "当前可用内存：" + "：" + memoryInfo.availMem + "Byte，即" +
                    Formatter.formatFileSize(BaseApplication.getInstance(), memoryInfo.availMem) +
                    "====" + "程序最大内存:" + ":" + activityManager.getMemoryClass() + "MB" +
                    "====" + "当前程序已占用的内存为：" + "：" + dalvikPrivateDirty + "KB";
            String errorInfo = memoryStr + "====" + thread.getName() + "出现未捕获异常！程序意外终止！";
            // Wrapped because the LogTool and CacheStore calls take an Exception, while the
            // handler may receive any Throwable, including an Error.
            Exception wrapped = new Exception(ex);
            LogTool.printException(errorInfo, wrapped);
            CacheStore.saveErrorLog(errorInfo, wrapped);

            // The whole error log file, earlier entries included, is passed to setChannel.
            String log = CacheStore.readErrorLog();
            BaseApplication.getInstance().setChannel(log);
        } catch (PackageManager.NameNotFoundException e) {
            LogTool.printException("获取app的版本信息发生异常！", e);
        } catch (Exception e) {
            LogTool.printException("Crash处理发生未知异常！", e);
        }

        // Returns true even when gathering the report threw, so any non-null throwable leads to
        // exitApp.
        return true;
    }

    /**
     * 一段时间后退出应用
     */
    private void exitApp() {
        try {
            LogTool.println("发生未捕获异常，3秒后强制结束应用。", true);
            // The toast stays up during the pause. If finishing the host throws, System.exit(0)
            // ends the process directly.
            Thread.sleep(3000);
            BaseApplication.getInstance().finishHost();
        } catch (Exception e) {
            LogTool.printException("强制结束应用发生异常！", e);
            System.exit(0);
        }
    }
}
