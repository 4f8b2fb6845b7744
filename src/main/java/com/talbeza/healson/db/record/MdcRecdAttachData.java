/*
 * Schema for the attachment table. Each row links to a T_mdcrecord row by setting mrid to that
 * row's _id. The type column holds one of the three type strings below, and attachid holds the
 * attachment's own id. MdcRecdDBServer treats rows with attachid at or below zero as replaceable
 * local entries.
 */
package com.talbeza.healson.db.record;

public class MdcRecdAttachData {
	public static final String TABLE_NAME = "T_mdcrecdattach";
	public static final String ID = "id";
	public static final String MRID = "mrid";
	public static final String TYPE = "type";
	public static final String ATTACH_ID = "attachid";
	public static final String PATH = "path";
	
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
			+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ MRID + " INTEGER, "
			+ TYPE + " TEXT, "
			+ ATTACH_ID + " INTEGER, "
			+ PATH + " TEXT" + ")";
	
	/**
	 * These strings must match MdcRecord's type constants, because parseAttachs drops any row
	 * whose type equals none of them.
	 */
	public static final String TYPE_CASE = "case";
	public static final String TYPE_INSPECT = "inspect";
	public static final String TYPE_ASSAY = "assay";
	
	public static final int CLOUD_IS = 0;
	public static final int CLOUD_NO = 1;
	
	public MdcRecdAttachData() {
		
	}
}
