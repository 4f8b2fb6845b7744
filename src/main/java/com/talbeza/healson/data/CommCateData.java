/*
 * Caches community categories in the commcate table: addTabCates writes a list inside one
 * transaction, loadCommCate reads every row back as TabCategory objects, and clearAllData empties
 * the table.
 */
package com.talbeza.healson.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.entry.TabCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区分类的本地存储(commcate 表: channelID, channelName)
 */
public class CommCateData {

	/**
	 * 从本地数据库读取社区分类, 没有数据时返回 null
	 */
	public static List<TabCategory> loadCommCate(Context context) {
		// Stays null until the first row is read, so an empty table gives null rather than an
		// empty list, and callers must null-check.
		ArrayList<TabCategory> cates = null;
		Cursor cur = null;
		try {
			SQLiteDatabase db = DBHelper.getReadDatabase(context);
			// The columns are requested in this order so that index 0 below is channelID and index
			// 1 is channelName.
			cur = db.query("commcate", new String[]{"channelID", "channelName"},
					null, null, null, null, null);
			while (cur.moveToNext()) {
				if (cates == null) {
					cates = new ArrayList<TabCategory>();
				}
				TabCategory cate = new TabCategory();
				cate.setId(cur.getInt(0));
				cate.setName(cur.getString(1));
				cates.add(cate);
			}
		} catch (Exception e) {
			// A read error is only printed, and any rows read before it are still returned.
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return cates;
	}

	/**
	 * 保存社区分类(一个事务)
	 */
	public static void addTabCates(Context context, List<TabCategory> tabCategories) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		// All inserts commit together: setTransactionSuccessful is reached only when the loop
		// finishes, so an exception rolls back every insert at endTransaction.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			for (TabCategory category : tabCategories) {
				// One ContentValues object is reused for every row, so it is cleared before each
				// row is filled.
				values.clear();
				values.put("channelID", category.getId());
				values.put("channelName", category.getName());
				db.insert("commcate", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除所有社区分类
	 */
	public static void clearAllData(Context context) {
		DBHelper.getWriteDb(context).delete("commcate", null, null);
	}
}
