/*
 * A single shared instance is set up with a context, handler, discovery mode and name filter
 * before startCommunication. Starting checks the adapter, registers one receiver and runs a
 * search. Each found or bonded device whose name matches is added once, by address, to aFoundList.
 * The list is reported when the scan finishes, or at once in bonded mode. doDiscovery can be
 * called again to repeat the search while running; stopCommunication unregisters the receiver and
 * cancels discovery.
 */
package com.norvefen.android.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Finds the meters around: runs Bluetooth discovery and reports to the handler the devices whose
 * name matches the filter (MESSAGE_STATUS_ONLINE_DEVICE_LIST with an ArrayList of BTInfo under
 * "ONLINE_DEVICE_LIST", or MESSAGE_STATUS_DEVICE_NOT_FOUND). The screens then open a
 * BlueToothDeviceConnection to each.
 */
public class BlueToothCommunication {
	private static final String TAG = "H&L-BaseLib-BlueTooth";

	/** discover by scanning; any other mode lists the bonded devices that match the filter */
	public static final int DISCOVERY_MODE_SCAN = 1001;

	/**
	 * Created on the first getInstance call; the synchronized accessor keeps two threads from
	 * creating two instances.
	 */
	private static BlueToothCommunication sInstance;

	private Context aContext;
	private Handler mHandler;
	private int iDiscoveryMode = DISCOVERY_MODE_SCAN;
	private Vector<String> aFilter;
	private boolean bRunning = false;
	private final ArrayList<BTInfo> aFoundList = new ArrayList<BTInfo>();
	private BluetoothAdapter mAdapter;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null) {
					addIfMatching(device);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Ignores a finish that arrives after stopCommunication has cleared bRunning.
				if (bRunning) {
					reportFound();
				}
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
					send(BlueToothGlobal.MESSAGE_STATUS_BLUETOOTH_OFF, null);
				}
			}
		}
	};

	private BlueToothCommunication() {
	}

	public static synchronized BlueToothCommunication getInstance() {
		if (sInstance == null) {
			sInstance = new BlueToothCommunication();
		}
		return sInstance;
	}

	public void setContext(Context context) {
		// The application context is kept when available, so the singleton does not hold on to an
		// activity.
		aContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setDiscoveryMode(int mode) {
		iDiscoveryMode = mode;
	}

	/** Name parts a meter's name must contain; null keeps the default meter names. */
	public void setBlueToothDeviceNameFilter(Vector<String> filter) {
		aFilter = filter;
	}

	public boolean isRunning() {
		return bRunning;
	}

	public boolean isDiscovering() {
		return mAdapter != null && mAdapter.isDiscovering();
	}

	/** True while the search runs and the device's name is one it looks for: only such a meter is paired. */
	public boolean isSearchingFor(BluetoothDevice device) {
		// The name check uses the same filter as the search, and while stopped this is false for
		// every device.
		return bRunning && matches(device.getName());
	}

	public void startCommunication() {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mAdapter == null) {
			send(BlueToothGlobal.MESSAGE_STATUS_NO_BLUETOOTH_MODULE, null);
			return;
		}
		// When Bluetooth is off nothing is registered and bRunning stays false, so later
		// doDiscovery and stopCommunication calls do nothing.
		if (!mAdapter.isEnabled()) {
			send(BlueToothGlobal.MESSAGE_STATUS_BLUETOOTH_NOT_ENABLE, null);
			return;
		}
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		aContext.registerReceiver(mReceiver, filter);
		bRunning = true;
		send(BlueToothGlobal.MESSAGE_START_COMMUNICATION, null);
		doDiscovery();
	}

	/** Starts a new search; the result is reported when it ends. */
	public void doDiscovery() {
		if (!bRunning || mAdapter == null) {
			return;
		}
		// Each search starts from an empty list, so the report covers only this search.
		aFoundList.clear();
		if (iDiscoveryMode != DISCOVERY_MODE_SCAN) {
			for (BluetoothDevice device : mAdapter.getBondedDevices()) {
				addIfMatching(device);
			}
			reportFound();
			return;
		}
		if (mAdapter.isDiscovering()) {
			mAdapter.cancelDiscovery();
		}
		mAdapter.startDiscovery();
	}

	public void stopCommunication() {
		if (!bRunning) {
			return;
		}
		// Cleared before unregistering, so a late discovery-finished broadcast is not reported.
		bRunning = false;
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; here that is only logged.
		try {
			aContext.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			Log.w(TAG, "receiver not registered");
		}
		if (mAdapter != null && mAdapter.isDiscovering()) {
			mAdapter.cancelDiscovery();
		}
		send(BlueToothGlobal.MESSAGE_STOP_COMMUNICATION, null);
	}

	/**
	 * Matching is by case-sensitive substring, so a name such as "BT-BPM 01" passes while "bt-bpm"
	 * does not.
	 */
	private boolean matches(String name) {
		if (name == null) {
			return false;
		}
		if (aFilter == null) {
			return name.contains("BT-BPM") || name.contains("BT-BGM") || name.contains("ISSC");
		}
		for (String part : aFilter) {
			if (name.contains(part)) {
				return true;
			}
		}
		return false;
	}

	private void addIfMatching(BluetoothDevice device) {
		if (!matches(device.getName())) {
			return;
		}
		// Repeated reports of the same device are dropped by comparing addresses without regard to
		// case.
		for (BTInfo info : aFoundList) {
			if (info.getDeviceAddress().equalsIgnoreCase(device.getAddress())) {
				return;
			}
		}
		// Unbonded devices still join the list; the message only signals that pairing is being
		// tried.
		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
			// the PIN is answered by BlueToothAutoPairingReceiver
			send(BlueToothGlobal.MESSAGE_STATUS_TRY_PAIRING, null);
		}
		BTInfo info = new BTInfo();
		info.setDeviceName(device.getName());
		info.setDeviceAddress(device.getAddress());
		aFoundList.add(info);
	}

	private void reportFound() {
		if (aFoundList.isEmpty()) {
			send(BlueToothGlobal.MESSAGE_STATUS_DEVICE_NOT_FOUND, null);
		} else {
			Bundle bundle = new Bundle();
			// A copy is sent, so later clears of aFoundList do not change a list the handler still
			// holds.
			bundle.putParcelableArrayList(BlueToothGlobal.BUNDLE_ONLINE_DEVICE_LIST, new ArrayList<BTInfo>(aFoundList));
			send(BlueToothGlobal.MESSAGE_STATUS_ONLINE_DEVICE_LIST, bundle);
		}
	}

	private void send(int what, Bundle data) {
		// Without a handler, every status is dropped silently.
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		mHandler.sendMessage(msg);
	}
}
