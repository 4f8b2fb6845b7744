/*
 * Carries one message record of thirteen strings as an element type of ArrayRequest: device, user,
 * organisation, alarm type, location, time, handling status and value. It is Parcelable, and
 * serialisation is purely positional. writeToParcel emits the fields in one fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them in that same order.
 */
package com.talbeza.healson.yjsh.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class OrdinaryMessageBean extends ArrayRequest<OrdinaryMessageBean> implements Parcelable {

    public String deviceName;
    public String id;
    public String deviceid;
    public String uid;
    public String orgId;
    public String alermType;
    public String address;
    public String zone;
    public String updatetime;
    public String handlestatus;
    public String propertyValue;
    public String model;
    public String name;

    /**
     * Protected, so outside code gets instances from a parcel only through
     * CREATOR.createFromParcel. The read order must match writeToParcel field for field; for
     * example, swapping the uid and orgId reads here alone would put each value into the other's
     * field.
     */
    protected OrdinaryMessageBean(Parcel in) {
        deviceName = in.readString();
        id = in.readString();
        deviceid = in.readString();
        uid = in.readString();
        orgId = in.readString();
        alermType = in.readString();
        address = in.readString();
        zone = in.readString();
        updatetime = in.readString();
        handlestatus = in.readString();
        propertyValue = in.readString();
        model = in.readString();
        name = in.readString();
    }

    public static final Creator<OrdinaryMessageBean> CREATOR = new Creator<OrdinaryMessageBean>() {
        @Override
        public OrdinaryMessageBean createFromParcel(Parcel in) {
            return new OrdinaryMessageBean(in);
        }

        @Override
        public OrdinaryMessageBean[] newArray(int size) {
            // Only allocates the array; every slot stays null until it is filled.
            return new OrdinaryMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null fields are written as a null marker and read back as null, not as empty strings.
        parcel.writeString(deviceName);
        parcel.writeString(id);
        parcel.writeString(deviceid);
        parcel.writeString(uid);
        parcel.writeString(orgId);
        parcel.writeString(alermType);
        parcel.writeString(address);
        parcel.writeString(zone);
        parcel.writeString(updatetime);
        parcel.writeString(handlestatus);
        parcel.writeString(propertyValue);
        parcel.writeString(model);
        parcel.writeString(name);
    }
}
