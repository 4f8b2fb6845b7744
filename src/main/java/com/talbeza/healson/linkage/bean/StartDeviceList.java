/*
 * Holds one start device of a linkage gateway and crosses Activity boundaries as a Parcelable.
 * TiaoJianAdapter matches these by subdeviceId and puts the chosen one into the "bean" extra for
 * DeviceTiaojianActivity. writeToParcel and the Parcel constructor handle thirteen string fields
 * in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.talbeza.healson.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class StartDeviceList extends ArrayRequest<StartDeviceList> implements Parcelable {
    /**
     * The empty public constructor leaves every field null, for instances not built from a Parcel.
     */
    public  StartDeviceList(){

    }

    public String id;
    public String orgid;
    public String uid;
    public String subdeviceId;
    public String gatewayId;
    public String picUrl;
    public String model;
    public String location;
    public String gatewayLocation;
    public String gatewayAddress;
    public String typeName;
    public String sys_state;
    /**
     * delay is written and read last, so any copy rebuilt from a Parcel, such as the "bean"
     * extra, keeps its delay.
     */
    public String delay;

    /**
     * Each writeString pairs with the readString at the same place in the Parcel constructor. A
     * new field must go at the same position in both, or later fields read the wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orgid);
        dest.writeString(this.uid);
        dest.writeString(this.subdeviceId);
        dest.writeString(this.gatewayId);
        dest.writeString(this.picUrl);
        dest.writeString(this.model);
        dest.writeString(this.location);
        dest.writeString(this.gatewayLocation);
        dest.writeString(this.gatewayAddress);
        dest.writeString(this.typeName);
        dest.writeString(this.sys_state);
        dest.writeString(this.delay);
    }

    protected StartDeviceList(Parcel in) {
        this.id = in.readString();
        this.orgid = in.readString();
        this.uid = in.readString();
        this.subdeviceId = in.readString();
        this.gatewayId = in.readString();
        this.picUrl = in.readString();
        this.model = in.readString();
        this.location = in.readString();
        this.gatewayLocation = in.readString();
        this.gatewayAddress = in.readString();
        this.typeName = in.readString();
        this.sys_state = in.readString();
        this.delay = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StartDeviceList> CREATOR = new Creator<StartDeviceList>() {
        @Override
        public StartDeviceList createFromParcel(Parcel source) {
            return new StartDeviceList(source);
        }

        @Override
        public StartDeviceList[] newArray(int size) {
            return new StartDeviceList[size];
        }
    };
}
