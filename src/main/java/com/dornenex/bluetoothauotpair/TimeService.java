/*
 * Creates the scale link when the service is created and owns it until destroyed, clearing the
 * shared reference then. Bytes from the link arrive one per MESSAGE_READ on the main thread and
 * are put together into frames by onByte. Bytes outside a frame are dropped, and each complete
 * frame is broadcast once before the buffer is reset for the next one.
 */
package com.dornenex.bluetoothauotpair;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.norvefen.android.bt.BlueToothChatService;
import com.norvefen.android.bt.BlueToothGlobal;

/**
 * 体脂秤连接服务: keeps the link to the scale (BluetoolUtil.mChatService) while the body
 * measurement runs, and tells the screen by broadcast: ACTION_CONNECT_SUCCESS,
 * ACTION_CONNECT_ERROR and ACTION_READ_DATA with one scale frame as lowercase hex in "readMessage".
 * A frame is 24 bytes starting ff ff, or 16 bytes starting with a 0xc? byte. Ends on
 * ACTION_STOP_SERVICE.
 */
public class TimeService extends Service {

	private final StringBuilder frame = new StringBuilder();
	/**
	 * Expected frame length in bytes, or 0 while waiting for a first byte that starts a frame.
	 */
	private int frameLength = 0;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BlueToothGlobal.MESSAGE_DEVICE_NAME:
				sendBroadcast(new Intent("ACTION_CONNECT_SUCCESS").setPackage(getPackageName()));
				break;
			case BlueToothGlobal.MESSAGE_CONNECTION_FAIL:
				sendBroadcast(new Intent("ACTION_CONNECT_ERROR").setPackage(getPackageName()));
				break;
			case BlueToothGlobal.MESSAGE_READ:
				onByte(msg.arg1);
				break;
			}
		}
	};

	private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// start() puts the link in STATE_LISTEN, which ScaneBluetoothService treats as free to
		// connect.
		BluetoolUtil.mChatService = new BlueToothChatService(handler);
		BluetoolUtil.mChatService.start();
		IntentFilter filter = new IntentFilter("ACTION_STOP_SERVICE");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(stopReceiver, filter);
		}
	}

	private void onByte(int b) {
		if (frameLength == 0) {
			if (b == 0xFF) {
				frameLength = 24;
			} else if ((b & 0xF0) == 0xC0) {
				frameLength = 16;
			} else {
				return; // not the start of a frame
			}
		} else if (frameLength == 24 && frame.length() == 2 && b != 0xFF) {
			frame.setLength(0);
			frameLength = 0;
			onByte(b);
			return;
		}
		frame.append(String.format("%02x", b));
		// A 16-byte frame is complete at 32 hex characters.
		if (frame.length() == frameLength * 2) {
			Intent intent = new Intent("ACTION_READ_DATA").setPackage(getPackageName());
			intent.putExtra("readMessage", frame.toString());
			sendBroadcast(intent);
			frame.setLength(0);
			frameLength = 0;
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(stopReceiver);
		if (BluetoolUtil.mChatService != null) {
			BluetoolUtil.mChatService.stop();
			BluetoolUtil.mChatService = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
