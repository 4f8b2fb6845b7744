/*
 * Caches doctor lists in four SQLite tables: doctor profiles, service records, comments and users
 * in T_usercache. Each row is tagged with the cacheUrlId of the request it came from. A write
 * first deletes every row for that cacheUrlId from all four tables and then inserts the new list,
 * so it replaces what that id held instead of adding to it. Reads either take a cacheUrlId
 * directly or, for the signed-doctor queries, find the newest T_urlcache row for the patient's
 * list URL and use its _id. Each public method opens the database through DBHelper and closes it
 * before returning.
 */
package com.talbeza.healson.db.doc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.utils.DBBeanUtils;
import com.talbeza.healson.doctor.info.Doc;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.doctor.info.RecommendDoc;
import com.talbeza.healson.doctor.info.ServiceComment;
import com.talbeza.healson.net.HttpOperation;

import java.util.ArrayList;
import java.util.List;

public class DocServer {

    private DBHelper dbHelper;
    private static volatile DocServer instance;

    private DocServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Double-checked creation, so racing first callers build only one instance. Contexts passed on
     * later calls are ignored.
     */
    public static DocServer getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgDBServer.class) {
                if (instance == null) {
                    instance = new DocServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the cache for cacheUrlId. It clears the four tables for that id, then writes each
     * Doc with its user, service records and comments. No transaction wraps these steps, so an
     * exception partway through leaves that id partly cleared or partly filled.
     */
    public void insertDocs(List<Doc> docList, int cacheUrlId) {
        SQLiteDatabase database = dbHelper.opendb();

        clearDocCacheInside(cacheUrlId, database);

        ContentValues contentValues = new ContentValues();
        for (Doc doc : docList) {
            insertInside(database, contentValues, doc, cacheUrlId);
        }
        dbHelper.closedb();
    }

    /**
     * Works like insertDocs but for recommended doctors. These carry no service records, so
     * T_dpslocal is cleared for the id and receives no new rows.
     */
    public void insertRedocs(List<RecommendDoc.ReDoc> docList, int cacheUrlId) {
        SQLiteDatabase database = dbHelper.opendb();

        clearDocCacheInside(cacheUrlId, database);

        ContentValues contentValues = new ContentValues();
        for (RecommendDoc.ReDoc doc : docList) {
            insertInside(database, contentValues, doc, cacheUrlId);
        }
        dbHelper.closedb();
    }

    /**
     * Deletes the rows for one cacheUrlId from the comment, service, doctor and user tables. The
     * id is bound as text; for example, 7 becomes "7", and the INTEGER columns' affinity lets it
     * match the stored number.
     */
    private void clearDocCacheInside(int cacheUrlId, SQLiteDatabase database) {
        database.delete(DocCommentData.TABLE_NAME, DocCommentData.CACHE_URL_ID + "=?", new String[]{cacheUrlId + ""});
        database.delete(DPSLocalData.TABLE_NAME, DPSLocalData.CACHE_URL_ID + "=?", new String[]{cacheUrlId + ""});
        database.delete(DocInfoData.TABLE_NAME, DocInfoData.CACHE_URL_ID + "=?", new String[]{cacheUrlId + ""});
        database.delete("T_usercache", "cacheUrlId=?", new String[]{cacheUrlId + ""});
    }

    /**
     * 获得本地缓存的所有医生
     *
     * @param cacheUrlId
     * @return
     */
    public List<DoctorInfo> queryDocInfos(int cacheUrlId) {
        Log.e("queryDocInfos: ","cacheUrlId"+cacheUrlId);
        SQLiteDatabase db = dbHelper.opendb();
        List<DoctorInfo> doctorInfos = new ArrayList<>();

        // There is no ORDER BY, so doctors come back in whatever order SQLite yields them. The
        // result is an empty list, not null, when the id has no rows.
        Cursor cursor = db.query(DocInfoData.TABLE_NAME, null, DocInfoData.CACHE_URL_ID + "=?", new String[]{cacheUrlId + ""}, null, null, null);
        while (cursor.moveToNext()) {
            DoctorInfo doctorInfo = DBBeanUtils.createBean(cursor, DoctorInfo.class);
            doctorInfos.add(doctorInfo);
        }
        cursor.close();

        dbHelper.closedb();

        return doctorInfos;
    }

    /**
     * 获得本地缓存的与我签约医生
     *
     * @param patientUid
     * @return
     */
    public List<DoctorInfo> queryMyDocInfos(int patientUid) {
        // The cache key is found by rebuilding the request URL as base URL, list path and
        // "?patientUID=" followed by the id, for example "...?patientUID=5". The params must be
        // the empty string. Both have to match the stored T_urlcache row exactly, and _id DESC
        // picks the newest one. If no such row exists, the result is an empty list.
        SQLiteDatabase db = dbHelper.opendb();

        //找到有效的缓存地址
        Cursor cursorUrl = db.query("T_urlcache", null, "url=? AND params=?", new String[]{HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_PAT_LIST + "?patientUID=" + patientUid, ""}, null, null, "_id DESC");
        UrlCache urlCache = null;
        if (cursorUrl.moveToNext()) {
            urlCache = DBBeanUtils.createBean(cursorUrl, UrlCache.class);
        }
        cursorUrl.close();

        //通过有效的缓存地址，查找缓存中的数据
        List<DoctorInfo> doctorInfos = new ArrayList<>();
        if (null != urlCache) {
            Cursor cursor = db.query(DocInfoData.TABLE_NAME, null, DocInfoData.CACHE_URL_ID + "=?", new String[]{urlCache.get_id() + ""}, null, null, null);
            while (cursor.moveToNext()) {
                DoctorInfo doctorInfo = DBBeanUtils.createBean(cursor, DoctorInfo.class);
                doctorInfos.add(doctorInfo);
            }
            cursor.close();
        }

        //关闭
        dbHelper.closedb();

        return doctorInfos;
    }

    /**
     * Works like queryMyDocInfos but returns one doctor by uid. It returns null when there is no
     * cache row for the patient's URL or no doctor row with that uid under it.
     */
    public DoctorInfo queryMyDocInfoById(int patientUid, int uid) {
        SQLiteDatabase db = dbHelper.opendb();

        //找到有效的缓存地址
        Cursor cursorUrl = db.query("T_urlcache", null, "url=? AND params=?", new String[]{HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_PAT_LIST + "?patientUID=" + patientUid, ""}, null, null, "_id DESC");
        UrlCache urlCache = null;
        if (cursorUrl.moveToNext()) {
            urlCache = DBBeanUtils.createBean(cursorUrl, UrlCache.class);
        }
        cursorUrl.close();

        //通过有效的缓存地址，查找缓存中的数据
        DoctorInfo docInfo = null;
        if (null != urlCache) {
            // Sorting by id descending means the first row is the one with the highest id among
            // the duplicates for this uid.
            Cursor cursor = db.query(DocInfoData.TABLE_NAME, null, DocInfoData.CACHE_URL_ID + "=? and " + DocInfoData.UID + "=?", new String[]{urlCache.get_id() + "", uid + ""}, null, null, DocInfoData.ID + " desc");
            // The break means only the first row is read.
            while (cursor.moveToNext()) {
                docInfo = DBBeanUtils.createBean(cursor, DoctorInfo.class);
                break;
            }
            cursor.close();
        }

        //关闭
        dbHelper.closedb();

        return docInfo;
    }

    /**
     * 查询医生所有的评论
     *
     * @param cacheUrlId
     * @return
     */
    public List<ServiceComment> queryComments(int cacheUrlId, int doctorUid) {
        // For each comment, this looks up its patient in T_usercache by cacheUrlId and id, which
        // costs one extra query per comment. A comment whose patient row is missing is still
        // returned, with no patient set.
        SQLiteDatabase db = dbHelper.opendb();
        List<ServiceComment> serviceComments = new ArrayList<>();

        Cursor cursor = db.query(DocCommentData.TABLE_NAME, null, DocCommentData.CACHE_URL_ID + "=? and " + DocCommentData.DOCTOR_ID + "=?", new String[]{cacheUrlId + "", doctorUid + ""}, null, null, null);
        while (cursor.moveToNext()) {
            ServiceComment serviceComment = DBBeanUtils.createBean(cursor, ServiceComment.class);
            // Matches the user row whose id equals the comment's patientId under the same
            // cacheUrlId. If the patient was stored more than once, the first row found is used.
            Cursor cursorP = db.query("T_usercache", null, "cacheUrlId=? and id=?", new String[]{cacheUrlId + "", serviceComment.getPatientId() + ""}, null, null, null);
            if (cursorP.moveToNext()) {
                UserCache user = DBBeanUtils.createBean(cursorP, UserCache.class);
                serviceComment.setPatient(user);
            }
            serviceComments.add(serviceComment);
            cursorP.close();
        }

        cursor.close();

        //关闭
        dbHelper.closedb();

        return serviceComments;
    }

    /**
     * Returns every cached service record for the given doctor and patient under one cacheUrlId,
     * in no set order. The list is empty when there are none.
     */
    public List<DPSLocal> queryDpsLocal(int cachUrlId, int patientUid, int doctorUid) {
        SQLiteDatabase database = dbHelper.opendb();
        List<DPSLocal> dpsLocals = new ArrayList<>();
        Cursor cursor = database.query(DPSLocalData.TABLE_NAME
                , null
                , DPSLocalData.CACHE_URL_ID + "=? and " + DPSLocalData.PATIENT_ID + "=? and " + DPSLocalData.DOCTOR_ID + "=?"
                , new String[]{cachUrlId + "", patientUid + "", doctorUid + ""}
                , null
                , null
                , null);
        while (cursor.moveToNext()) {
            DPSLocal ds = DBBeanUtils.createBean(cursor, DPSLocal.class);
            dpsLocals.add(ds);
        }
        cursor.close();

        dbHelper.closedb();

        return dpsLocals;
    }

    /**
     * Writes happen in this order: the doctor's user, the doctor row, each service record, then
     * each comment followed by its patient. One ContentValues object is refilled for every row,
     * and clear runs only here at the top. A doctor with no user, or a null service or comment
     * list, throws a NullPointerException.
     */
    private void insertInside(SQLiteDatabase database, ContentValues contentValues, Doc doc, int cacheUrlId) {
        contentValues.clear();
        //1.保存doc
        DoctorInfo di = doc.getDoctorInfo();
        // uid is copied from the nested user's id before the values are built, so the uid column
        // that queryMyDocInfoById filters on is filled in.
        di.setUid(di.getUser().getId());
        di.setCacheUrlId(cacheUrlId);
        //保存user
        insertUser(database, contentValues, cacheUrlId, di.getUser());
        //doc
        DBBeanUtils.createValues(contentValues, di);
        database.insert(DocInfoData.TABLE_NAME, null, contentValues);
        //DPSLocal
        List<DPSLocal> dpsLocals = doc.getDpsLocals();
        for (DPSLocal dps : dpsLocals) {
            DBBeanUtils.createValues(contentValues, dps);
            // cacheUrlId is put after createValues, so it overrides whatever value the bean
            // carried.
            contentValues.put(DPSLocalData.CACHE_URL_ID, cacheUrlId);
            database.insert(DPSLocalData.TABLE_NAME, null, contentValues);
        }
        //DocComment
        List<ServiceComment> serviceComments = doc.getServiceComments();
        for (ServiceComment sc : serviceComments) {
            DBBeanUtils.createValues(contentValues, sc);
            contentValues.put(DocCommentData.CACHE_URL_ID, cacheUrlId);
            // The doctor and patient ids are read from the nested user objects and put after
            // createValues, so these are the values stored in the doctorId and patientId columns.
            contentValues.put(DocCommentData.DOCTOR_ID, sc.getDoctor().getId());
            contentValues.put(DocCommentData.PATIENT_ID, sc.getPatient().getId());
            database.insert(DocCommentData.TABLE_NAME, null, contentValues);

            // The patient is written once for each comment. A patient with two comments therefore
            // gets two T_usercache rows under the same cacheUrlId.
            insertUser(database, contentValues, cacheUrlId, sc.getPatient());
        }
    }

    /**
     * Same steps as the Doc version but with no service records. The doctor's user and doctor row
     * are written first, then each comment and its patient.
     */
    private void insertInside(SQLiteDatabase database, ContentValues contentValues, RecommendDoc.ReDoc doc, int cacheUrlId) {
        contentValues.clear();
        //1.保存doc
        DoctorInfo di = doc.getDoctorInfo();
        di.setUid(di.getUser().getId());
        di.setCacheUrlId(cacheUrlId);
        //保存user
        insertUser(database, contentValues, cacheUrlId, di.getUser());
        //doc
        DBBeanUtils.createValues(contentValues, di);
        database.insert(DocInfoData.TABLE_NAME, null, contentValues);
        //DocComment
        List<ServiceComment> serviceComments = doc.getServiceComments();
        for (ServiceComment sc : serviceComments) {
            DBBeanUtils.createValues(contentValues, sc);
            contentValues.put(DocCommentData.CACHE_URL_ID, cacheUrlId);
            contentValues.put(DocCommentData.DOCTOR_ID, sc.getDoctor().getId());
            contentValues.put(DocCommentData.PATIENT_ID, sc.getPatient().getId());
            database.insert(DocCommentData.TABLE_NAME, null, contentValues);

            insertUser(database, contentValues, cacheUrlId, sc.getPatient());
        }
    }


    /**
     * type is set to 0 and cacheUrlId is stamped after the bean's own values, so both override
     * anything the user object supplied. The rows are inserted without checking for an existing
     * user.
     */
    private void insertUser(SQLiteDatabase database, ContentValues contentValues, int cacheUrlId, UserCache user) {
        DBBeanUtils.createValues(contentValues, user);
        contentValues.put("type", 0);
        contentValues.put("cacheUrlId", cacheUrlId);
        database.insert("T_usercache", null, contentValues);
    }

    /**
     * Returns the service record with the highest id whose start-to-end range contains nowTime,
     * counting both ends, or null when none does. The comparison goes through datetime(), so for a
     * record running from 10:00 to 18:00 on one day, a nowTime of 18:00 matches and 18:01 does
     * not. If either side cannot be parsed, datetime() gives NULL and the row never matches.
     */
    public DPSLocal queryNowDpsLocal(int cacheUrlId, int patientUid, int docUid, String nowTime) {
        String sql = "select * from " + DPSLocalData.TABLE_NAME + " t where " +
                DPSLocalData.CACHE_URL_ID + "=? and " +
                DPSLocalData.PATIENT_ID + "=? and " +
                DPSLocalData.DOCTOR_ID + "=? and " +
                "datetime(?)>=datetime(t." + DPSLocalData.SERVICE_DATE_START + ") and " +
                "datetime(?)<=datetime(t." + DPSLocalData.SERVICE_DATE_END + ")" +
                " order by " + DPSLocalData.ID + " desc";
        SQLiteDatabase db = dbHelper.opendb();
        // The arguments follow the order of the placeholders: cache id, patient, doctor, then
        // nowTime twice, once for each bound.
        Cursor cursor = db.rawQuery(sql, new String[]{cacheUrlId + "", patientUid + "", docUid + "", nowTime, nowTime});

        DPSLocal dpsLocal = null;

        if (cursor.moveToNext()) {
            dpsLocal = DBBeanUtils.createBean(cursor, DPSLocal.class);
        }
        cursor.close();
        dbHelper.closedb();

        return dpsLocal;
    }
}
