/*
 * Stores one water device list entry as strings: identifiers, type, raw data, valve presence,
 * location with longitude and latitude, creation time, limits, a picture URL and a device name. A
 * public no-argument constructor builds entries in code, and a protected Parcel constructor is
 * used by CREATOR. Parceling is positional, in declaration order across fifteen fields.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class WaterDeviceBean extends ArrayRequest<WaterDeviceBean> implements Parcelable {

    public String id;
    public String orgId;
    public String code;
    public String type;
    public String originalData;
    public String haveValve;
    public String location;
    public String address;
    public String location_longitude;
    public String location_latitude;
    public String createdAt;
    public String limitTime;
    public String limitValue;
    public String picUrl;
    public String deviceName;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit default constructor;
     * all fields start null until assigned.
     */
    public WaterDeviceBean() {
        super();
    }

    /**
     * Reads the fifteen strings in the same order writeToParcel writes them.
     */
    protected WaterDeviceBean(Parcel in) {
        id = in.readString();
        orgId = in.readString();
        code = in.readString();
        type = in.readString();
        originalData = in.readString();
        haveValve = in.readString();
        location = in.readString();
        address = in.readString();
        location_longitude = in.readString();
        location_latitude = in.readString();
        createdAt = in.readString();
        limitTime = in.readString();
        limitValue = in.readString();
        picUrl = in.readString();
        deviceName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(orgId);
        parcel.writeString(code);
        parcel.writeString(type);
        parcel.writeString(originalData);
        parcel.writeString(haveValve);
        parcel.writeString(location);
        parcel.writeString(address);
        parcel.writeString(location_longitude);
        parcel.writeString(location_latitude);
        parcel.writeString(createdAt);
        parcel.writeString(limitTime);
        parcel.writeString(limitValue);
        parcel.writeString(picUrl);
        parcel.writeString(deviceName);
    }

    /**
     * Declared after writeToParcel here; its position in the class does not matter, only that it
     * is a public static final field named CREATOR.
     */
    public static final Creator<WaterDeviceBean> CREATOR = new Creator<WaterDeviceBean>() {
        @Override
        public WaterDeviceBean createFromParcel(Parcel in) {
            return new WaterDeviceBean(in);
        }

        @Override
        public WaterDeviceBean[] newArray(int size) {
            return new WaterDeviceBean[size];
        }
    };
}
