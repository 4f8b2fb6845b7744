package igs.android.protocol.bluetooth.bean.shared;

/**
 * Result of sending the network parameters to the device.
 */
public class ConfigStateBean {

	public boolean bool_ConfigResult;
}
