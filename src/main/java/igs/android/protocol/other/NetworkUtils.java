/*
 * Checks whether an active network is available and opens the system settings screen, either
 * directly or from a confirmation dialog. The dialog's positive button calls openWirelessSettings
 * with the application context.
 */
package igs.android.protocol.other;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * 手机网络相关操作类。
 */
public class NetworkUtils {

	/** 检查网络 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when the connectivity service is missing or no network is active.
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/** 显示手机网络设置对话框 */
	public static void showNetworkSettingsDialog(final Context context, String msg) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 进入手机设置界面
						openWirelessSettings(context.getApplicationContext());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); // 对话框关闭
					}
				}).show();
	}

	/** 进入手机网络设置界面 */
	public static void openWirelessSettings(Context cxt) {

		Intent intent = null;
		// From API 11 the general settings screen is opened. Older versions target the wireless
		// settings activity by its explicit component name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// 3.0 以上
			intent = new Intent(Settings.ACTION_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}
		// Starting an activity from a non-Activity context, such as the application context passed
		// in by the dialog, requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cxt.startActivity(intent);
	}
}
