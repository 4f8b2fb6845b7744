/*
 * Caches product categories in the procate table as channelID and channelName pairs. loadProCate
 * reads them back as TabCategory objects, addTabCates inserts a list in one transaction, and
 * clearAllData deletes every row. Inserting does not remove earlier rows.
 */
package com.talbeza.healson.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talbeza.healson.db.DBHelper;

import com.talbeza.healson.entry.TabCategory;

import java.util.ArrayList;
import java.util.List;

public class ProsCateData {
	/**
	 * 从本地数据库读取产品分类
	 */
	public static ArrayList<TabCategory> loadProCate(Context context) {
		// The result stays null when the table is empty or the query fails; a list is created only
		// once a row exists.
		ArrayList<TabCategory> cates = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = DBHelper.getReadDatabase(context);
			cur = db.query("procate", new String[] {
					"channelID", "channelName" }, null, null,
					null, null, null);
			if (cur != null && cur.getCount() > 0) {
				cates = new ArrayList<TabCategory>();
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					int channelId = cur.getInt(cur
							.getColumnIndex("channelID"));
					String channelName = cur.getString(cur
							.getColumnIndex("channelName"));
					TabCategory tabCate = new TabCategory();
					tabCate.setId(channelId);
					tabCate.setName(channelName);
					cates.add(tabCate);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return cates;
	}

	public static void addTabCates(Context context,
			List<TabCategory> tabCategories) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		SQLiteStatement stat = null;
		try {
			// If any insert fails, setTransactionSuccessful is never reached and endTransaction
			// discards all rows written by this call.
			db.beginTransaction();
			String sql = "INSERT INTO " + "procate" + " ("
					+ "channelID" + "," + "channelName"
					+ ") VALUES(?,?)";
			stat = db.compileStatement(sql);
			for (int i = 0; i < tabCategories.size(); i++) {
				TabCategory category = tabCategories.get(i);
				stat.clearBindings();
				stat.bindLong(1, category.getId());
				// A null category name makes bindString throw, which rolls back the entire list.
				stat.bindString(2, category.getName());
				stat.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stat != null)
				stat.close();
			if (db != null)
				db.endTransaction();
		}
	}

	/**
	 * 删除本地产品分类列表
	 */
	public static void clearAllData(Context context) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		db.execSQL("delete from procate");
	}
}
