package com.norvefen.tools.bg;

/**
 * One glucose reading: date "yyyyMMdd", time "HH:mm", value in mg/dL and mmol/L, and the meal
 * flag (1 = before a meal, 2 = after a meal, otherwise none).
 */
public class BGRecord {

	private String strDate = "";
	private String strTime = "";
	private int iMGDL;
	private float fMMOL;
	private int iACPC;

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

	public int getMGDL() {
		return iMGDL;
	}

	public void setMGDL(int mgdl) {
		iMGDL = mgdl;
	}

	public float getMMOL() {
		return fMMOL;
	}

	public void setMMOL(float mmol) {
		fMMOL = mmol;
	}

	public int getACPC() {
		return iACPC;
	}

	public void setACPC(int acpc) {
		iACPC = acpc;
	}

	@Override
	public String toString() {
		return strDate + " " + strTime + " " + iMGDL + "mg/dL " + fMMOL + "mmol/L acpc " + iACPC;
	}
}
