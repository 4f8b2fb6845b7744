/*
 * Holds one device record as twelve public strings and passes it between components as a Parcel.
 * An instance can be built empty with the public constructor. CREATOR can also rebuild one through
 * the protected constructor, which reads the strings in the order writeToParcel writes them.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class DuanLuQiDeviceBean extends ArrayRequest<DuanLuQiDeviceBean> implements Parcelable {

    public String id;
    public String orgId;
    public String deviceName;
    public String deviceId;
    public String bindDate;
    public String address;
    public String location;
    public String latitude;
    public String longitude;
    public String picUrl;
    public String uid;
    public String deviceLongId;

    /**
     * Leaves every field null; a record built this way can still be parcelled, because null
     * strings are written and read back as null.
     */
    public DuanLuQiDeviceBean() {
    }

    protected DuanLuQiDeviceBean(Parcel in) {
        id = in.readString();
        orgId = in.readString();
        deviceName = in.readString();
        deviceId = in.readString();
        bindDate = in.readString();
        address = in.readString();
        location = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        picUrl = in.readString();
        uid = in.readString();
        deviceLongId = in.readString();
    }


    /**
     * The write order, from id through deviceLongId, is the layout the Parcel constructor expects,
     * so change both together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orgId);
        dest.writeString(deviceName);
        dest.writeString(deviceId);
        dest.writeString(bindDate);
        dest.writeString(address);
        dest.writeString(location);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(picUrl);
        dest.writeString(uid);
        dest.writeString(deviceLongId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DuanLuQiDeviceBean> CREATOR = new Creator<DuanLuQiDeviceBean>() {
        @Override
        public DuanLuQiDeviceBean createFromParcel(Parcel in) {
            return new DuanLuQiDeviceBean(in);
        }

        @Override
        public DuanLuQiDeviceBean[] newArray(int size) {
            return new DuanLuQiDeviceBean[size];
        }
    };
}
