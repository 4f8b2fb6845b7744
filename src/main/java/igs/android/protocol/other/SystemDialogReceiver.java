package igs.android.protocol.other;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears ACTION_CLOSE_SYSTEM_DIALOGS (home or recent apps key) and logs which key closed the
 * page's dialogs.
 */
public class SystemDialogReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra("reason");
			igs.android.protocol.tool.LogTool.println((context instanceof Activity ? context : "") + "====系统对话框关闭：" + reason);
		}
	}
}
