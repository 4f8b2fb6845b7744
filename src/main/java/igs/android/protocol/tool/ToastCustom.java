package igs.android.protocol.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示: a toast shown for the given time (0 = short).
 */
public class ToastCustom {

	private static Toast toast;

	public static void showToast(Context context, String text, int durationMs) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text,
				durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}
}
