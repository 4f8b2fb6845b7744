/*
 * Each start by the polling alarm does one step of finding and linking the scale. It stops itself
 * when Bluetooth is missing or off, or when no TimeService link exists. It does nothing while that
 * link is connecting or connected, and reconnects to a scale already kept in
 * BluetoolUtil.lastDevice. Otherwise it starts discovery with a receiver that picks the scale out
 * of the devices found.
 */
package com.dornenex.bluetoothauotpair;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.norvefen.android.bt.BlueToothChatService;

/**
 * 搜索体脂秤: started every few seconds by PollingUtils while the body measurement waits. It
 * looks for the scale ("Electronic Scale"), keeps it in BluetoolUtil.lastDevice and lets
 * TimeService's link connect to it.
 */
public class ScaneBluetoothService extends Service {

	public static final String ACTION = "com.dornenex.bluetoothauotpair.ScaneBluetoothService";

	static final String SCALE_NAME = "Electronic Scale";

	/**
	 * Keeps repeated starts from registering the receiver twice, and keeps onDestroy from
	 * unregistering one that never was.
	 */
	private boolean registered = false;

	private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// The name must equal the scale name exactly, so a device whose name is not yet known
			// (null) is skipped.
			if (device != null && SCALE_NAME.equals(device.getName())) {
				BluetoolUtil.lastDevice = device;
				connect();
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BluetoothAdapter adapter = BluetoolUtil.mBluetoothAdapter;
		if (adapter == null || !adapter.isEnabled() || BluetoolUtil.mChatService == null) {
			stopSelf();
		} else if (BluetoolUtil.mChatService.getState() >= BlueToothChatService.STATE_CONNECTING) {
			// connecting or connected already
		} else if (BluetoolUtil.lastDevice != null) {
			connect();
		} else {
			if (!registered) {
				registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
				registered = true;
			}
			if (!adapter.isDiscovering()) {
				adapter.startDiscovery();
			}
		}
		// The system does not restart the service if it is killed, and the next alarm starts it
		// again.
		return START_NOT_STICKY;
	}

	private void connect() {
		BluetoothAdapter adapter = BluetoolUtil.mBluetoothAdapter;
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		// The state is checked again because the link may have started connecting since this start
		// began.
		if (BluetoolUtil.mChatService != null && BluetoolUtil.mChatService.getState() < BlueToothChatService.STATE_CONNECTING) {
			BluetoolUtil.mChatService.connect(BluetoolUtil.lastDevice, false);
		}
	}

	@Override
	public void onDestroy() {
		if (registered) {
			unregisterReceiver(foundReceiver);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
