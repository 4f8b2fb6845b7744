/*
 * Holds one gateway record as eight string fields so it can cross Android component boundaries
 * inside a Parcel. The Parcel constructor reads the fields back in exactly the order writeToParcel
 * writes them. CREATOR is the entry point the framework uses to rebuild instances, and
 * TcxfDeviceBean uses that CREATOR to unpack its list of these records.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

public class OnLineGateWayBean extends ObjectRequest<OnLineGateWayBean> implements Parcelable {

    public String id;
    public String serial_no;
    public String is_line;
    public String model;
    public String location;
    public String value;
    public String picUrl;
    public String gatewayId;

    /**
     * Reads strings by position, so a field added or reordered here must be changed the same way
     * in writeToParcel, or every later field shifts by one.
     */
    protected OnLineGateWayBean(Parcel in) {
        id = in.readString();
        serial_no = in.readString();
        is_line = in.readString();
        model = in.readString();
        location = in.readString();
        value = in.readString();
        picUrl = in.readString();
        gatewayId = in.readString();
    }

    public static final Creator<OnLineGateWayBean> CREATOR = new Creator<OnLineGateWayBean>() {
        @Override
        public OnLineGateWayBean createFromParcel(Parcel in) {
            return new OnLineGateWayBean(in);
        }

        @Override
        public OnLineGateWayBean[] newArray(int size) {
            return new OnLineGateWayBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel.readString returns null for a field written as null, so unset fields come back
        // from a round trip as null.
        parcel.writeString(id);
        parcel.writeString(serial_no);
        parcel.writeString(is_line);
        parcel.writeString(model);
        parcel.writeString(location);
        parcel.writeString(value);
        parcel.writeString(picUrl);
        parcel.writeString(gatewayId);
    }
}
