/*
 * Carries one ac-side device of a linkage rule and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the nine string fields in the same
 * order, with delay placed between acstate_name and picUrl rather than in declaration order.
 * CREATOR rebuilds single instances and arrays.
 */
package com.talbeza.healson.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

public class AcBean extends ObjectRequest<AcBean> implements Parcelable {
    public String id;
    public String acSubDeviceId;
    public String acDeviceType;
    public String acDeviceName;
    public String acAlermState;
    public String acstate_name;
    public String picUrl;
    public String acLocation;
    public String delay;



    public AcBean(Parcel in) {
        id = in.readString();
        acSubDeviceId = in.readString();
        acDeviceType = in.readString();
        acDeviceName = in.readString();
        acAlermState = in.readString();
        acstate_name = in.readString();
        // Reads must follow the write order exactly: moving delay here without moving it in
        // writeToParcel would shift delay, picUrl and acLocation into each other's fields.
        delay = in.readString();
        picUrl = in.readString();
        acLocation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(acSubDeviceId);
        dest.writeString(acDeviceType);
        dest.writeString(acDeviceName);
        dest.writeString(acAlermState);
        dest.writeString(acstate_name);
        dest.writeString(delay);
        dest.writeString(picUrl);
        dest.writeString(acLocation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AcBean> CREATOR = new Creator<AcBean>() {
        @Override
        public AcBean createFromParcel(Parcel in) {
            return new AcBean(in);
        }

        @Override
        public AcBean[] newArray(int size) {
            return new AcBean[size];
        }
    };
}
