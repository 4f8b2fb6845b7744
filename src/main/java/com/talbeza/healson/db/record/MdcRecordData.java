/*
 * Schema for the record table. _id is the local autoincrement key that attachment rows reference
 * through mrid. The id column is separate, and the queries treat an id of 0 as a device-only
 * record. CREATE_TABLE builds its DDL from these constants, so renaming one renames the column.
 */
package com.talbeza.healson.db.record;

public class MdcRecordData {
	public static final String TABLE_NAME = "T_mdcrecord";
	public static final String _ID = "_id";
	public static final String ID = "id";
	public static final String UID = "uid";
	public static final String FID = "fid";
	public static final String CHECK_UID = "checkuid";
	public static final String MEDICAL_NAME = "medicalname";
	public static final String CHECK_DATE = "checkDate";
	public static final String OPERATE_DATE = "operateDate";
	
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
			+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ ID + " INTEGER, "
			+ UID + " INTEGER, "
			+ FID + " INTEGER, "
			+ CHECK_UID + " INTEGER, "
			+ MEDICAL_NAME + " TEXT, "
			+ CHECK_DATE + " TEXT, "
			+ OPERATE_DATE + " TEXT" + ")";


	
	public MdcRecordData() {
		
	}
}
