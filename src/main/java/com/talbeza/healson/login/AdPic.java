/*
 * Holds two strings, an image URL and a description, and extends ArrayRequest typed on itself. As
 * a Parcelable it writes both strings and rebuilds them through CREATOR, which calls the Parcel
 * constructor.
 */
package com.talbeza.healson.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.load.ArrayRequest;

public class AdPic extends ArrayRequest<AdPic> implements Parcelable{
	private String imgUrl;
	private String desc;
	
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgUrl);
		dest.writeString(desc);
	}

	public static final Parcelable.Creator<AdPic> CREATOR = new Creator<AdPic>() {

		@Override
		public AdPic[] newArray(int size) {
			return new AdPic[size];
		}

		@Override
		public AdPic createFromParcel(Parcel source) {
			return new AdPic(source);
		}
	};
	

	public AdPic() {
		super();
	}

	/**
	 * Reads the strings in the order writeToParcel wrote them. Changing one order without the
	 * other would swap imgUrl and desc.
	 */
	public AdPic(Parcel source) {
		imgUrl = source.readString();
		desc = source.readString();
	}

}
