/*
 * Parcelable holder for one typed message, carrying six string fields between components.
 */
package com.talbeza.healson.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class TypeMessageBean extends ArrayRequest<TypeMessageBean> implements Parcelable {

    public String id;
    public String type;
    public String title;
    public String content;
    public String status;
    public String operateDate;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected TypeMessageBean(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        content = in.readString();
        status = in.readString();
        operateDate = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays of this type from a parcel.
     */
    public static final Creator<TypeMessageBean> CREATOR = new Creator<TypeMessageBean>() {
        @Override
        public TypeMessageBean createFromParcel(Parcel in) {
            return new TypeMessageBean(in);
        }

        @Override
        public TypeMessageBean[] newArray(int size) {
            return new TypeMessageBean[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(status);
        dest.writeString(operateDate);
    }
}
