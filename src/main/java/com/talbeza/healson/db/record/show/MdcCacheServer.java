/*
 * Keeps downloaded medical records in three SQLite tables, all grouped by the id of a URL cache
 * entry. insert writes each record, its check categories and their images; query reads one page
 * back and rebuilds the same nesting; deleteRecd removes one record together with its children.
 * Categories link to records through mdcId, and images link to categories through mraid. Every row
 * also carries cacheUrlId, so two URL caches can hold the same record id without clashing. Each
 * method opens the database through the shared DBHelper and closes it before returning.
 */
package com.talbeza.healson.db.record.show;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.record.Attach;
import com.talbeza.healson.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载病历的本地缓存: T_mdcrecdcache(病历), T_mrsctcache(检查类别), T_attachcache(图片, mraid 为检查类别id),
 * 均按url缓存的 _id(cacheUrlId)分组
 */
public class MdcCacheServer {

    public static final String TABLE_RECD = "T_mdcrecdcache";
    public static final String TABLE_MRSCT = "T_mrsctcache";
    public static final String TABLE_ATTACH = "T_attachcache";

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile MdcCacheServer instance;

    private DBHelper dbHelper;

    private MdcCacheServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance,
     * whatever context they pass.
     */
    public static MdcCacheServer getInstance(Context context) {
        if (instance == null) {
            synchronized (MdcCacheServer.class) {
                if (instance == null) {
                    instance = new MdcCacheServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存一页病历; isCover 为 true 时先清除该url缓存下的旧数据
     */
    public void insert(List<MdcRecdCache> records, UrlCache urlCache, boolean isCover) {
        // Without a cache id there is no group to write under, so nothing is written and the
        // database is not opened.
        if (urlCache == null || urlCache.get_id() == null) {
            return;
        }
        String cacheId = String.valueOf(urlCache.get_id());
        SQLiteDatabase db = dbHelper.opendb();
        db.beginTransaction();
        try {
            // Cover mode wipes the whole group first, so with a null list the call simply empties
            // that URL cache.
            if (isCover) {
                db.delete(TABLE_RECD, "cacheUrlId=?", new String[]{cacheId});
                db.delete(TABLE_MRSCT, "cacheUrlId=?", new String[]{cacheId});
                db.delete(TABLE_ATTACH, "cacheUrlId=?", new String[]{cacheId});
            }
            if (records != null) {
                ContentValues values = new ContentValues();
                for (MdcRecdCache recd : records) {
                    // Removing this record's old rows before inserting makes a re-downloaded
                    // record replace its earlier copy even when isCover is false. For example,
                    // refreshing a page that again contains record 42 leaves one record 42, not
                    // two.
                    deleteInside(db, recd.getId(), cacheId);
                    recd.setCacheUrlId(urlCache.get_id());
                    DBBeanUtils.createValues(values, recd);
                    db.insert(TABLE_RECD, null, values);
                    if (recd.getMrscts() == null) {
                        continue;
                    }
                    for (MrsctCache mrsct : recd.getMrscts()) {
                        mrsct.setCacheUrlId(urlCache.get_id());
                        // Categories arrive without a parent link, so mdcId is set here from the
                        // enclosing record; query and deleteInside find them by it.
                        mrsct.setMdcId(recd.getId());
                        DBBeanUtils.createValues(values, mrsct);
                        db.insert(TABLE_MRSCT, null, values);
                        if (mrsct.getPhotopaths() == null) {
                            continue;
                        }
                        for (Attach attach : mrsct.getPhotopaths()) {
                            // Image rows are built by hand rather than through createValues, so
                            // the shared ContentValues is cleared first to drop the category's
                            // columns.
                            values.clear();
                            values.put("id", attach.getId());
                            values.put("cacheUrlId", urlCache.get_id());
                            // Images are linked by the category id carried in the downloaded bean,
                            // not by any id SQLite assigns, so that id must be set before insert.
                            values.put("mraid", mrsct.getId());
                            values.put("path", attach.getPath());
                            db.insert(TABLE_ATTACH, null, values);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // Runs even when an insert throws. Without setTransactionSuccessful the whole page,
            // including the cover delete, is rolled back, and the database is still closed.
            db.endTransaction();
            dbHelper.closedb();
        }
    }

    /**
     * 分页查询(按病历id从新到旧), startId 小于等于 0 时从最新开始, 否则取比 startId 旧的
     */
    public List<MdcRecdCache> query(UrlCache urlCache, int startId, int pageSize) {
        List<MdcRecdCache> list = new ArrayList<MdcRecdCache>();
        if (urlCache == null || urlCache.get_id() == null) {
            return list;
        }
        String cacheId = String.valueOf(urlCache.get_id());
        SQLiteDatabase db = dbHelper.opendb();
        Cursor cursor;
        // Keyset paging on id: if the first page of 10 holds ids 50 to 41, passing 41 next returns
        // ids 40 and lower.
        if (startId > 0) {
            cursor = db.query(TABLE_RECD, null, "cacheUrlId=? and id<?",
                    new String[]{cacheId, String.valueOf(startId)}, null, null, "id desc", String.valueOf(pageSize));
        } else {
            cursor = db.query(TABLE_RECD, null, "cacheUrlId=?",
                    new String[]{cacheId}, null, null, "id desc", String.valueOf(pageSize));
        }
        while (cursor.moveToNext()) {
            list.add(DBBeanUtils.createBean(cursor, MdcRecdCache.class));
        }
        cursor.close();
        // Children are loaded with one query per record and one per category while the database is
        // still open; closedb comes only after all of them.
        for (MdcRecdCache recd : list) {
            List<MrsctCache> mrscts = new ArrayList<MrsctCache>();
            Cursor cm = db.query(TABLE_MRSCT, null, "cacheUrlId=? and mdcId=?",
                    new String[]{cacheId, String.valueOf(recd.getId())}, null, null, null);
            while (cm.moveToNext()) {
                mrscts.add(DBBeanUtils.createBean(cm, MrsctCache.class));
            }
            cm.close();
            for (MrsctCache mrsct : mrscts) {
                List<Attach> attaches = new ArrayList<Attach>();
                Cursor ca = db.query(TABLE_ATTACH, null, "cacheUrlId=? and mraid=?",
                        new String[]{cacheId, String.valueOf(mrsct.getId())}, null, null, null);
                while (ca.moveToNext()) {
                    Attach attach = new Attach();
                    attach.setId(ca.getInt(ca.getColumnIndex("id")));
                    attach.setMraid(ca.getInt(ca.getColumnIndex("mraid")));
                    attach.setPath(ca.getString(ca.getColumnIndex("path")));
                    attaches.add(attach);
                }
                ca.close();
                mrsct.setPhotopaths(attaches);
            }
            recd.setMrscts(mrscts);
        }
        dbHelper.closedb();
        return list;
    }

    /**
     * 删除一条病历及其检查类别与图片
     */
    public void deleteRecd(MdcRecdCache recd, UrlCache urlCache) {
        if (recd == null || urlCache == null || urlCache.get_id() == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.opendb();
        deleteInside(db, recd.getId(), String.valueOf(urlCache.get_id()));
        dbHelper.closedb();
    }

    private void deleteInside(SQLiteDatabase db, int recdId, String cacheId) {
        String id = String.valueOf(recdId);
        // Images go first because their category ids are found through a subquery on T_mrsctcache,
        // whose rows the next statement deletes. In the reverse order, this record's images would
        // stay behind.
        db.delete(TABLE_ATTACH, "cacheUrlId=? and mraid in (select id from " + TABLE_MRSCT
                + " where cacheUrlId=? and mdcId=?)", new String[]{cacheId, cacheId, id});
        db.delete(TABLE_MRSCT, "cacheUrlId=? and mdcId=?", new String[]{cacheId, id});
        db.delete(TABLE_RECD, "cacheUrlId=? and id=?", new String[]{cacheId, id});
    }
}
