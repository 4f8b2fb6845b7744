package com.norvefen.tools.bp;

import java.util.ArrayList;

/**
 * The records of one user read from a blood pressure meter, oldest first.
 */
public class BPValues {

	private final ArrayList<BPRecord> aRecordList = new ArrayList<BPRecord>();

	public ArrayList<BPRecord> getRecordList() {
		return aRecordList;
	}
}
