/*
 * Reads and writes alert-time rows in T_alerttime through one shared instance. Each public method
 * takes the shared handle with opendb and gives it back with closedb. queryInside and
 * createAlertTimeBean work on a handle the caller already holds. Rows become AlertTimeCache
 * objects, and insertUpdateAlertTime updates rows with a matching id or inserts a new one.
 */
package com.talbeza.healson.db.alerttime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertTimeServer {
	private DBHelper dbHelper;
	private static volatile AlertTimeServer instance;
	public static final String QUERY_ALL = "select * from "
			+ AlertTimeData.TABLE_NAME;

	/**
	 * Double-checked creation under a lock on MsgDBServer.class; volatile lets threads that skip
	 * the lock see the finished instance.
	 */
	public static AlertTimeServer getInstance(Context context) {
		if (instance == null) {
			synchronized (MsgDBServer.class) {
				if (instance == null) {
					instance = new AlertTimeServer(context);
				}
			}
		}
		return instance;
	}

	private AlertTimeServer(Context context) {
		this.dbHelper = DBHelper.getInstance(context);
	}

	// 插入，增添
	public void insert(AlertTimeCache alertTimeCache) {
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		DBBeanUtils.createValues(values, alertTimeCache);
		db.insert(AlertTimeData.TABLE_NAME, null, values);
		dbHelper.closedb();
	}

	// 查询
	public List<AlertTimeCache> query(String sql, String[] args) {
		SQLiteDatabase db = dbHelper.opendb();
		List<AlertTimeCache> records = new ArrayList<AlertTimeCache>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			AlertTimeCache bean = DBBeanUtils.createBean(c,
					AlertTimeCache.class);
			// Rows for which createBean returns null are left out of the list.
			if (bean != null) {
				records.add(bean);
			}
		}
		c.close();
		dbHelper.closedb();
		return records;
	}

	/**
	 * Uses the caller's open handle and leaves the open count alone, so it can run between an
	 * opendb and a closedb or inside a transaction.
	 */
	private List<AlertTimeCache> queryInside(SQLiteDatabase db, String sql,
			String[] args) {
		List<AlertTimeCache> records = new ArrayList<AlertTimeCache>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			AlertTimeCache bean = createAlertTimeBean(c);
			records.add(bean);
		}
		c.close();
		return records;
	}

	/**
	 * If the query or the delete throws, setTransactionSuccessful is skipped and endTransaction
	 * rolls back, and closedb still runs after the caught exception. Example: mid 5 binds "5" to
	 * both id=? statements and removes every row with id 5.
	 */
	public void deleteItem(int mid) {
		SQLiteDatabase db = dbHelper.opendb();
		db.beginTransaction();
		try {
			List<AlertTimeCache> beans = queryInside(db,
					"select * from T_alerttime where id=?", new String[] { ""
							+ mid });
			if (!beans.isEmpty()) {
				db.delete("T_alerttime", "id=?", new String[] { "" + mid });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		dbHelper.closedb();
	}

	// 更新，增加不同的词条记录
	public void insertUpdateAlertTime(AlertTimeCache alertTimeCache) {
		// Upsert by id: if any row already has the bean's id, every such row is overwritten with
		// the bean's values; otherwise one row is inserted. No transaction wraps this, so the
		// lookup and the write are separate steps.
		SQLiteDatabase db = dbHelper.opendb();
		ContentValues values = new ContentValues();
		List<AlertTimeCache> beans = queryInside(db,
				"select * from T_alerttime where id=?", new String[] { ""
						+ alertTimeCache.getId() });
		DBBeanUtils.createValues(values, alertTimeCache);
		if (beans != null && !beans.isEmpty()) {// 已有相同id的记录则更新
			db.update(AlertTimeData.TABLE_NAME, values, "id=?",
					new String[] { "" + alertTimeCache.getId() });
		} else {
			db.insert(AlertTimeData.TABLE_NAME, null, values);
		}
		dbHelper.closedb();
	}

	/**
	 * uid is matched against the id column; if no row has that id, nothing changes.
	 */
	public void update(int uid, ContentValues values) {
		SQLiteDatabase db = dbHelper.opendb();
		db.update(AlertTimeData.TABLE_NAME, values, "id=?", new String[] { ""
				+ uid });
		dbHelper.closedb();
	}

	// 查询所有提醒时间
	public List<AlertTimeCache> queryAllUser() {
		List<AlertTimeCache> records = new ArrayList<AlertTimeCache>();
		SQLiteDatabase db = dbHelper.opendb();
		String sql = QUERY_ALL;
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			AlertTimeCache bean = createAlertTimeBean(c);
			records.add(bean);
		}
		c.close();
		dbHelper.closedb();
		return records;
	}

	/**
	 * Looks columns up by name, so the column order returned by select * does not matter.
	 */
	private AlertTimeCache createAlertTimeBean(Cursor cursor) {
		AlertTimeCache cache = new AlertTimeCache();
		int index = cursor.getColumnIndex(AlertTimeData.ID);
		cache.setId(cursor.getInt(index));
		index = cursor.getColumnIndex(AlertTimeData.HOUR);
		cache.setHour(cursor.getString(index));
		index = cursor.getColumnIndex(AlertTimeData.MINUTE);
		cache.setMinute(cursor.getString(index));
		index = cursor.getColumnIndex(AlertTimeData.CLOCK_TYPE);
		cache.setClockType(cursor.getInt(index));
		index = cursor.getColumnIndex(AlertTimeData.IS_SHOW);
		cache.setShow(cursor.getInt(index));
		return cache;
	}
}
