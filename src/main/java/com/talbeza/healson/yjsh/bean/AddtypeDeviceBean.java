/*
 * Describes one device entry with public string fields and carries it between components as a
 * Parcel. All thirty-two fields are written and read as strings in one fixed sequence, so the
 * Parcel constructor and writeToParcel must list them identically. The two-argument constructor
 * fills only a count and a type name, and the empty constructor leaves every field null.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

public class AddtypeDeviceBean extends ObjectRequest<AddtypeDeviceBean> implements Parcelable {
    public String id;
    public String operateUid;
    public String gwId;
    public String deviceId;
    public String devId;
    public String model;
    public String name;
    public String picUrl;
    public String count;
    public String typeName;
    public String status;
    public String powerremaining;
    public String gatewayName;
    public String operateDate;
    public String address;
    public String longitude;
    public String latitude;
    public String daterule;
    public String dateruletype;
    public String numblerule;
    public String numbleruletype;
    public String switchtype;

    /**
     * Only count and typeName are set here; every other field stays null and is written to a
     * Parcel as null.
     */
    public AddtypeDeviceBean( String count, String typeName) {
        this.count = count;
        this.typeName = typeName;
    }


    /**
     * The fields declared below also come after switchtype in the Parcel sequence, but
     * gatewayAddress, gatewayLocation and gatewayId are sent in a different order from their
     * declaration.
     */
    public String location;
    public String is_line;
    public String parts_state_str;
    public String deviceType;
    public String subdeviceId;
    public String gatewayId;
    public String gatewayLocation;
    public String gatewayAddress;
    public String sys_state;
    public String parts_state;

    /**
     * Reads the thirty-two strings in the order writeToParcel writes them; readString returns null
     * for a field that was written as null, so missing values survive the round trip.
     */
    public AddtypeDeviceBean(Parcel in) {
        id = in.readString();
        operateUid = in.readString();
        gwId = in.readString();
        deviceId = in.readString();
        devId = in.readString();
        model = in.readString();
        name = in.readString();
        picUrl = in.readString();
        count = in.readString();
        typeName = in.readString();
        status = in.readString();
        powerremaining = in.readString();
        gatewayName = in.readString();
        operateDate = in.readString();
        address = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        daterule = in.readString();
        dateruletype = in.readString();
        numblerule = in.readString();
        numbleruletype = in.readString();
        switchtype = in.readString();
        location = in.readString();
        is_line = in.readString();
        parts_state_str = in.readString();
        deviceType = in.readString();
        // gatewayAddress, gatewayLocation and gatewayId are read in this order to match the
        // writes; reordering either side would swap their values.
        gatewayAddress = in.readString();
        gatewayLocation = in.readString();
        gatewayId = in.readString();
        parts_state = in.readString();
        subdeviceId = in.readString();
        sys_state = in.readString();
    }
    public AddtypeDeviceBean(){

    }

    /**
     * A field added to the class needs a write here and a read at the same position in the Parcel
     * constructor, or every later field shifts by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(operateUid);
        dest.writeString(gwId);
        dest.writeString(deviceId);
        dest.writeString(devId);
        dest.writeString(model);
        dest.writeString(name);
        dest.writeString(picUrl);
        dest.writeString(count);
        dest.writeString(typeName);
        dest.writeString(status);
        dest.writeString(powerremaining);
        dest.writeString(gatewayName);
        dest.writeString(operateDate);
        dest.writeString(address);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(daterule);
        dest.writeString(dateruletype);
        dest.writeString(numblerule);
        dest.writeString(numbleruletype);
        dest.writeString(switchtype);
        dest.writeString(location);
        dest.writeString(is_line);
        dest.writeString(parts_state_str);
        dest.writeString(deviceType);
        dest.writeString(gatewayAddress);
        dest.writeString(gatewayLocation);
        dest.writeString(gatewayId);
        dest.writeString(parts_state);
        dest.writeString(subdeviceId);
        dest.writeString(sys_state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddtypeDeviceBean> CREATOR = new Creator<AddtypeDeviceBean>() {
        @Override
        public AddtypeDeviceBean createFromParcel(Parcel in) {
            return new AddtypeDeviceBean(in);
        }

        @Override
        public AddtypeDeviceBean[] newArray(int size) {
            return new AddtypeDeviceBean[size];
        }
    };
}
