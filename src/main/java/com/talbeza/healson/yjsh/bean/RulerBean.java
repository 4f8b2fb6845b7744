/*
 * Holds one rule record as strings: a device type and organisation, plus a date rule, a number
 * rule, their rule types and a switch type. Instances come either from a Parcel, which restores
 * all eight fields in writeToParcel order, or from the five-argument constructor, which builds a
 * rule locally. RulerGetPage holds a list of these.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class RulerBean extends ArrayRequest<RulerBean> implements Parcelable {

    public String id;
    public String devicetype;
    public String orgId;
    public String daterule;
    public String dateruletype;
    public String numblerule;
    public String numbleruletype;
    public String switchtype;

    /**
     * Public; reads all eight strings in the exact order writeToParcel writes them.
     */
    public RulerBean(Parcel in) {
        id = in.readString();
        devicetype = in.readString();
        orgId = in.readString();
        daterule = in.readString();
        dateruletype = in.readString();
        numblerule = in.readString();
        numbleruletype = in.readString();
        switchtype = in.readString();
    }

    /**
     * Sets only the five rule fields, so id, devicetype and orgId stay null. writeToParcel still
     * emits those three, and a parcel round trip restores them as null.
     */
    public RulerBean(String daterule, String dateruletype, String numblerule, String numbleruletype, String switchtype) {
        this.daterule = daterule;
        this.dateruletype = dateruletype;
        this.numblerule = numblerule;
        this.numbleruletype = numbleruletype;
        this.switchtype = switchtype;
    }

    public static final Creator<RulerBean> CREATOR = new Creator<RulerBean>() {
        @Override
        public RulerBean createFromParcel(Parcel in) {
            return new RulerBean(in);
        }

        @Override
        public RulerBean[] newArray(int size) {
            return new RulerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(devicetype);
        parcel.writeString(orgId);
        parcel.writeString(daterule);
        parcel.writeString(dateruletype);
        parcel.writeString(numblerule);
        parcel.writeString(numbleruletype);
        parcel.writeString(switchtype);
    }
}
