package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

/**
 * Sensor message record parcelled as fourteen strings; null fields come back null.
 */
public class SensorMessageBean extends ArrayRequest<SensorMessageBean> implements Parcelable {

    public String id;
    public String type;
    public String headerName;
    public String namespace;
    public String messageId;
    public String gwId;
    public String model;
    public String deviceId;
    public String deviceName;
    public String propertyValue;
    public String updatetime;
    public String name;
    public String alermMessage;
    public String creatDate;

    /**
     * Every readString here pairs with the writeString at the same position in writeToParcel;
     * inserting a field in only one of them misaligns all fields after it.
     */
    protected SensorMessageBean(Parcel in) {
        id = in.readString();
        type = in.readString();
        headerName = in.readString();
        namespace = in.readString();
        messageId = in.readString();
        gwId = in.readString();
        model = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        propertyValue = in.readString();
        updatetime = in.readString();
        name = in.readString();
        alermMessage = in.readString();
        creatDate = in.readString();
    }

    /**
     * Android finds this public static field by name when rebuilding the object.
     */
    public static final Creator<SensorMessageBean> CREATOR = new Creator<SensorMessageBean>() {
        @Override
        public SensorMessageBean createFromParcel(Parcel in) {
            return new SensorMessageBean(in);
        }

        @Override
        public SensorMessageBean[] newArray(int size) {
            return new SensorMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declaration order, matching the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(type);
        parcel.writeString(headerName);
        parcel.writeString(namespace);
        parcel.writeString(messageId);
        parcel.writeString(gwId);
        parcel.writeString(model);
        parcel.writeString(deviceId);
        parcel.writeString(deviceName);
        parcel.writeString(propertyValue);
        parcel.writeString(updatetime);
        parcel.writeString(name);
        parcel.writeString(alermMessage);
        parcel.writeString(creatDate);
    }
}
