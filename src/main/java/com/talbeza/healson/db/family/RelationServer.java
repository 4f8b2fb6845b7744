/*
 * Singleton that keeps each user's family relation records in T_realtion, keyed by the owner's
 * uid. insert stamps every bean with the owner's uid before writing, queryFamilies and queryFamily
 * read records back in id order, and deleteById removes every record of one owner. Every method
 * opens the database through DBHelper and closes it before returning.
 */
package com.talbeza.healson.db.family;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.utils.DBBeanUtils;
import com.talbeza.healson.login.bean.RelationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲情关系(家庭成员)的本地存储, 表 T_realtion, 按用户 uid 分组
 */
public class RelationServer {

    public static final String TABLE_NAME = "T_realtion";

    private static volatile RelationServer instance;

    private DBHelper dbHelper;

    private RelationServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public static RelationServer getInstance(Context context) {
        if (instance == null) {
            synchronized (RelationServer.class) {
                if (instance == null) {
                    instance = new RelationServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 用户 uid 的所有家庭成员
     */
    public List<RelationBean> queryFamilies(int uid) {
        // The uid is bound as a string argument, and rows come back in ascending id order.
        return query("uid=?", new String[]{String.valueOf(uid)});
    }

    /**
     * 用户 uid 的家庭成员中, 关系记录 id 为 fid 的一个, 没有时返回 null
     */
    public RelationBean queryFamily(int uid, int fid) {
        List<RelationBean> list = query("uid=? and id=?",
                new String[]{String.valueOf(uid), String.valueOf(fid)});
        // Returns the first match, or null when no row has that uid and id.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 保存用户 uid 的家庭成员
     */
    public void insert(List<RelationBean> relations, int uid) {
        if (relations == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues values = new ContentValues();
        for (RelationBean bean : relations) {
            // The owner uid overrides whatever the bean held, so every row of this call is filed
            // under the given user, and the caller's bean is changed as well.
            bean.setUid(uid);
            DBBeanUtils.createValues(values, bean);
            // SQLite replace: if the table declares a unique key, a clashing row is deleted and
            // rewritten instead of the insert failing.
            db.replace(TABLE_NAME, null, values);
        }
        dbHelper.closedb();
    }

    /**
     * 删除用户 uid 的所有家庭成员
     */
    public void deleteById(int uid) {
        SQLiteDatabase db = dbHelper.opendb();
        db.delete(TABLE_NAME, "uid=?", new String[]{String.valueOf(uid)});
        dbHelper.closedb();
    }

    private List<RelationBean> query(String where, String[] args) {
        List<RelationBean> list = new ArrayList<RelationBean>();
        SQLiteDatabase db = dbHelper.opendb();
        // Ascending id order, so members are listed in the order of their record ids.
        Cursor cursor = db.query(TABLE_NAME, null, where, args, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(DBBeanUtils.createBean(cursor, RelationBean.class));
        }
        cursor.close();
        dbHelper.closedb();
        return list;
    }
}
