package igs.android.protocol.other;

/**
 * Values of a device status reply.
 */
public class SensorData {

	public int innerBodyGps;
	public int netState;
	public int voltage;
	public int temperature;
	public float signal;
	public float scaledValue;
}
