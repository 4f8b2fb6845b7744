package igs.android.protocol.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

import igs.android.protocol.bluetooth.bean.shared.SensorBean;
import igs.android.protocol.bluetooth.interfaces.shared.ProtocolBluetoothCallbackInterface;
import igs.android.protocol.other.BluetoothConnectThread;
import igs.android.protocol.other.DeviceProtocol;
import igs.android.protocol.tool.LogTool;
import igs.android.protocol.tool.OnFinishListener;

/**
 * 传感器蓝牙协议入口: looks up the sensors of a found device, connects to one (classic serial port
 * or BLE), sends it the Wi-Fi parameters and reads its status. Results come back through the
 * callback interface given to init, on the main thread.
 */
public class ProtocolBluetooth {

	private static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

	private static Context appContext;
	private static boolean useBLE;
	private static BluetoothConnectThread connection;
	private static SensorBean connectedSensor;

	public static void enableDebugModel() {
		LogTool.enableDebugModel();
	}

	public static void init(Context context, ProtocolBluetoothCallbackInterface callback, String secretKey, boolean ble) {
		appContext = context.getApplicationContext();
		useBLE = ble;
		DeviceProtocol.init(secretKey, callback);
	}

	/** asks the sensor service which sensors belong to the device (by its Bluetooth name) */
	public static void requestSensorListByDevice(BluetoothDevice device, OnFinishListener<List<SensorBean>> listener) {
		DeviceProtocol.requestSensorListByDevice(device, listener);
	}

	public static boolean bondDevice(BluetoothDevice device) {
		return device.createBond();
	}

	/** drops any link and connects to the sensor's device; the result goes to doWork_ConnectBluetoothReturn */
	public static synchronized void connectSensor(SensorBean sensor) {
		closeConnect_Bluetooth();
		connectedSensor = sensor;
		connection = new BluetoothConnectThread(appContext, useBLE, BluetoothAdapter.getDefaultAdapter(),
				sensor.Device.Device_Bluetooth.getAddress(), SPP_UUID, sensor, sensor.Device);
		DeviceProtocol.setConnection(connection);
		connection.start();
	}

	/**
	 * Sends the Wi-Fi network to the connected sensor, named with the sensor's name; the reply goes
	 * to doWork_ConfigDeviceParamsReturn.
	 *
	 * @return false when nothing could be sent
	 */
	public static boolean sendData_ConfigDeviceParams(String netName, String netPassword, String netSecurity, String charset) {
		String deviceName = connectedSensor != null && connectedSensor.getSensorName() != null ? connectedSensor.getSensorName() : "";
		LogTool.println("配置网络：" + netName + (netPassword == null || netPassword.length() == 0 ? "（无密码）" : ""), true);
		return DeviceProtocol.sendDeviceConfig(deviceName, netName, netPassword, netSecurity, charset);
	}

	/** the reply goes to doWork_ReadDeviceStateReturn */
	public static boolean sendData_ReadDeviceStatus() {
		return DeviceProtocol.readDeviceState();
	}

	public static synchronized void closeConnect_Bluetooth() {
		if (connection != null) {
			connection.close();
			connection = null;
			DeviceProtocol.setConnection(null);
		}
		connectedSensor = null;
	}
}
