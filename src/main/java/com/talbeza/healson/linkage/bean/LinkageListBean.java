/*
 * Represents one linkage rule with its id, condition, state, serial number and gateway, plus a
 * TrBean list and an AcBean list, and passes as a Parcelable. The five strings are written first,
 * then tr, then ac. The Parcel constructor reads them back in that order, using each element
 * type's CREATOR.
 */
package com.talbeza.healson.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

import java.util.List;

public class LinkageListBean extends ArrayRequest<LinkageListBean> implements Parcelable {

    public String id;
    public String condition;
    public String state;
    public String serialNum;
    public String gatewayId;
    public List<TrBean> tr;
    public List<AcBean> ac;

    protected LinkageListBean(Parcel in) {
        id = in.readString();
        condition = in.readString();
        state = in.readString();
        serialNum = in.readString();
        gatewayId = in.readString();
        tr = in.createTypedArrayList(TrBean.CREATOR);
        ac = in.createTypedArrayList(AcBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(condition);
        dest.writeString(state);
        dest.writeString(serialNum);
        dest.writeString(gatewayId);
        // writeTypedList records a null list as a marker and createTypedArrayList turns it back
        // into null, so a missing tr or ac stays null instead of becoming empty.
        dest.writeTypedList(tr);
        dest.writeTypedList(ac);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LinkageListBean> CREATOR = new Creator<LinkageListBean>() {
        @Override
        public LinkageListBean createFromParcel(Parcel in) {
            return new LinkageListBean(in);
        }

        @Override
        public LinkageListBean[] newArray(int size) {
            return new LinkageListBean[size];
        }
    };
}
