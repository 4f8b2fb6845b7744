/*
 * Caches product lists in the pros table, keyed by channel and page. addProducts stores one page
 * of Product items under the given channelID and pindex inside a transaction.
 * loadProsListByPageIndex returns only rows whose channelID and pindex both match, so a page is
 * read back with the same two numbers it was saved under. clearDataByChannelId drops every page of
 * one channel, and clearAllData drops every row.
 */
package com.talbeza.healson.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talbeza.healson.db.DBHelper;

import com.talbeza.healson.entry.Product;

import java.util.ArrayList;
import java.util.List;

public class ProsListData {

	/**
	 * 从本地数据库按页获取产品列表
	 * 
	 * @param pageIndex
	 *            页码
	 * @param channelId
	 *            分类ID
	 */
	public static ArrayList<Product> loadProsListByPageIndex(Context context,
			int pageIndex, int channelId) {
		// This is null rather than an empty list when no row matches or the read throws.
		ArrayList<Product> products = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = DBHelper.getReadDatabase(context);
			// Both conditions must hold. For example, channelId 5 and pageIndex 2 select only rows
			// saved by addProducts(context, list, 5, 2).
			cur = db.query("pros", null,
					"channelID" + "=" + channelId + " and "
							+ "pindex" + "=" + pageIndex,
					null, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				products = new ArrayList<Product>();
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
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

					Product product = new Product();
					product.setTopicID(topicId);
					product.setAuthor(author);
					product.setContent(content);
					product.setPicUrl(picUrl);
					product.setPublishDate(publicDate);
					product.setRefUrl(refUrl);
					product.setSummary(summary);
					product.setTitle(title);

					products.add(product);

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

		return products;
	}

	public static void addProducts(Context context, List<Product> products,
			int channelId, int pageIndex) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		SQLiteStatement stat = null;
		try {
			// One transaction wraps the whole page. A failed insert skips
			// setTransactionSuccessful, so endTransaction rolls back every product of this call.
			db.beginTransaction();
			String sql = "INSERT INTO " + "pros" + " ("
					+ "channelID" + "," + "author"
					+ "," + "content" + ","
					+ "picUrl" + ","
					+ "publishDate" + ","
					+ "refUrl" + "," + "summary"
					+ "," + "title" + ","
					+ "pindex" + ","
					+ "topicID"
					+ ") VALUES(?,?,?,?,?,?,?,?,?,?)";
			stat = db.compileStatement(sql);
			for (int i = 0; i < products.size(); i++) {
				Product product = products.get(i);
				stat.clearBindings();
				// Channel and page come from the arguments, not the Product, so all items of one
				// call share slot 1 and slot 9.
				stat.bindLong(1, channelId);
				DatabaseUtils.bindObjectToProgram(stat, 2, product.getAuthor());
				DatabaseUtils.bindObjectToProgram(stat, 3, product.getContent());
				DatabaseUtils.bindObjectToProgram(stat, 4, product.getPicUrl());
				DatabaseUtils.bindObjectToProgram(stat, 5, product.getPublishDate());
				DatabaseUtils.bindObjectToProgram(stat, 6, product.getRefUrl());
				DatabaseUtils.bindObjectToProgram(stat, 7, product.getSummary());
				DatabaseUtils.bindObjectToProgram(stat, 8, product.getTitle());
				stat.bindLong(9, pageIndex);
				stat.bindLong(10, product.getTopicID());
				// Nulls in the string fields are bound as SQL NULL by bindObjectToProgram, and the
				// loader then reads them back as null strings.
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
	 * 删除本地所有产品列表数据
	 */
	public void clearAllData(Context context) {
		// Unlike the other methods this one is not static, so it is called on an instance.
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		db.execSQL("delete from pros");
	}
	
	/**
	 * 删除特定分类下的产品
	 * 
	 * @param channelId
	 *            分类ID
	 */
	public static void clearDataByChannelId(Context context, int channelId) {
		SQLiteDatabase db = DBHelper.getWriteDb(context);
		db.delete("pros", "channelID" + "=?",
				new String[] { String.valueOf(channelId) });
	}

}
