/*
 * Caches news channel categories in the newscate table as channelID and channelName pairs.
 * loadNewsCate reads every row back as TabCategory objects, addTabCates writes a list inside one
 * transaction, and clearAllData empties the table. addTabCates only inserts and never deletes
 * earlier rows.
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

public class NewsCateData {
	/**
	 * 从当地数据库中查找新闻分类
	 * 
	 * @return 新闻分类列表
	 */
	public static ArrayList<TabCategory> loadNewsCate(Context context) {
		// This stays null unless the query returns at least one row. An empty table or a failed
		// read therefore gives the caller null, not an empty list.
		ArrayList<TabCategory> cates = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = DBHelper.getReadDatabase(context);
			cur = db.query("newscate", new String[] {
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
			// All inserts share one transaction. If any insert throws, setTransactionSuccessful is
			// skipped and endTransaction rolls back every row of this call, so the table never
			// holds part of a list.
			db.beginTransaction();
			String sql = "INSERT INTO " + "newscate" + " ("
					+ "channelID" + "," + "channelName"
					+ ") VALUES(?,?)";
			stat = db.compileStatement(sql);
			for (int i = 0; i < tabCategories.size(); i++) {
				TabCategory category = tabCategories.get(i);
				stat.clearBindings();
				stat.bindLong(1, category.getId());
				// bindString throws on a null name, which aborts and rolls back the whole batch.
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
	 * 删除所有新闻分类数据
	 */
	public static void clearAllData(Context context) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		db.execSQL("delete from newscate");
	}
}
