package com.dornenex.bluetoothauotpair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.norvefen.android.bt.BlueToothChatService;

/**
 * 体脂秤蓝牙连接的共享状态: the adapter, the link TimeService keeps open and the last scale found.
 */
public class BluetoolUtil {

	/** null when the phone has no Bluetooth */
	public static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

	/** set while TimeService runs */
	public static BlueToothChatService mChatService;

	/** the scale found by ScaneBluetoothService */
	public static BluetoothDevice lastDevice;
}
