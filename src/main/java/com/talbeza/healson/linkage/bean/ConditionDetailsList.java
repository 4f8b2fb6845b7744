/*
 * Describes one selectable condition state, holding server fields plus an isChoose selection flag,
 * and travels as a Parcelable. Only the eight string fields are written to a Parcel. isChoose is
 * not written, so every copy rebuilt from a Parcel starts unselected.
 */
package com.talbeza.healson.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class ConditionDetailsList extends ArrayRequest<ConditionDetailsList> implements Parcelable {


    public String id;
    public String state_id;
    public String state_name;
    public String type_id;
    public String s_fault;
    public String parts_address_pass;
    public String is_parts_address_pass;
    public String gateway_type;
    public boolean isChoose = false;



    protected ConditionDetailsList(Parcel in) {
        id = in.readString();
        state_id = in.readString();
        state_name = in.readString();
        type_id = in.readString();
        s_fault = in.readString();
        parts_address_pass = in.readString();
        is_parts_address_pass = in.readString();
        gateway_type = in.readString();
        isChoose = false;
    }

    /**
     * Builds an entry from just a state id, a name and a selection; id, type_id, s_fault, the two
     * address-pass fields and gateway_type stay null and are written as null strings if the entry
     * is parcelled.
     */
    public ConditionDetailsList(String state_id, String state_name, boolean isChoose) {
        this.state_id = state_id;
        this.state_name = state_name;
        this.isChoose = isChoose;
    }




    /**
     * The field order here must match the Parcel constructor one to one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(state_id);
        dest.writeString(state_name);
        dest.writeString(type_id);
        dest.writeString(s_fault);
        dest.writeString(parts_address_pass);
        dest.writeString(is_parts_address_pass);
        dest.writeString(gateway_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConditionDetailsList> CREATOR = new Creator<ConditionDetailsList>() {
        @Override
        public ConditionDetailsList createFromParcel(Parcel in) {
            return new ConditionDetailsList(in);
        }

        @Override
        public ConditionDetailsList[] newArray(int size) {
            return new ConditionDetailsList[size];
        }
    };
}
