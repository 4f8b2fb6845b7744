/*
 * Holds one category tab, an int id and a display name, and parcels them in that order.
 * writeToParcel writes the int and then the string, and the Parcel constructor reads them back the
 * same way.
 */
package com.talbeza.healson.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类标签(资讯/社区/产品的频道)
 */
public class TabCategory implements Parcelable {

	/**
	 * Numeric key of the category; name holds its label text.
	 */
	private int id;
	private String name;

	public TabCategory() {
	}

	protected TabCategory(Parcel in) {
		id = in.readInt();
		name = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
	}

	public static final Creator<TabCategory> CREATOR = new Creator<TabCategory>() {
		@Override
		public TabCategory createFromParcel(Parcel in) {
			return new TabCategory(in);
		}

		@Override
		public TabCategory[] newArray(int size) {
			return new TabCategory[size];
		}
	};
}
