/*
 * Singleton that caches ECG records in T_ecg, grouped by the url cache row they came from.
 * insertEcgs writes a batch, delete drops every record for one cache id, and the query methods
 * read records newest first by id, either one by key or a page at a time. Every method opens the
 * database through DBHelper and closes it before returning.
 */
package com.talbeza.healson.db.ecg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.utils.DBBeanUtils;
import com.talbeza.healson.detection.heart.Ecg;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电记录的本地缓存(T_ecg), 按url缓存的 _id(cacheUrlId)分组
 */
public class EcgServer {

    public static final String TABLE_NAME = "T_ecg";

    private static volatile EcgServer instance;

    private DBHelper dbHelper;

    private EcgServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public static EcgServer getInstance(Context context) {
        if (instance == null) {
            synchronized (EcgServer.class) {
                if (instance == null) {
                    instance = new EcgServer(context);
                }
            }
        }
        return instance;
    }

    public void insertEcgs(List<Ecg> ecgs) {
        // A null list is ignored; an empty list only opens and closes the database.
        if (ecgs == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues values = new ContentValues();
        for (Ecg ecg : ecgs) {
            DBBeanUtils.createValues(values, ecg);
            db.insert(TABLE_NAME, null, values);
        }
        dbHelper.closedb();
    }

    /**
     * 删除某个url缓存下的全部心电记录
     */
    public void delete(int cacheUrlId) {
        SQLiteDatabase db = dbHelper.opendb();
        db.delete(TABLE_NAME, "cacheUrlId=?", new String[]{String.valueOf(cacheUrlId)});
        dbHelper.closedb();
    }

    /**
     * 一条心电记录, 没有时返回 null
     */
    public Ecg queryEcgsByCacheUrlId(int cacheUrlId, int id) {
        List<Ecg> list = query("cacheUrlId=? and id=?",
                new String[]{String.valueOf(cacheUrlId), String.valueOf(id)}, "1");
        // The limit of 1 means the list holds at most one record.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 分页查询(按 id 从新到旧): startId 小于等于 0 时从最新开始;
     * isNew 为 true 时取比 startId 新的记录, 否则取比 startId 旧的记录
     */
    public List<Ecg> query(int cacheUrlId, int startId, int pageSize, boolean isNew) {
        // With no start point, this returns the first pageSize rows in id-descending order, which
        // is the newest page.
        if (startId <= 0) {
            return query("cacheUrlId=?", new String[]{String.valueOf(cacheUrlId)}, String.valueOf(pageSize));
        }
        // With startId 50 and isNew false, the filter is id<50, so 49, 48 and so on come back.
        // With isNew true, it is id>50, still ordered newest first, so a page of 10 gives the ten
        // highest ids above 50, for example 100 down to 91 when ids run to 100.
        return query("cacheUrlId=? and id" + (isNew ? ">" : "<") + "?",
                new String[]{String.valueOf(cacheUrlId), String.valueOf(startId)}, String.valueOf(pageSize));
    }

    private List<Ecg> query(String where, String[] args, String limit) {
        List<Ecg> list = new ArrayList<Ecg>();
        SQLiteDatabase db = dbHelper.opendb();
        // Every read shares the id desc order, and the caller's limit string is passed to SQLite
        // as LIMIT.
        Cursor cursor = db.query(TABLE_NAME, null, where, args, null, null, "id desc", limit);
        while (cursor.moveToNext()) {
            list.add(DBBeanUtils.createBean(cursor, Ecg.class));
        }
        cursor.close();
        dbHelper.closedb();
        return list;
    }
}
