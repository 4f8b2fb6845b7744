package com.norvefen.tools.bg;

import java.util.ArrayList;

/**
 * The records read from a blood glucose meter, oldest first.
 */
public class BGValues {

	private final ArrayList<BGRecord> aRecordList = new ArrayList<BGRecord>();

	public ArrayList<BGRecord> getRecordList() {
		return aRecordList;
	}
}
