/*
 * Caches news items per channel in the news table. addTabCates inserts a list under one channelID
 * inside a transaction. loadNewsListByPublicDate reads back the rows with that channelID as News
 * objects, and clearAllData or clearDataByChannelId delete all rows or one channel's rows. The
 * channel is stored as a column but is not copied back into News, so the caller tracks which
 * channel a list belongs to.
 */
package com.talbeza.healson.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talbeza.healson.db.DBHelper;

import com.talbeza.healson.entry.News;

import java.util.ArrayList;
import java.util.List;

public class NewsListData {
	/**
	 * 从本地数据库获取新闻列表分类列表
	 * 
	 * @param channelId
	 *            新闻类型
	 */
	public static ArrayList<News> loadNewsListByPublicDate(Context context,
			int channelId) {
		// This remains null when the channel has no rows or the read throws, so null rather than
		// an empty list means nothing is cached.
		ArrayList<News> newsList = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = DBHelper.getReadDatabase(context);
			// A null column list returns every column. No ORDER BY is passed, so this method does
			// not sort rows by publishDate; they come back in whatever order SQLite yields.
			cur = db.query("news", null, "channelID"
					+ "=" + channelId, null, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				newsList = new ArrayList<News>();
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					int type = cur.getInt(cur
							.getColumnIndex("type"));
					String author = cur.getString(cur
							.getColumnIndex("author"));
					String content = cur.getString(cur
							.getColumnIndex("content"));
					String picUrl = cur.getString(cur
							.getColumnIndex("picUrl"));
					String publicDate = cur.getString(cur
							.getColumnIndex("publishDate"));
					String refUrl = cur.getString(cur
							.getColumnIndex("refUrl"));
					String summary = cur.getString(cur
							.getColumnIndex("summary"));
					String title = cur.getString(cur
							.getColumnIndex("title"));
					int topicId = cur.getInt(cur
							.getColumnIndex("topicID"));

					News news = new News();
					news.setTopicID(topicId);
					news.setAuthor(author);
					news.setContent(content);
					news.setPicUrl(picUrl);
					news.setPublishDate(publicDate);
					news.setRefUrl(refUrl);
					news.setSummary(summary);
					news.setTitle(title);
					news.setType(type);

					newsList.add(news);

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

		return newsList;
	}

	public static void addTabCates(Context context, List<News> newsList,
			int channelId) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		SQLiteStatement stat = null;
		try {
			// One transaction covers the whole list. An exception skips setTransactionSuccessful,
			// so endTransaction rolls back every insert made by this call.
			db.beginTransaction();
			String sql = "INSERT INTO " + "news" + " ("
					+ "channelID" + "," + "author" + ","
					+ "content" + "," + "picUrl" + ","
					+ "publishDate" + "," + "refUrl"
					+ "," + "summary" + "," + "title"
					+ "," + "type" + "," + "topicID"
					+ ") VALUES(?,?,?,?,?,?,?,?,?,?)";
			stat = db.compileStatement(sql);
			for (int i = 0; i < newsList.size(); i++) {
				News news = newsList.get(i);
				stat.clearBindings();
				// Slot 1 always takes the channelId argument, not a value from the item, so every
				// row of one call lands in the same channel.
				stat.bindLong(1, channelId);
				// Null fields (a date-header row has no author or content) are stored as NULL.
				DatabaseUtils.bindObjectToProgram(stat, 2, news.getAuthor());
				DatabaseUtils.bindObjectToProgram(stat, 3, news.getContent());
				DatabaseUtils.bindObjectToProgram(stat, 4, news.getPicUrl());
				DatabaseUtils.bindObjectToProgram(stat, 5, news.getPublishDate());
				DatabaseUtils.bindObjectToProgram(stat, 6, news.getRefUrl());
				DatabaseUtils.bindObjectToProgram(stat, 7, news.getSummary());
				DatabaseUtils.bindObjectToProgram(stat, 8, news.getTitle());
				// Bind indexes follow the column order of the INSERT text, so adding a column
				// needs a new placeholder and a shifted index.
				stat.bindLong(9, news.getType());
				stat.bindLong(10, news.getTopicID());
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
	 * 删除本地所有新闻数据
	 */
	public static void clearAllData(Context context) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		db.execSQL("delete from news");
	}

	/**
	 * 删除特定分类下的新闻
	 * 
	 * @param channelId
	 *            分类ID
	 */
	public static void clearDataByChannelId(Context context, int channelId) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		// The channel id is passed as a bound argument. Only that channel's rows are removed, and
		// other channels stay cached.
		db.delete("news", "channelID" + "=?",
				new String[] { String.valueOf(channelId) });
	}
}
