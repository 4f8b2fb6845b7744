package igs.android.protocol.bluetooth.bean.shared;

import android.bluetooth.BluetoothDevice;

/**
 * The locator a sensor belongs to, as the sensor service lists it, with the Bluetooth device it
 * was found on.
 */
public class DeviceBean {

	public String DeviceID;
	public String DeviceNick;

	/** set by the app when the sensor list comes in; not part of the service's answer */
	public transient BluetoothDevice Device_Bluetooth;
}
