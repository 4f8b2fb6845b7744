package igs.android.protocol.bluetooth.bean.shared;

import igs.android.protocol.bluetooth.constants.shared.NetState;

/**
 * Device status read back over Bluetooth.
 */
public class DeviceStateBean {

	public NetState netState;
}
