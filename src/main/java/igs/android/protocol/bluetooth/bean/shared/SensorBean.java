package igs.android.protocol.bluetooth.bean.shared;

/**
 * One sensor as the sensor service lists it.
 */
public class SensorBean {

	public String SensorID;
	public String SensorName;
	public DeviceBean Device = new DeviceBean();

	public String getSensorName() {
		return SensorName;
	}
}
