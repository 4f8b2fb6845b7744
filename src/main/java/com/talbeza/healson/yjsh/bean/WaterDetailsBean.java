/*
 * Holds one water device detail record: id, code, type, raw data, create and update times, valve
 * status and fault, and readings for voltage, signal strength, battery, attack, pressure and
 * temperature. Its Parcel layout does not follow the order in which the fields are declared.
 * Instead it follows one sequence shared by writeToParcel and the protected constructor, which is
 * reached through CREATOR.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

public class WaterDetailsBean extends ObjectRequest<WaterDetailsBean> implements Parcelable {

    public String id;
    public String code;
    public String type;
    public String createTime;
    public String updateTime;
    public String voltage;
    public String temperature;
    public String rssi;
    public String battery;
    public String pressure;
    public String attack;
    public String valveStatus;
    public String valveFaultStatus;
    public String originalData;

    /**
     * Reads in the parcel sequence, not declaration order: originalData comes fourth, right after
     * type, and temperature comes last. Reordering these reads to match the declarations without
     * also changing writeToParcel would give fields the wrong values; for example, createTime
     * would receive originalData.
     */
    protected WaterDetailsBean(Parcel in) {
        id = in.readString();
        code = in.readString();
        type = in.readString();
        originalData = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        valveStatus = in.readString();
        valveFaultStatus = in.readString();
        voltage = in.readString();
        rssi = in.readString();
        battery = in.readString();
        attack = in.readString();
        pressure = in.readString();
        temperature = in.readString();
    }

    public static final Creator<WaterDetailsBean> CREATOR = new Creator<WaterDetailsBean>() {
        @Override
        public WaterDetailsBean createFromParcel(Parcel in) {
            return new WaterDetailsBean(in);
        }

        @Override
        public WaterDetailsBean[] newArray(int size) {
            return new WaterDetailsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same sequence the constructor reads, so edit both together.
        parcel.writeString(id);
        parcel.writeString(code);
        parcel.writeString(type);
        parcel.writeString(originalData);
        parcel.writeString(createTime);
        parcel.writeString(updateTime);
        parcel.writeString(valveStatus);
        parcel.writeString(valveFaultStatus);
        parcel.writeString(voltage);
        parcel.writeString(rssi);
        parcel.writeString(battery);
        parcel.writeString(attack);
        parcel.writeString(pressure);
        parcel.writeString(temperature);
    }
}
