package igs.android.protocol.tool;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 协议库日志: normal lines only in debug mode (or when forced), exceptions always.
 */
public class LogTool {

	private static final String TAG = "igs.protocol";

	private static boolean debug = false;

	public static void enableDebugModel() {
		debug = true;
	}

	public static void disableDebugModel() {
		debug = false;
	}

	public static void println(String msg) {
		println(msg, false);
	}

	/** force: log even when debug mode is off */
	public static void println(String msg, boolean force) {
		if (debug || force) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	/** level: the detail level of the line; only shown in debug mode */
	public static void println(String msg, int level) {
		if (debug) {
			Log.d(TAG, "[" + level + "] " + msg);
		}
	}

	public static void printException(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void printException(String msg, Exception e) {
		Log.e(TAG, String.valueOf(msg), e);
	}

	/** name of today's log file, e.g. "20240131.log" */
	public static String getLogName() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
	}
}
