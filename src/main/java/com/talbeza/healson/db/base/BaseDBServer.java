/*
 * Singleton around the url cache table: queryUrl finds the newest stored response for a url and
 * parameter string, isOverdue decides whether it must be fetched again, and insert and updatNew
 * write entries back. A null params is treated as the empty string both when reading and when
 * inserting, so the two forms name the same entry. Each method opens the database through DBHelper
 * and closes it before returning.
 */
package com.talbeza.healson.db.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.cache.UrlCacheData;
import com.talbeza.healson.db.utils.DBBeanUtils;

/**
 * url缓存表的读写(网络加载的缓存, 每个 url+params 一行)
 */
public class BaseDBServer {

    private static volatile BaseDBServer instance;

    private DBHelper dbHelper;

    private BaseDBServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public static BaseDBServer getInstance(Context context) {
        if (instance == null) {
            synchronized (BaseDBServer.class) {
                if (instance == null) {
                    instance = new BaseDBServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 查询 url+params 对应的缓存(最新一行), 没有时返回 null
     */
    public UrlCache queryUrl(String url, String params) {
        // A null url cannot match any row, so the method returns null without touching the
        // database.
        if (url == null) {
            return null;
        }
        SQLiteDatabase db = dbHelper.opendb();
        UrlCache cache = null;
        // Several rows may share the same url and params; ordering by _id descending with limit 1
        // picks the one inserted last.
        Cursor cursor = db.rawQuery("select * from " + UrlCacheData.TABLE_NAME + " where "
                + UrlCacheData.URL + "=? and " + UrlCacheData.PARAMS + "=? order by "
                + UrlCacheData._ID + " desc limit 1", new String[]{url, params == null ? "" : params});
        if (cursor.moveToNext()) {
            cache = DBBeanUtils.createBean(cursor, UrlCache.class);
        }
        cursor.close();
        dbHelper.closedb();
        return cache;
    }

    /**
     * 缓存是否不存在或已过期
     */
    public boolean isOverdue(String url, String params) {
        UrlCache cache = queryUrl(url, params);
        // Overdue when nothing is cached or the stored expiry time is earlier than now; for
        // example, overdue 1000 with the clock at 2000 counts as overdue, and an overdue of 0
        // always does.
        return cache == null || cache.getOverdue() < System.currentTimeMillis();
    }

    /**
     * 新增缓存, 插入后设置其 _id
     */
    public void insert(UrlCache cache) {
        if (cache.getParams() == null) {
            cache.setParams("");
        }
        // The _id is cleared so the database assigns a fresh key instead of reusing one the object
        // already held.
        cache.set_id(null);
        ContentValues values = new ContentValues();
        DBBeanUtils.createValues(values, cache);
        SQLiteDatabase db = dbHelper.opendb();
        long id = db.insert(UrlCacheData.TABLE_NAME, null, values);
        dbHelper.closedb();
        // insert returns -1 on failure; _id then stays null, so a later updatNew call tries to
        // insert again.
        if (id != -1) {
            cache.set_id((int) id);
        }
    }

    /**
     * 按 _id 更新缓存
     */
    public void updatNew(UrlCache cache) {
        // An object with no _id has never been stored, so it is inserted instead of updated.
        if (cache.get_id() == null) {
            insert(cache);
            return;
        }
        ContentValues values = new ContentValues();
        DBBeanUtils.createValues(values, cache);
        SQLiteDatabase db = dbHelper.opendb();
        db.update(UrlCacheData.TABLE_NAME, values, UrlCacheData._ID + "=?",
                new String[]{String.valueOf(cache.get_id())});
        dbHelper.closedb();
    }
}
