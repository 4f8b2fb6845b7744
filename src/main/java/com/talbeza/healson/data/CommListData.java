/*
 * Caches community topics in the community table, tagging each row with its category (channelID)
 * and page number (pindex) so that a page can be written and read back as a unit. addCommunitys
 * stores one page in a single transaction, loadCommListByPageIndex reads it back by the same two
 * keys, and clearDataByChannelId drops every page of one category.
 */
package com.talbeza.healson.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.entry.Community;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区话题的本地存储(community 表), 按分类(channelID)和页码(pindex)保存
 */
public class CommListData {

	/**
	 * 按页读取某分类下的话题, 没有数据时返回 null
	 */
	public static List<Community> loadCommListByPageIndex(Context context, int pageIndex, int channelId) {
		// Null until the first row is read, so a page that was never cached returns null rather
		// than an empty list.
		ArrayList<Community> list = null;
		Cursor cur = null;
		try {
			SQLiteDatabase db = DBHelper.getReadDatabase(context);
			// Both keys are bound as strings; for example, channel 3 and page 2 select the rows
			// where channelID=3 and pindex=2.
			cur = db.query("community", null, "channelID=? and pindex=?",
					new String[]{String.valueOf(channelId), String.valueOf(pageIndex)},
					null, null, null);
			while (cur.moveToNext()) {
				if (list == null) {
					list = new ArrayList<Community>();
				}
				Community c = new Community();
				// Columns are looked up by name, so their order in the table does not matter here.
				c.setTopicID(cur.getInt(cur.getColumnIndex("topicID")));
				c.setTitle(cur.getString(cur.getColumnIndex("title")));
				c.setContent(cur.getString(cur.getColumnIndex("content")));
				c.setAuthor(cur.getString(cur.getColumnIndex("author")));
				c.setPicUrl(cur.getString(cur.getColumnIndex("picUrl")));
				c.setPublishDate(cur.getString(cur.getColumnIndex("publishDate")));
				c.setPraiseCount(cur.getInt(cur.getColumnIndex("praiseCount")));
				list.add(c);
			}
		} catch (Exception e) {
			// Errors are only printed; rows read before the failure are still returned.
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}

	/**
	 * 保存一页话题(一个事务)
	 */
	public static void addCommunitys(Context context, List<Community> communities, int channelId, int pageIndex) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		// The whole page is written in one transaction, so an exception before
		// setTransactionSuccessful rolls back every row at endTransaction.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			for (Community c : communities) {
				values.clear();
				// channelId and pageIndex come from the arguments, not from the Community objects,
				// so every row written by one call shares the same two keys.
				values.put("channelID", channelId);
				values.put("pindex", pageIndex);
				values.put("topicID", c.getTopicID());
				values.put("title", c.getTitle());
				values.put("content", c.getContent());
				values.put("author", c.getAuthor());
				values.put("picUrl", c.getPicUrl());
				values.put("publishDate", c.getPublishDate());
				values.put("praiseCount", c.getPraiseCount());
				db.insert("community", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除某分类下的话题
	 */
	public static void clearDataByChannelId(Context context, int channelId) {
		DBHelper.getWriteDb(context).delete("community", "channelID=?",
				new String[]{String.valueOf(channelId)});
	}
}
