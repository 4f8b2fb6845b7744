/*
 * Defines the callbacks that report Bluetooth protocol results: a device-state query, a parameter
 * or Wi-Fi configuration submit, and a connection attempt. Each callback receives one result bean.
 * Two nested factory interfaces have the same shape as Android's Parcelable creators.
 */
package igs.android.protocol.bluetooth.interfaces.shared;

import android.os.Parcel;

import igs.android.protocol.bluetooth.bean.shared.ConfigStateBean;
import igs.android.protocol.bluetooth.bean.shared.ConnectStateBean;
import igs.android.protocol.bluetooth.bean.shared.DeviceStateBean;

public interface ProtocolBluetoothCallbackInterface{
	/**查询设备状态的结果*/
	public void doWork_ReadDeviceStateReturn( DeviceStateBean ds);
	/**提交或修改基本参数，启用检测中心时间,或修改无线WIFI参数的返回结果*/
	public void doWork_ConfigDeviceParamsReturn( ConfigStateBean cs);
	/**尝试连接蓝牙设备的返回结果*/
	public void doWork_ConnectBluetoothReturn( ConnectStateBean cs );

	/**
	 * Adds an overload that also takes the ClassLoader to use when rebuilding the object from the
	 * Parcel.
	 */
	public interface ClassLoaderCreator<T> extends Creator<T>{
		public T createFromParcel( Parcel source, ClassLoader loader);
	}

	public interface Creator<T>{
		public T createFromParcel( Parcel source);

		public T[] newArray( int size);
	}
}
