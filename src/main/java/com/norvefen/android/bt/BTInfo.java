/*
 * Holds a device name and address and carries them in a Bundle or across processes through
 * Parcelable.
 */
package com.norvefen.android.bt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name and MAC address of one Bluetooth meter, passed in message bundles.
 */
public class BTInfo implements Parcelable {

	private String strDeviceName;
	private String strDeviceAddress;

	/**
	 * The no-argument constructor leaves both fields null until they are set, and CREATOR relies
	 * on it.
	 */
	public BTInfo() {
	}

	public String getDeviceName() {
		return strDeviceName;
	}

	public void setDeviceName(String name) {
		strDeviceName = name;
	}

	public String getDeviceAddress() {
		return strDeviceAddress;
	}

	public void setDeviceAddress(String address) {
		strDeviceAddress = address;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the name, then the address; createFromParcel reads them back in the same order, so
	 * both must change together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strDeviceName);
		dest.writeString(strDeviceAddress);
	}

	public static final Parcelable.Creator<BTInfo> CREATOR = new Parcelable.Creator<BTInfo>() {
		public BTInfo createFromParcel(Parcel src) {
			BTInfo info = new BTInfo();
			info.strDeviceName = src.readString();
			info.strDeviceAddress = src.readString();
			return info;
		}

		public BTInfo[] newArray(int size) {
			return new BTInfo[size];
		}
	};

	@Override
	public String toString() {
		// Prints as name(address); a field that was never set appears as null.
		return strDeviceName + "(" + strDeviceAddress + ")";
	}
}
