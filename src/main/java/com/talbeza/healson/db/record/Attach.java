/*
 * Parcelable holder for one attachment: id is the stored attachid value, path is the file path,
 * and mraid is the id of the T_mdcrecdattach row it was read from. MdcRecdDBServer later uses
 * mraid to match that row when updating or deleting it.
 */
package com.talbeza.healson.db.record;

import android.os.Parcel;
import android.os.Parcelable;

public class Attach implements Parcelable {
	public static final int TYPE_LOCAL = 0;
	public static final int TYPE_DELETE = -1;
	private int id;
	private String path;
	private int mraid;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getMraid() {
		return mraid;
	}
	public void setMraid(int mraid) {
		this.mraid = mraid;
	}
	public static final Parcelable.Creator<Attach> CREATOR = new Creator<Attach>() {
		
		@Override
		public Attach[] newArray(int size) {
			return new Attach[size];
		}
		
		@Override
		public Attach createFromParcel(Parcel parcel) {
			return new Attach(parcel);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// The write order is id, mraid, path. The Parcel constructor must read the fields in this
		// same order, or they get swapped when the object is rebuilt.
		parcel.writeInt(id);
		parcel.writeInt(mraid);
		parcel.writeString(path);
	}
	
	public Attach() {
	}

	public Attach(Parcel parcel) {
		id = parcel.readInt();
		mraid = parcel.readInt();
		path = parcel.readString();
	}

}
