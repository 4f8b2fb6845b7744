/*
 * Holds one alert-time row from T_alerttime and carries it between Android components as a
 * Parcelable.
 */
package com.talbeza.healson.db.alerttime;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.healson.db.utils.DBFiledAnnotation;

public class AlertTimeCache implements Parcelable {

	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private String hour;
	@DBFiledAnnotation
	private String minute;
	/**
	 * The field name keeps the capital C so that it matches the ClockType column name in
	 * AlertTimeData.
	 */
	@DBFiledAnnotation
	private int ClockType;
	@DBFiledAnnotation
	private int isShow;

	public AlertTimeCache() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public int getClockType() {
		return ClockType;
	}

	public void setClockType(int clockType) {
		ClockType = clockType;
	}
	

	/**
	 * Returns the stored integer flag rather than a boolean, matching the integer isShow column.
	 */
	public int isShow() {
		return isShow;
	}

	public void setShow(int isShow) {
		this.isShow = isShow;
	}

	@Override
	public String toString() {
		return "UserCache [id=" + id + ", hour=" + hour + ", minute=" + minute
				+ ", ClockType=" + ClockType + ", isShow=" + isShow + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the order id, hour, minute, ClockType, isShow. The Parcel constructor
	 * reads them back in that same order, so the two must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(hour);
		dest.writeString(minute);
		dest.writeInt(ClockType);
		dest.writeInt(isShow);
	}

	public AlertTimeCache(Parcel p) {
		id = p.readInt();
		hour = p.readString();
		minute = p.readString();
		ClockType = p.readInt();
		isShow = p.readInt();
	}

	public AlertTimeCache(int id, String hour, String minute,
			int ClockType, int isShow) {
		super();
		this.id = id;
		this.hour = hour;
		this.minute = minute;
		this.ClockType = ClockType;
		this.isShow = isShow;
	}

	/**
	 * The platform uses this to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<AlertTimeCache> CREATOR = new Parcelable.Creator<AlertTimeCache>() {

		@Override
		public AlertTimeCache[] newArray(int size) {
			return new AlertTimeCache[size];
		}

		@Override
		public AlertTimeCache createFromParcel(Parcel p) {
			return new AlertTimeCache(p);
		}
	};
}
