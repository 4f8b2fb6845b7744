/*
 * Wraps a list of OnLineGateWayBean sub-devices and parcels it as a typed list, handing each
 * element to OnLineGateWayBean.CREATOR.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class TcxfDeviceBean extends ObjectRequest<TcxfDeviceBean> implements Parcelable {


    public List<OnLineGateWayBean> subDeviceList;

    protected TcxfDeviceBean(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so subDeviceList can
        // still be null after unparceling.
        subDeviceList = in.createTypedArrayList(OnLineGateWayBean.CREATOR);
    }

    public static final Creator<TcxfDeviceBean> CREATOR = new Creator<TcxfDeviceBean>() {
        @Override
        public TcxfDeviceBean createFromParcel(Parcel in) {
            return new TcxfDeviceBean(in);
        }

        @Override
        public TcxfDeviceBean[] newArray(int size) {
            return new TcxfDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(subDeviceList);
    }
}
