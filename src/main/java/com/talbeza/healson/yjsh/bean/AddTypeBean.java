/*
 * Groups seven lists of device entries and passes them between Android components as a Parcel.
 * writeToParcel writes each list in turn with writeTypedList. They are read back in the same order
 * through AddtypeDeviceBean's CREATOR, so the two sequences must stay aligned.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class AddTypeBean extends ObjectRequest<AddTypeBean> implements Parcelable {
    public List<AddtypeDeviceBean> gatewayList;
    public List<AddtypeDeviceBean> deviceList;
    public List<AddtypeDeviceBean> hyList;
    public List<AddtypeDeviceBean> NBWaterMeterList;
    public List<AddtypeDeviceBean> hhGatewayList;
    public List<AddtypeDeviceBean> switchList;
    public List<AddtypeDeviceBean> subDeviceList;

    /**
     * Reads the lists in exactly the order writeToParcel wrote them; a list written as null comes
     * back as null, not as an empty list.
     */
    protected AddTypeBean(Parcel in) {
        gatewayList = in.createTypedArrayList(AddtypeDeviceBean.CREATOR);
        deviceList = in.createTypedArrayList(AddtypeDeviceBean.CREATOR);
        hyList = in.createTypedArrayList(AddtypeDeviceBean.CREATOR);
        NBWaterMeterList = in.createTypedArrayList(AddtypeDeviceBean.CREATOR);
        hhGatewayList = in.createTypedArrayList(AddtypeDeviceBean.CREATOR);
        switchList = in.createTypedArrayList(AddtypeDeviceBean.CREATOR);
        subDeviceList = in.createTypedArrayList(AddtypeDeviceBean.CREATOR);
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or reordering a list here needs the same change in the Parcel
        // constructor, or every later list is read from the wrong data.
        dest.writeTypedList(gatewayList);
        dest.writeTypedList(deviceList);
        dest.writeTypedList(hyList);
        dest.writeTypedList(NBWaterMeterList);
        dest.writeTypedList(hhGatewayList);
        dest.writeTypedList(switchList);
        dest.writeTypedList(subDeviceList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddTypeBean> CREATOR = new Creator<AddTypeBean>() {
        @Override
        public AddTypeBean createFromParcel(Parcel in) {
            return new AddTypeBean(in);
        }

        @Override
        public AddTypeBean[] newArray(int size) {
            return new AddTypeBean[size];
        }
    };
}
