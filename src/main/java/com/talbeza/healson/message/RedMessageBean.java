/*
 * Holds one unread message record as six string fields, built on ArrayRequest typed on itself, and
 * can be written to and read from a Parcel.
 */
package com.talbeza.healson.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 未读数据
 */
public class RedMessageBean extends ArrayRequest<RedMessageBean> implements Parcelable {
    public String id;
    public String status;
    public String type;
    public String cDate;
    public String content;
    public String updatedAt;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every value into the wrong field.
     */
    protected RedMessageBean(Parcel in) {
        id = in.readString();
        status = in.readString();
        type = in.readString();
        cDate = in.readString();
        content = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(cDate);
        dest.writeString(content);
        dest.writeString(updatedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays of instances from
     * a Parcel.
     */
    public static final Creator<RedMessageBean> CREATOR = new Creator<RedMessageBean>() {
        @Override
        public RedMessageBean createFromParcel(Parcel in) {
            return new RedMessageBean(in);
        }

        @Override
        public RedMessageBean[] newArray(int size) {
            return new RedMessageBean[size];
        }
    };
}
