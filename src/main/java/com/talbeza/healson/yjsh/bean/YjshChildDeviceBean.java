/*
 * Describes one child device under a gateway: operator, gateway and device ids, model, name,
 * operation date, status, picture, type name and remaining battery. It is Parcelable with ten
 * string fields in a fixed order. YjshDeviceBean uses its CREATOR to rebuild its nested list of
 * children.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

public class YjshChildDeviceBean extends ObjectRequest<YjshChildDeviceBean> implements Parcelable {

    public String operateUid;
    public String gwId;
    public String deviceId;
    public String model;
    public String name;
    public String operateDate;
    public String status;
    public String picUrl;
    public String typeName;
    public String powerremaining;//电量

    /**
     * Reads in the same order writeToParcel writes. powerremaining is the final slot, so a new
     * field must go after it in both methods or at the same position in each.
     */
    protected YjshChildDeviceBean(Parcel in) {
        operateUid = in.readString();
        gwId = in.readString();
        deviceId = in.readString();
        model = in.readString();
        name = in.readString();
        operateDate = in.readString();
        status = in.readString();
        picUrl = in.readString();
        typeName = in.readString();
        powerremaining=in.readString();
    }

    public static final Creator<YjshChildDeviceBean> CREATOR = new Creator<YjshChildDeviceBean>() {
        @Override
        public YjshChildDeviceBean createFromParcel(Parcel in) {
            return new YjshChildDeviceBean(in);
        }

        @Override
        public YjshChildDeviceBean[] newArray(int size) {
            return new YjshChildDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(operateUid);
        parcel.writeString(gwId);
        parcel.writeString(deviceId);
        parcel.writeString(model);
        parcel.writeString(name);
        parcel.writeString(operateDate);
        parcel.writeString(status);
        parcel.writeString(picUrl);
        parcel.writeString(typeName);
        parcel.writeString(powerremaining);
    }
}
