/*
 * Defines one parcelable blood-fat record: four integer identifiers, four float readings, and two
 * date strings. Instances travel between screens through a Parcel; writeToParcel and the Parcel
 * constructor must keep the same field order. compareTo sorts records by check_date, newest first.
 * This sort order is what the archive factory and list adapter rely on.
 */
package com.talbeza.healson.archive.bloodfat;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

/**
 * Serves as a response item type for ArrayRequest, as an Intent extra through Parcelable, and as a
 * sortable element through Comparable.
 */
public class BloodFat  extends ArrayRequest<BloodFat>implements Parcelable,Comparable<BloodFat> {
    private int id;
    private int uid;
    private int fid;
    private int relationuid;
    /**
     * The four float readings are treated as missing by the screens when they are zero or
     * negative, so zero doubles as "not measured".
     */
    private float tcho;
    private float tg;
    private float ldl;
    private float hdl;
    /**
     * The check date is stored as text. It is used both for display and as the sort key in
     * compareTo.
     */
    private String check_date;
    private String operate_date;

    public BloodFat() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getRelationuid() {
        return relationuid;
    }

    public void setRelationuid(int relationuid) {
        this.relationuid = relationuid;
    }

    public float getTcho() {
        return tcho;
    }

    public void setTcho(float tcho) {
        this.tcho = tcho;
    }

    public float getTg() {
        return tg;
    }

    public void setTg(float tg) {
        this.tg = tg;
    }

    public float getLdl() {
        return ldl;
    }

    public void setLdl(float ldl) {
        this.ldl = ldl;
    }

    public float getHdl() {
        return hdl;
    }

    public void setHdl(float hdl) {
        this.hdl = hdl;
    }

    public String getCheck_date() {
        return check_date;
    }

    public void setCheck_date(String check_date) {
        this.check_date = check_date;
    }

    public String getOperate_date() {
        return operate_date;
    }

    public void setOperate_date(String operate_date) {
        this.operate_date = operate_date;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeInt(fid);
        dest.writeInt(relationuid);
        dest.writeFloat(tcho);
        dest.writeFloat(tg);
        dest.writeFloat(ldl);
        dest.writeFloat(hdl);
        dest.writeString(check_date);
        dest.writeString(operate_date);
    }

    /**
     * Required by Android to rebuild records from a Parcel. It is used when the detail screen
     * reads the list passed in its Intent.
     */
    public static final Parcelable.Creator<BloodFat> CREATOR = new Creator<BloodFat>() {
        @Override
        public BloodFat[] newArray(int size) {
            return new BloodFat[size];
        }

        @Override
        public BloodFat createFromParcel(Parcel source) {
            return new BloodFat(source);
        }
    };

    public BloodFat(Parcel parcel) {
        super();
        id = parcel.readInt();
        uid = parcel.readInt();
        fid = parcel.readInt();
        relationuid = parcel.readInt();
        tcho = parcel.readFloat();
        tg = parcel.readFloat();
        ldl = parcel.readFloat();
        hdl = parcel.readFloat();
        check_date = parcel.readString();
        operate_date = parcel.readString();
    }
    @Override
    public int compareTo(BloodFat another) {
        // Compares the argument's date against this one's, reversing natural string order so later
        // dates sort first. For example, "2020-05-01" sorts before "2020-04-30". Both dates must
        // be non-null, and the result follows character order of the stored text.
        return another.getCheck_date().compareTo(getCheck_date());
    }
}
