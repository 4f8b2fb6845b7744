/*
 * Holds one record of meter, concentrator, valve and voltage values as seven public strings, and
 * passes it between components as a Parcel through CREATOR.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class HjWaterRecoverdBean extends ArrayRequest<HjWaterRecoverdBean> implements Parcelable {
    public String concentratorCode;
    public String waterMeterCode;
    public String nowNumber;
    public String valveStatus;
    public String valveFaultStatus;
    public String voltage;
    public String createTime;

    /**
     * This is the only declared constructor; it reads concentratorCode through createTime in the
     * same order that writeToParcel writes them.
     */
    protected HjWaterRecoverdBean(Parcel in) {
        concentratorCode = in.readString();
        waterMeterCode = in.readString();
        nowNumber = in.readString();
        valveStatus = in.readString();
        valveFaultStatus = in.readString();
        voltage = in.readString();
        createTime = in.readString();
    }


    /**
     * voltage and the other values are written as strings exactly as held, with no parsing; a new
     * field must be written here and read in the constructor at matching positions.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(concentratorCode);
        dest.writeString(waterMeterCode);
        dest.writeString(nowNumber);
        dest.writeString(valveStatus);
        dest.writeString(valveFaultStatus);
        dest.writeString(voltage);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HjWaterRecoverdBean> CREATOR = new Creator<HjWaterRecoverdBean>() {
        @Override
        public HjWaterRecoverdBean createFromParcel(Parcel in) {
            return new HjWaterRecoverdBean(in);
        }

        @Override
        public HjWaterRecoverdBean[] newArray(int size) {
            return new HjWaterRecoverdBean[size];
        }
    };
}
