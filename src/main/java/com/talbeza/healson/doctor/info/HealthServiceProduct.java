/*
 * Holds one service product record and moves it between Android components through a Parcel. The
 * record is an integer id, a name, a description, an integer duration and an operate date string.
 * writeToParcel and the Parcel constructor must write and read the five fields in the same order
 * and with the same types. CREATOR is the entry point the platform uses to rebuild instances from
 * that stream.
 */
package com.talbeza.healson.doctor.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务类
 */
public class HealthServiceProduct implements Parcelable{
    /**
     * id  产品ID
     */
    private int id;

    /**
     * serviceName  服务名称
     */
    private String serviceName;

    /**
     * serviceDesc 产品描述
     */
    private String serviceDesc;

    /**
     * serviceDuration 服务时长
     */
    private int serviceDuration;

    /**
     * operateDate 操作时间
     */
    private String operateDate;

    /**
     * Lets the object be built empty and filled through the setters, alongside the Parcel
     * constructor; fields then start at 0 and null.
     */
    public HealthServiceProduct() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public int getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(int serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    /**
     * Platform hook for unparcelling: createFromParcel delegates to the Parcel constructor, and
     * newArray only allocates an array of nulls.
     */
    public static final Creator<HealthServiceProduct> CREATOR = new Creator<HealthServiceProduct>() {
        @Override
        public HealthServiceProduct createFromParcel(Parcel source) {
            return new HealthServiceProduct(source);
        }

        @Override
        public HealthServiceProduct[] newArray(int size) {
            return new HealthServiceProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: int, String, String, int, String. A new field must be
        // appended here and at the same position in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(serviceName);
        dest.writeString(serviceDesc);
        dest.writeInt(serviceDuration);
        dest.writeString(operateDate);
    }
    public HealthServiceProduct(Parcel source){
        // Reads back in exactly the write order; a mismatch would shift every later field.
        this.id = source.readInt();
        this.serviceName = source.readString();
        this.serviceDesc = source.readString();
        this.serviceDuration = source.readInt();
        this.operateDate = source.readString();
    }
}
