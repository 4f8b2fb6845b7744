/*
 * Consumption category made of a code number and a display name, extending ArrayRequest with its
 * own type. It is Parcelable so that ConsumptionTypeAdpater can put a whole list of categories
 * into a Bundle for TotalServiceActivity.
 */
package com.talbeza.healson.consumption.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class TypeForConsumptionBean extends ArrayRequest<TypeForConsumptionBean> implements Parcelable {
    public String codeNo;
    public String codeName;

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    /**
     * Android uses CREATOR to rebuild the beans, and arrays of them, when the Bundle is read back.
     */
    public static final Creator<TypeForConsumptionBean> CREATOR = new Creator<TypeForConsumptionBean>() {
        @Override
        public TypeForConsumptionBean[] newArray(int size) {
            return new TypeForConsumptionBean[size];
        }

        @Override
        public TypeForConsumptionBean createFromParcel(Parcel source) {
            return new TypeForConsumptionBean(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads back in exactly this order, codeNo then codeName. Adding a
        // field means changing both places the same way, and inherited ArrayRequest state is not
        // written.
        dest.writeString(codeNo);
        dest.writeString(codeName);
    }

    public TypeForConsumptionBean(Parcel source) {
        codeNo = source.readString();
        codeName = source.readString();
    }
}
