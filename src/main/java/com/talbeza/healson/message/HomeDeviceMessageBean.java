/*
 * Holds a plain device message (id, title, content, creation date) that can be passed through a
 * Parcel. writeToParcel and the protected constructor walk the four strings in the same order, and
 * CREATOR rebuilds instances from that order.
 */
package com.talbeza.healson.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class HomeDeviceMessageBean extends ArrayRequest<HomeDeviceMessageBean> implements Parcelable {

    public String id;
    public String title;
    public String content;
    public String cDate;

    /**
     * Field order must match writeToParcel, otherwise the values land in the wrong fields.
     */
    protected HomeDeviceMessageBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        cDate = in.readString();
    }

    public static final Creator<HomeDeviceMessageBean> CREATOR = new Creator<HomeDeviceMessageBean>() {
        @Override
        public HomeDeviceMessageBean createFromParcel(Parcel in) {
            return new HomeDeviceMessageBean(in);
        }

        @Override
        public HomeDeviceMessageBean[] newArray(int size) {
            return new HomeDeviceMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(cDate);
    }
}
