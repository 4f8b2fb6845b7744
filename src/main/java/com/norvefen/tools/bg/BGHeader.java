package com.norvefen.tools.bg;

/**
 * Header of a blood glucose meter memory: the number of records, the slot of the oldest record
 * and the display unit (0 = mmol/L, 1 = mg/dL).
 */
public class BGHeader {

	private int iRecords = 0;
	private int iOffsets = 0;
	private int iUnit = 0;

	public int getRecords() {
		return iRecords;
	}

	public void setRecords(int records) {
		iRecords = records;
	}

	public int getOffsets() {
		return iOffsets;
	}

	public void setOffsets(int offsets) {
		iOffsets = offsets;
	}

	public int getUnit() {
		return iUnit;
	}

	public void setUnit(int unit) {
		iUnit = unit;
	}

	@Override
	public String toString() {
		return "BGHeader[records=" + iRecords + ",offset=" + iOffsets + ",unit=" + iUnit + "]";
	}
}
