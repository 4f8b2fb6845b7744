/*
 * Models one water meter device record with twenty-four string fields: identity (imei, meterSn,
 * deviceId, productId), location and coordinates, limits, a picture URL, status flags for attack,
 * power, valve, battery and network, and the last reading. It is Parcelable through a fixed
 * positional layout. writeToParcel writes every field in declaration order, and the protected
 * constructor, invoked by CREATOR, reads them back in that order. Numbers and flags stay strings
 * throughout, so any parsing of longitude, latitude or limitValue happens outside this class.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class TcWaterDeviceBean extends ArrayRequest<TcWaterDeviceBean> implements Parcelable {

    public String id;
    public String orgId;
    public String imei;
    public String type;
    public String originalData;
    public String haveValve;
    public String location;
    public String address;
    public String longitude;
    public String latitude;
    public String createdAt;
    public String limitTime;
    public String limitValue;
    public String picUrl;
    public String attackState;
    public String powerDown;
    public String valveFailure;
    public String valveState;
    public String meterReadData;
    public String batteryState;
    public String netStatus;
    public String meterSn;
    public String deviceId;
    public String productId;

    /**
     * With twenty-four positional reads, one insertion made here without the matching write in
     * writeToParcel misaligns every field after it. For example, an extra read added after picUrl
     * would place attackState's value in the new field and shift powerDown's value into
     * attackState.
     */
    protected TcWaterDeviceBean(Parcel in) {
        id = in.readString();
        orgId = in.readString();
        imei = in.readString();
        type = in.readString();
        originalData = in.readString();
        haveValve = in.readString();
        location = in.readString();
        address = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        createdAt = in.readString();
        limitTime = in.readString();
        limitValue = in.readString();
        picUrl = in.readString();
        attackState = in.readString();
        powerDown = in.readString();
        valveFailure = in.readString();
        valveState = in.readString();
        meterReadData = in.readString();
        batteryState = in.readString();
        netStatus = in.readString();
        meterSn = in.readString();
        deviceId = in.readString();
        productId = in.readString();
    }

    public static final Creator<TcWaterDeviceBean> CREATOR = new Creator<TcWaterDeviceBean>() {
        @Override
        public TcWaterDeviceBean createFromParcel(Parcel in) {
            return new TcWaterDeviceBean(in);
        }

        @Override
        public TcWaterDeviceBean[] newArray(int size) {
            return new TcWaterDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write sequence defines the parcel layout and must stay identical to the
        // constructor's read sequence.
        parcel.writeString(id);
        parcel.writeString(orgId);
        parcel.writeString(imei);
        parcel.writeString(type);
        parcel.writeString(originalData);
        parcel.writeString(haveValve);
        parcel.writeString(location);
        parcel.writeString(address);
        parcel.writeString(longitude);
        parcel.writeString(latitude);
        parcel.writeString(createdAt);
        parcel.writeString(limitTime);
        parcel.writeString(limitValue);
        parcel.writeString(picUrl);
        parcel.writeString(attackState);
        parcel.writeString(powerDown);
        parcel.writeString(valveFailure);
        parcel.writeString(valveState);
        parcel.writeString(meterReadData);
        parcel.writeString(batteryState);
        parcel.writeString(netStatus);
        parcel.writeString(meterSn);
        parcel.writeString(deviceId);
        parcel.writeString(productId);
    }
}
