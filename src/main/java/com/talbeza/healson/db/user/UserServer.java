/*
 * Keeps the logged-in user as the T_usercache row with cacheUrlId 0 and mirrors it in nowUser;
 * every public method reads or resets that mirror under the instance lock. queryNowUser loads the
 * row lazily and copies its name, password and id into Constant. insertNowUser replaces both the
 * row and the mirror, and clearNowUser removes both. update changes columns in the table and drops
 * the mirror, so the next queryNowUser rereads it.
 */
package com.talbeza.healson.db.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.Constant;
import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.utils.DBBeanUtils;

/**
 * 当前登录用户的保存与查询(T_usercache 中 cacheUrlId 为 0 的一行), 并在内存中保留一份
 */
public class UserServer {

    public static final String TABLE_NAME = "T_usercache";
    // 登录用户不属于任何url缓存
    public static final int NOW_USER = 0;

    private static volatile UserServer instance;

    private DBHelper dbHelper;
    private UserCache nowUser;

    private UserServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public static UserServer getInstance(Context context) {
        if (instance == null) {
            synchronized (UserServer.class) {
                if (instance == null) {
                    instance = new UserServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 当前登录用户, 没有时返回 null; 从库中读出时(新进程)把其用户名、密码与id放回 Constant
     */
    public synchronized UserCache queryNowUser() {
        // Only a null mirror triggers a read, so Constant is refreshed once per load. When no row
        // exists, nowUser stays null and every call queries again.
        if (nowUser == null) {
            SQLiteDatabase db = dbHelper.opendb();
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where cacheUrlId=? limit 1",
                    new String[]{String.valueOf(NOW_USER)});
            if (cursor.moveToNext()) {
                nowUser = DBBeanUtils.createBean(cursor, UserCache.class);
                Constant.USERNAME = nowUser.getUsername();
                Constant.PASSWORD = nowUser.getPassword();
                Constant.USERUID = nowUser.getId();
            }
            cursor.close();
            dbHelper.closedb();
        }
        return nowUser;
    }

    /**
     * 保存登录用户(替换之前的登录用户)
     */
    public synchronized void insertNowUser(UserCache user) {
        // Forcing cacheUrlId to 0 is what makes the row findable by queryNowUser, whatever the
        // caller's bean held.
        user.setCacheUrlId(NOW_USER);
        SQLiteDatabase db = dbHelper.opendb();
        // Deleting first means repeated logins through this method leave a single cacheUrlId-0
        // row.
        db.delete(TABLE_NAME, "cacheUrlId=?", new String[]{String.valueOf(NOW_USER)});
        ContentValues values = new ContentValues();
        DBBeanUtils.createValues(values, user);
        db.insert(TABLE_NAME, null, values);
        dbHelper.closedb();
        nowUser = user;
    }

    /**
     * 清除登录用户(退出登录)
     */
    public synchronized void clearNowUser() {
        SQLiteDatabase db = dbHelper.opendb();
        db.delete(TABLE_NAME, "cacheUrlId=?", new String[]{String.valueOf(NOW_USER)});
        dbHelper.closedb();
        nowUser = null;
    }

    /**
     * 更新登录用户的部分字段(values 的键为列名)
     */
    public synchronized void update(int id, ContentValues values) {
        SQLiteDatabase db = dbHelper.opendb();
        db.update(TABLE_NAME, values, "id=? and cacheUrlId=?",
                new String[]{String.valueOf(id), String.valueOf(NOW_USER)});
        dbHelper.closedb();
        // Clearing the mirror instead of patching it means a later queryNowUser loads the updated
        // row and copies it into Constant again.
        nowUser = null;
    }
}
