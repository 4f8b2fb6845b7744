/*
 * Singleton data access over the record table and its attachment table, joined where attachment
 * mrid equals record _id. Every public method opens the database through the shared DBHelper, does
 * its work and closes it before returning. Inserts flatten a record's sections into attachment
 * rows, and queries rebuild those sections by loading each record's attachment rows. Attachment
 * rows with attachid at or below zero are replaced by replaceAllPaths. A record counts as
 * all-cloud in queryAllCloud when none of its rows has attachid 0.
 */
package com.talbeza.healson.db.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.msg.MsgDBServer;

import java.util.ArrayList;
import java.util.List;

public class MdcRecdDBServer {
	private static volatile MdcRecdDBServer instance = null;
	private DBHelper dbHelper;
	
	private MdcRecdDBServer(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}
	
	/**
	 * The context passed on the first call builds the instance, and later calls ignore their
	 * argument. The volatile field lets the unlocked first null check see a fully built instance.
	 */
	public static MdcRecdDBServer getInstance(Context context) {
		if(instance == null) {
			synchronized (MsgDBServer.class) {
				if(instance == null) {
					instance = new MdcRecdDBServer(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * INSERT
	 * @param mrecord
	 * @return
	 */
	public long insertRecord(MdcRecord mrecord) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		
		// The result is the row id from SQLiteDatabase.insert, or -1 if the insert failed.
		long affectId = insertRecord(mrecord, db, values);
		dbHelper.closedb();
		
		return affectId;
	}
	/**
	 * Opens and closes the database once for the whole list, and reuses one ContentValues that the
	 * helper clears for each record.
	 */
	public void insertRecord(List<MdcRecord> mrecords) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		
		for (MdcRecord mdcRecord : mrecords) {
			insertRecord(mdcRecord, db, values);
		}
		
		dbHelper.closedb();
	}
	/**
	 * Inserts the record row and then, only if that insert gave a positive id, writes one
	 * attachment row for each Attach in the record's sections. mrecord's section list must be
	 * non-null, because createAttachs iterates it.
	 */
	private long insertRecord(MdcRecord mrecord, SQLiteDatabase db, ContentValues values) {
		values.clear();
		values.put(MdcRecordData.ID, mrecord.getId());
		values.put(MdcRecordData.UID, mrecord.getUid());
		values.put(MdcRecordData.FID, mrecord.getFid());
		values.put(MdcRecordData.CHECK_UID, mrecord.getCheckuid());
		values.put(MdcRecordData.MEDICAL_NAME, mrecord.getMedicalname());
		values.put(MdcRecordData.CHECK_DATE, mrecord.getCheckDate());
		values.put(MdcRecordData.OPERATE_DATE, mrecord.getOperateDate());
		long affectId = db.insert(MdcRecordData.TABLE_NAME, null, values);
		
		
		if(affectId > 0) {
			// This re-finds the new row by uid, fid and checkuid, taking the highest _id first.
			// For example, for uid 5, fid 2 and checkuid 9, it picks the newest row with those
			// values as the one just inserted.
			String sql = "SELECT * FROM " + MdcRecordData.TABLE_NAME + " WHERE " + MdcRecordData.UID + "=? AND " + MdcRecordData.FID + "=? AND " + MdcRecordData.CHECK_UID + "=? ORDER BY " + MdcRecordData._ID + " DESC";
			String[] condition = new String[]{"" + mrecord.getUid(), "" + mrecord.getFid(), "" + mrecord.getCheckuid()};
			Cursor cursor = db.rawQuery(sql, condition);
			if(cursor.moveToNext()) {
				int mrId = cursor.getInt(cursor.getColumnIndex(MdcRecordData._ID));
				List<MdcRecdAttach> attachs = mrecord.createAttachs();
				for (MdcRecdAttach mrAttach : attachs) {
					values.clear();
					values.put(MdcRecdAttachData.MRID, mrId);
					values.put(MdcRecdAttachData.TYPE, mrAttach.getType());
					values.put(MdcRecdAttachData.PATH, mrAttach.getPath());
					values.put(MdcRecdAttachData.ATTACH_ID, mrAttach.getAttachId());
					db.insert(MdcRecdAttachData.TABLE_NAME, null, values);
				}
			} 
			cursor.close();
		}
		
		return affectId;
	}
	
	/**
	 * SELECT
	 * @param sql
	 * @param condition
	 * @return
	 */
	public List<MdcRecord> queryRecord(String sql, String[] condition) {
		List<MdcRecord> mdcRecords = new ArrayList<MdcRecord>();
		
		SQLiteDatabase db = dbHelper.opendb();
		Cursor cursor = db.rawQuery(sql, condition);
		while(cursor.moveToNext()) {
			MdcRecord mdcRecord = createMdcRecord(cursor);
			
			String sqlAttach = "SELECT * FROM " + MdcRecdAttachData.TABLE_NAME + " WHERE " + MdcRecdAttachData.MRID + "=?";
			String[] conditionAttach = new String[]{"" + mdcRecord.get_id()};
			Cursor cursorAttach = db.rawQuery(sqlAttach, conditionAttach);
			List<MdcRecdAttach> mdcrecdAttachs = new ArrayList<MdcRecdAttach>();
			while(cursorAttach.moveToNext()) {
				MdcRecdAttach recdAttach = createMdcRecdAttach(cursorAttach);
				mdcrecdAttachs.add(recdAttach);
			}
			cursorAttach.close();
			
			mdcRecord.parseAttachs(mdcrecdAttachs);
			
			mdcRecords.add(mdcRecord);
		}
		cursor.close();

		dbHelper.closedb();
		
		return mdcRecords;
	}
	public List<MdcRecord> queryLocalRecord(int uid) {
		// An id column of 0 selects records that are kept only on the device. queryCloudRecord
		// below selects the rest, with newest first in both.
		String sql = "SELECT * FROM " + MdcRecordData.TABLE_NAME + " WHERE " + MdcRecordData.UID + "=? AND " +
		 MdcRecordData.ID + "=" + "0" + " ORDER BY " + MdcRecordData._ID + " DESC";
		String[] condition = new String[]{"" + uid};
		return queryRecord(sql, condition);
	}
	public List<MdcRecord> queryCloudRecord(int uid) {
		String sql = "SELECT * FROM " + MdcRecordData.TABLE_NAME + " WHERE " + MdcRecordData.UID + "=? AND " +
		  MdcRecordData.ID + "<>" + "0" + " ORDER BY " + MdcRecordData._ID + " DESC";
		String[] condition = new String[]{"" + uid};
		return queryRecord(sql, condition);
	}
	/**
	 * Looks up by the local _id key, and returns null when no row matches.
	 */
	public MdcRecord queryRecordById(int mrid) {
		String sql = "SELECT * FROM " + MdcRecordData.TABLE_NAME + " WHERE " + MdcRecordData._ID + "=?";
		String[] condition = new String[]{"" + mrid};
		
		List<MdcRecord> records = queryRecord(sql, condition);
		if(records.size() > 0) {
			return records.get(0);
		}
		
		return null;
	}
	private MdcRecord createMdcRecord(Cursor cursor) {
		MdcRecord mrecord = new MdcRecord();
		mrecord.set_id(cursor.getInt(cursor.getColumnIndex(MdcRecordData._ID)));
		mrecord.setId(cursor.getInt(cursor.getColumnIndex(MdcRecordData.ID)));
		mrecord.setUid(cursor.getInt(cursor.getColumnIndex(MdcRecordData.UID)));
		mrecord.setFid(cursor.getInt(cursor.getColumnIndex(MdcRecordData.FID)));
		mrecord.setCheckuid(cursor.getInt(cursor.getColumnIndex(MdcRecordData.CHECK_UID)));
		mrecord.setMedicalname(cursor.getString(cursor.getColumnIndex(MdcRecordData.MEDICAL_NAME)));
		mrecord.setCheckDate(cursor.getString(cursor.getColumnIndex(MdcRecordData.CHECK_DATE)));
		mrecord.setOperateDate(cursor.getString(cursor.getColumnIndex(MdcRecordData.OPERATE_DATE)));
	
		return mrecord;
	}
	private MdcRecdAttach createMdcRecdAttach(Cursor cursor) {
		MdcRecdAttach mrAttach = new MdcRecdAttach();
		mrAttach.setAttachId(cursor.getInt(cursor.getColumnIndex(MdcRecdAttachData.ATTACH_ID)));
		mrAttach.setId(cursor.getInt(cursor.getColumnIndex(MdcRecdAttachData.ID)));
		mrAttach.setMrId(cursor.getInt(cursor.getColumnIndex(MdcRecdAttachData.MRID)));
		mrAttach.setType(cursor.getString(cursor.getColumnIndex(MdcRecdAttachData.TYPE)));
		mrAttach.setPath(cursor.getString(cursor.getColumnIndex(MdcRecdAttachData.PATH)));
		return mrAttach;
	}

	
	/**
	 * UPDATE
	 */
	public void replaceAllPaths(int mrid, List<MdcRecdAttach> attachs) {
		SQLiteDatabase db = dbHelper.opendb();
		
		String whereClause = MdcRecdAttachData.MRID + "=? AND " + MdcRecdAttachData.ATTACH_ID + "<=0";
		String[] whereArgs = new String[]{"" + mrid};
		
		db.delete(MdcRecdAttachData.TABLE_NAME, whereClause, whereArgs);
		
		ContentValues values = new ContentValues();
		for (MdcRecdAttach mrAttach : attachs) {
			if(mrAttach.getAttachId() > 0) {
				continue;
			}
			values.clear();
			values.put(MdcRecdAttachData.MRID, mrAttach.getMrId());
			values.put(MdcRecdAttachData.TYPE, mrAttach.getType());
			values.put(MdcRecdAttachData.PATH, mrAttach.getPath());
			values.put(MdcRecdAttachData.ATTACH_ID, mrAttach.getAttachId());
			db.insert(MdcRecdAttachData.TABLE_NAME, null, values);
		}
		
		dbHelper.closedb();
	}
	
	/**
	 * Matches the row by _id. checkDate and operateDate are not written, so they keep their stored
	 * values.
	 */
	public void updateRecord(MdcRecord record) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		values.put(MdcRecordData.ID, record.getId());
		values.put(MdcRecordData.UID, record.getUid());
		values.put(MdcRecordData.FID, record.getFid());
		values.put(MdcRecordData.CHECK_UID, record.getCheckuid());
		values.put(MdcRecordData.MEDICAL_NAME, record.getMedicalname());
		String where = MdcRecordData._ID + "=?";
		String[] whereArg = new String[]{"" + record.get_id()};
		db.update(MdcRecordData.TABLE_NAME, values, where, whereArg);
		dbHelper.closedb();
	}

	
	/**
	 * DELETE
	 * @param mrecords
	 */
	public void delRecords(List<MdcRecord> mrecords) {
		SQLiteDatabase db = dbHelper.opendb();
		
		// For each record, the attachment rows are removed before the record row, so no attachment
		// is left pointing at a deleted _id.
		for (MdcRecord mrecord : mrecords) {
			String whereClause = MdcRecdAttachData.MRID + "=?";
			String[] whereArgs = new String[]{"" + mrecord.get_id()};
			db.delete(MdcRecdAttachData.TABLE_NAME, whereClause, whereArgs);
			
			whereClause = MdcRecordData._ID + "=?";
			whereArgs = new String[]{"" + mrecord.get_id()};
			db.delete(MdcRecordData.TABLE_NAME, whereClause, whereArgs);
		}
		dbHelper.closedb();
	}
	public void delAttachs(List<Attach> attachs) {
		SQLiteDatabase db = dbHelper.opendb();
		for (Attach attach : attachs) {
			String whereClause = MdcRecdAttachData.ID + "=?";
			// Attach.mraid holds the attachment table's own id, so exactly that row is deleted.
			String[] whereArgs = new String[]{"" + attach.getMraid()};
			db.delete(MdcRecdAttachData.TABLE_NAME, whereClause, whereArgs );
		}
		dbHelper.closedb();
	}
	
	/**
	 * For the row whose id equals mraid, writes Attach.id into attachid and replaces the path.
	 */
	public void updateAttach(List<Attach> attachs) {
		SQLiteDatabase db = dbHelper.opendb();
		
		ContentValues values = new ContentValues();
		for (Attach attach : attachs) {
			values.clear();
			values.put(MdcRecdAttachData.ATTACH_ID, attach.getId());
			values.put(MdcRecdAttachData.PATH, attach.getPath());
			db.update(MdcRecdAttachData.TABLE_NAME, values, MdcRecdAttachData.ID + "=?", new String[]{"" + attach.getMraid()});
		}
		
		dbHelper.closedb();
	}
	/**
	 * Returns true when the record has no attachment row with attachid exactly 0, which includes a
	 * record with no attachments. Negative attachids do not count.
	 */
	public boolean queryAllCloud(int mrid) {
		SQLiteDatabase db = dbHelper.opendb();
		Cursor cursor = db.rawQuery("SELECT * FROM " + MdcRecdAttachData.TABLE_NAME + " WHERE " + MdcRecdAttachData.MRID + "=? AND " + MdcRecdAttachData.ATTACH_ID + "==0", 
				new String[]{"" + mrid});
		boolean noAll = cursor.moveToNext();
		cursor.close();
		
		dbHelper.closedb();
		return !noAll;
	}
	
}
