package igs.android.protocol.bluetooth.bean.shared;

/**
 * Result of one Bluetooth connect attempt: success, whether a new scan is needed, the attempts
 * left and what was connected.
 */
public class ConnectStateBean {

	public boolean bool_ConnectResult;
	public boolean bool_NeedScan;
	public int tryTimes;
	public DeviceBean deviceBean_Connect;
	public SensorBean sensorBean_Connect;
}
