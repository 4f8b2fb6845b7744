/*
 * Value holder for one blood pressure reading, filled field by field. BPRawDataParser.decodeRecord
 * sets the date, time, pressures, pulse and an empty memo, and sets no IHB or user ID, so those
 * keep their defaults. toString builds a one-line summary from the fields.
 */
package com.norvefen.tools.bp;

/**
 * One blood pressure reading: date "yyyyMMdd", time "HH:mm", pressures in mmHg, pulse per minute,
 * the irregular heart beat flag and the meter user.
 */
public class BPRecord {

	private String strDate = "";
	private String strTime = "";
	private int iSystolic;
	private int iDiastolic;
	private int iPulse;
	/**
	 * Nonzero marks an irregular heart beat, and toString then adds " IHB".
	 */
	private int iIHB;
	/**
	 * toString appends this last, directly after the other text with no separating space.
	 */
	private String strMemo = "";
	/**
	 * toString names the user only when this is non-empty.
	 */
	private String strUserID = "";

	public String getDate() {
		return strDate;
	}

	public void setDate(String date) {
		strDate = date;
	}

	public String getTime() {
		return strTime;
	}

	public void setTime(String time) {
		strTime = time;
	}

	public int getSystolic() {
		return iSystolic;
	}

	public void setSystolic(int systolic) {
		iSystolic = systolic;
	}

	public int getDiastolic() {
		return iDiastolic;
	}

	public void setDiastolic(int diastolic) {
		iDiastolic = diastolic;
	}

	public int getPulse() {
		return iPulse;
	}

	public void setPulse(int pulse) {
		iPulse = pulse;
	}

	public void setIHB(int ihb) {
		iIHB = ihb;
	}

	public void setMemo(String memo) {
		strMemo = memo;
	}

	public void setUserID(String userID) {
		strUserID = userID;
	}

	@Override
	public String toString() {
		return strDate + " " + strTime + " " + iSystolic + "/" + iDiastolic + " pulse " + iPulse
				+ (iIHB != 0 ? " IHB" : "") + (strUserID.length() > 0 ? " user " + strUserID : "") + strMemo;
	}
}
