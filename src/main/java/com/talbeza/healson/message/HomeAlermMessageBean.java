/*
 * Carries one device alarm record as fifteen string fields and lets it pass between Android
 * components through a Parcel. writeToParcel and the Parcel constructor handle the fields in the
 * same fixed order, from id through cDate. Unmarshalling goes through CREATOR, which calls the
 * protected constructor. The class also extends ArrayRequest, typed on itself.
 */
package com.talbeza.healson.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

/**
 * 消息表
 */

public class HomeAlermMessageBean extends ArrayRequest<HomeAlermMessageBean> implements Parcelable {
    public String id;
    public String deviceid;
    public String alermType;//设备报警提醒1：血压2：血糖3：心电
    public String model;//设备类型
    public String modelName;//设备类型名
    public String address;
    public String deviceAddress;//设备创建地址
    public String longitude;//创建地址的经度
    public String latitude;//创建地址的纬度
    public String deviceName;//设备名
    public String alermDate;//报警时间
    public String inforDetails;//提供更详细的叙述设备报警提醒的具体长度
    public String status;//异常值数量
    public String faultMessage;//告警内容
    public String cDate;//创建时间

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later value into the wrong field. readString gives
     * back null for a field that was written as null.
     */
    protected HomeAlermMessageBean(Parcel in) {
        id = in.readString();
        deviceid = in.readString();
        alermType = in.readString();
        model = in.readString();
        modelName = in.readString();
        address = in.readString();
        deviceAddress = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        deviceName = in.readString();
        alermDate = in.readString();
        inforDetails = in.readString();
        status = in.readString();
        faultMessage = in.readString();
        cDate = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray lets typed arrays
     * of this bean be unparcelled.
     */
    public static final Creator<HomeAlermMessageBean> CREATOR = new Creator<HomeAlermMessageBean>() {
        @Override
        public HomeAlermMessageBean createFromParcel(Parcel in) {
            return new HomeAlermMessageBean(in);
        }

        @Override
        public HomeAlermMessageBean[] newArray(int size) {
            return new HomeAlermMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(deviceid);
        dest.writeString(alermType);
        dest.writeString(model);
        dest.writeString(modelName);
        dest.writeString(address);
        dest.writeString(deviceAddress);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(deviceName);
        dest.writeString(alermDate);
        dest.writeString(inforDetails);
        dest.writeString(status);
        dest.writeString(faultMessage);
        dest.writeString(cDate);
    }
}
