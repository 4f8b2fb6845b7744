/*
 * Parcelable request type holding one string value so it can travel between Android components.
 * CREATOR rebuilds instances through the protected constructor.
 */
package com.talbeza.healson.yjsh;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ObjectRequest;

public class GetGwState extends ObjectRequest<GetGwState> implements Parcelable {
	public String value;

	/**
	 * Must read fields in the same order that writeToParcel writes them, which is only the string
	 * value.
	 */
	protected GetGwState(Parcel in) {
		value = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GetGwState> CREATOR = new Creator<GetGwState>() {
		@Override
		public GetGwState createFromParcel(Parcel in) {
			return new GetGwState(in);
		}

		@Override
		public GetGwState[] newArray(int size) {
			return new GetGwState[size];
		}
	};
}
