/*
 * Represents one device with its child devices: eleven string fields followed by a list of
 * YjshChildDeviceBean. Parceling writes the strings first and the typed list last. The Parcel
 * constructor reads them back in that order and hands each list element to
 * YjshChildDeviceBean.CREATOR. The no-argument constructor lets callers build an empty instance in
 * code.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

import java.util.List;

public class YjshDeviceBean extends ArrayRequest<YjshDeviceBean> implements Parcelable {

    public String operateUid;
    public String gwId;
    public String devId;
    public String model;
    public String name;
    public String status;
    public String picUrl;
    public String typeName;
    public String count;
    public String address;
    public String deviceId;
    public List<YjshChildDeviceBean> list;

    protected YjshDeviceBean(Parcel in) {
        operateUid = in.readString();
        gwId = in.readString();
        devId = in.readString();
        model = in.readString();
        name = in.readString();
        status = in.readString();
        picUrl = in.readString();
        typeName = in.readString();
        count = in.readString();
        address = in.readString();
        deviceId = in.readString();
        // The list must be read after all eleven strings because writeToParcel writes it last. A
        // null list written there comes back as null rather than empty.
        list = in.createTypedArrayList(YjshChildDeviceBean.CREATOR);
    }

    /**
     * Required because declaring the Parcel constructor suppresses Java's implicit default one;
     * the list stays null until it is set.
     */
    public YjshDeviceBean() {
    }

    public static final Creator<YjshDeviceBean> CREATOR = new Creator<YjshDeviceBean>() {
        @Override
        public YjshDeviceBean createFromParcel(Parcel in) {
            return new YjshDeviceBean(in);
        }

        @Override
        public YjshDeviceBean[] newArray(int size) {
            return new YjshDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.operateUid);
        dest.writeString(this.gwId);
        dest.writeString(this.devId);
        dest.writeString(this.model);
        dest.writeString(this.name);
        dest.writeString(this.status);
        dest.writeString(this.picUrl);
        dest.writeString(this.typeName);
        dest.writeString(this.count);
        dest.writeString(this.address);
        dest.writeString(this.deviceId);
        dest.writeTypedList(list);
    }
}
