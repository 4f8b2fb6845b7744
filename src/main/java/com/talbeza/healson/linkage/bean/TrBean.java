/*
 * Carries one tr-side device of a linkage rule as a Parcelable: id, type, name, alarm state, state
 * name, picture URL and location. Unlike AcBean it has no delay, and its eight strings are written
 * and read in declaration order. LinkageListBean rebuilds its tr list through CREATOR.
 */
package com.talbeza.healson.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

public class TrBean extends ObjectRequest<TrBean> implements Parcelable {
    public String id;
    public String trSubDeviceId;
    public String trDeviceType;
    public String trDeviceName;
    public String trAlermState;
    public String trstate_name;
    public String picUrl;
    public String trLocation;

    public TrBean(Parcel in) {
        id = in.readString();
        trSubDeviceId = in.readString();
        trDeviceType = in.readString();
        trDeviceName = in.readString();
        trAlermState = in.readString();
        trstate_name = in.readString();
        picUrl = in.readString();
        trLocation = in.readString();
    }

    /**
     * This order must stay in step with the Parcel constructor, because a Parcel stores values by
     * position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(trSubDeviceId);
        dest.writeString(trDeviceType);
        dest.writeString(trDeviceName);
        dest.writeString(trAlermState);
        dest.writeString(trstate_name);
        dest.writeString(picUrl);
        dest.writeString(trLocation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrBean> CREATOR = new Creator<TrBean>() {
        @Override
        public TrBean createFromParcel(Parcel in) {
            return new TrBean(in);
        }

        @Override
        public TrBean[] newArray(int size) {
            return new TrBean[size];
        }
    };
}
