/*
 * Describes one selectable product entry (code title, code number, name and sequence) and parcels
 * six of its seven fields. The isSelect flag lives only in memory and is neither written nor read.
 * An instance rebuilt through CREATOR therefore always starts with isSelect false.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class ProductDeviceBean extends ArrayRequest<ProductDeviceBean> implements Parcelable {

    public String id;
    public String codeTitle;
    public String codeTitleDesc;
    public String codeNo;
    public String codeName;
    public String seqNo;
    /**
     * Selection state kept in memory only; it is not part of the parcel layout.
     */
    public boolean isSelect;

    /**
     * Public, unlike most sibling beans, so callers can build one directly from a Parcel. It reads
     * the six strings in writeToParcel order.
     */
    public ProductDeviceBean(Parcel in) {
        id = in.readString();
        codeTitle = in.readString();
        codeTitleDesc = in.readString();
        codeNo = in.readString();
        codeName = in.readString();
        seqNo = in.readString();
    }

    public static final Creator<ProductDeviceBean> CREATOR = new Creator<ProductDeviceBean>() {
        @Override
        public ProductDeviceBean createFromParcel(Parcel in) {
            return new ProductDeviceBean(in);
        }

        @Override
        public ProductDeviceBean[] newArray(int size) {
            return new ProductDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(codeTitle);
        parcel.writeString(codeTitleDesc);
        parcel.writeString(codeNo);
        parcel.writeString(codeName);
        parcel.writeString(seqNo);
    }
}
