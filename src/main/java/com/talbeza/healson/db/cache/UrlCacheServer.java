/*
 * Stores and updates rows of the URL cache table defined by UrlCacheData through one shared
 * DBHelper. Callers get the singleton from getInstance. Each public method opens the database,
 * does its work and closes it before returning, so the calls need no particular order. DBBeanUtils
 * maps rows to and from UrlCache beans.
 */
package com.talbeza.healson.db.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * url缓存的保存和删除
 */
public class UrlCacheServer {
    private static volatile UrlCacheServer instance;

    private DBHelper dbHelper;

    private UrlCacheServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field. The lock is MsgDBServer.class, and only the
     * context from the first call ever reaches DBHelper.getInstance.
     */
    public static UrlCacheServer getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgDBServer.class) {
                if (instance == null) {
                    instance = new UrlCacheServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * The row id returned by insertInside is discarded.
     */
    public void insert(UrlCache bean) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues values = new ContentValues();
        insertInside(bean, values, db);
        dbHelper.closedb();
    }

    /** 保存 */
    private long insertInside(UrlCache bean, ContentValues values, SQLiteDatabase db) {
        // Clearing first means a ContentValues object can be reused across inserts without keys
        // left over from a previous bean.
        values.clear();
        DBBeanUtils.createValues(values, bean);
        return db.insert(UrlCacheData.TABLE_NAME, null, values);
    }

    /** 查询 */
    public List<UrlCache> query(String sql, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.opendb();
        List<UrlCache> result = new ArrayList<UrlCache>();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            UrlCache bean = createUrlCacheInside(cursor);
            result.add(bean);
        }
        cursor.close();
        dbHelper.closedb();
        return result;
    }

    /** 创建UrlCache */
    private UrlCache createUrlCacheInside(Cursor cursor) {
        return DBBeanUtils.createBean(cursor, UrlCache.class);
    }

    /** 过期缓存url */
    public void ovdue(String url, String params) {
        // Collects every row matching url and params first and closes the cursor, then sets
        // OVERDUE to 0 on each row by its _id. The descending order does not change which rows get
        // updated.
        String[] selc = new String[]{url, params};
        SQLiteDatabase db = dbHelper.opendb();
        List<UrlCache> data = new ArrayList<UrlCache>();
        Cursor cursor = db.rawQuery("select * from " + UrlCacheData.TABLE_NAME + " where url=? and " + UrlCacheData
                .PARAMS + "=? order by _id desc", selc);
        while (cursor.moveToNext()) {
            UrlCache bean = createUrlCacheInside(cursor);
            data.add(bean);
        }
        cursor.close();
        for (UrlCache bean : data) {
            ContentValues values = new ContentValues();
            values.put(UrlCacheData.OVERDUE, 0);
            db.update(UrlCacheData.TABLE_NAME, values, "_id=?", new String[]{bean.get_id() + ""});
        }
        dbHelper.closedb();
    }

}
