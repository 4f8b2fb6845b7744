/*
 * Wraps a single int device-type code so it can cross Android process boundaries as a Parcelable;
 * writeToParcel and readFromParcel move only that int, and CREATOR rebuilds an instance through
 * the no-argument constructor.
 */
package com.norvefen.android;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceType implements Parcelable{

	//设备类型
	private int iDeviceType;
	
	public static final int BPM = 1;
	public static final int BGM = 2;
	public static final int NONE= 3;
	/**
	 * @return the iDeviceType
	 */
	public int getDeviceType() {
		return iDeviceType;
	}
	/**
	 * @param iDeviceType the iDeviceType to set
	 */
	public void setDeviceType(int iDeviceType) {
		this.iDeviceType = iDeviceType;
	}
    public DeviceType(){}

    public void writeToParcel(Parcel dest, int flags) {
         dest.writeInt(this.iDeviceType);
    }

    public void readFromParcel(Parcel src) {
    	iDeviceType = src.readInt();
    }

    public int describeContents() {
         return 0;
    }

    public static final Parcelable.Creator<DeviceType> CREATOR =new Parcelable.Creator<DeviceType>()
    {
        public DeviceType createFromParcel(Parcel src) {
       
            DeviceType param = new DeviceType();
            param.readFromParcel(src);        
            return param; 
        }
   
        public DeviceType[] newArray(int size) {
            return new DeviceType[size]; 
        }
    };
}
