/*
 * Holds one alarm record as eleven public strings and passes it between components as a Parcel.
 * The protected constructor reads the strings in the same order that writeToParcel writes them.
 * CREATOR rebuilds single records and arrays from a Parcel.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class AlermMessageBean extends ArrayRequest<AlermMessageBean> implements Parcelable {
    public String id;
    public String deviceid;
    public String uid;
    public String orgId;
    public String alermType;
    public String address;
    public String deviceAddress;
    public String alermDate;
    public String handlestatus;
    public String inforDetails;
    public String model;

    /**
     * This is the only declared constructor, so it is the one CREATOR uses; its reads must mirror
     * the writes below one for one, with id first and model last.
     */
    protected AlermMessageBean(Parcel in) {
        id = in.readString();
        deviceid = in.readString();
        uid = in.readString();
        orgId = in.readString();
        alermType = in.readString();
        address = in.readString();
        deviceAddress = in.readString();
        alermDate = in.readString();
        handlestatus = in.readString();
        inforDetails = in.readString();
        model = in.readString();
    }


    /**
     * A field added here must be read at the same position in the constructor above, or each field
     * read after it gets its neighbour's value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(deviceid);
        dest.writeString(uid);
        dest.writeString(orgId);
        dest.writeString(alermType);
        dest.writeString(address);
        dest.writeString(deviceAddress);
        dest.writeString(alermDate);
        dest.writeString(handlestatus);
        dest.writeString(inforDetails);
        dest.writeString(model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlermMessageBean> CREATOR = new Creator<AlermMessageBean>() {
        @Override
        public AlermMessageBean createFromParcel(Parcel in) {
            return new AlermMessageBean(in);
        }

        @Override
        public AlermMessageBean[] newArray(int size) {
            return new AlermMessageBean[size];
        }
    };
}
