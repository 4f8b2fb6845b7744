package com.dornenex.bluetoothauotpair;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 蓝牙自动配对: pairing helpers that call the BluetoothDevice pairing methods by reflection, so the scale with a
 * fixed PIN can be paired without the user typing it.
 */
public class ClsUtils {

	/** Answers the pairing request with the PIN. */
	public static boolean setPin(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice, String pin)
			throws Exception {
		Method setPin = btClass.getMethod("setPin", byte[].class);
		return (Boolean) setPin.invoke(btDevice, new Object[] { pin.getBytes("UTF-8") });
	}

	/** Starts bonding with the device. */
	public static boolean createBond(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice)
			throws Exception {
		Method createBond = btClass.getMethod("createBond");
		return (Boolean) createBond.invoke(btDevice);
	}

	/** Closes the system pairing dialog after the PIN was given. */
	public static boolean cancelPairingUserInput(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice)
			throws Exception {
		Method cancel = btClass.getMethod("cancelPairingUserInput");
		return (Boolean) cancel.invoke(btDevice);
	}
}
