/*
 * Reads and writes the dictionary table through the database handle that the shared DBHelper
 * returns. Each public method opens the database, does one job and closes it before returning, so
 * no cursor or handle lives past a call. The title lookups build a SELECT with ? placeholders and
 * pass it to query. query turns each row into a Dictionary through DBBeanUtils. Deletes all go
 * through one method that takes a where clause.
 */
package com.talbeza.healson.db.dict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.utils.DBBeanUtils;

import java.util.ArrayList;
import java.util.List;

public class DictServer {

    private DBHelper dbHelper;
    private static volatile DictServer instance;

    private DictServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Double-checked creation. The volatile field and the second null check inside the lock mean
     * that threads racing on the first call build only one instance. Any context passed after that
     * first call is ignored.
     */
    public static DictServer getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgDBServer.class) {
                if (instance == null) {
                    instance = new DictServer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Rows are inserted one at a time with no transaction around them. An empty list still opens
     * and closes the database. A single ContentValues object is refilled for every entry.
     */
    public void insert(List<Dictionary> dictionaes) {
        SQLiteDatabase database = dbHelper.opendb();

        ContentValues contentValues = new ContentValues();
        for (Dictionary dictionary : dictionaes) {
            DBBeanUtils.createValues(contentValues, dictionary);
            database.insert(DictData.TABLE_NAME, null, contentValues);
        }
        dbHelper.closedb();
    }

    public List<Dictionary> queryByTitle(String title){
        String sql = "select * from " + DictData.TABLE_NAME + " WHERE " + DictData.CODE_TITLE + "=?";
        String[] selectArgs = {title};

        return query(sql,selectArgs);
    }

    public List<Dictionary> queryByTitleByDesc(String title){
        String sql = "select * from " + DictData.TABLE_NAME+ " WHERE " + DictData.CODE_TITLE + "=? order by " + DictData.ID + " desc";
        String[] selectArgs = {title};

        return query(sql,selectArgs);
    }

    /**
     * Returns the codeName of the first row whose title and codeNo both match, or null when no row
     * matches. If several rows match, the first one is whichever SQLite returns first, since there
     * is no ORDER BY.
     */
    public String queryCodeName(String title, String no){
        String sql = "select * from " + DictData.TABLE_NAME + " WHERE " + DictData.CODE_TITLE + "=? and " + DictData.CODE_NO + "=?";
        String[] selectArgs = {title,no};

        List<Dictionary> dictionaries = query(sql, selectArgs);

        if(null != dictionaries && !dictionaries.isEmpty())
            return dictionaries.get(0).getCodeName();

        return null;
    }

    /**
     * The values in selectArgs are bound to the ? placeholders in order. The method returns an
     * empty list, never null, when nothing matches. The cursor is closed before the database is.
     */
    public List<Dictionary> query(String sql, String[] selectArgs){
        SQLiteDatabase database = dbHelper.opendb();
        List<Dictionary> lists = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, selectArgs);
        while (cursor.moveToNext()) {
            Dictionary d = DBBeanUtils.createBean(cursor, Dictionary.class);
            lists.add(d);
        }
        cursor.close();
        dbHelper.closedb();
        return lists;
    }

    public void deleteByUrl(int urlId){

        // urlId is turned into text because where arguments are bound as strings. For example, 12
        // becomes "12", and the urlId column's integer affinity lets it match the stored number.
        delete(DictData.URL_ID + "=?", new String[]{urlId + ""});
    }

    /**
     * whereClause is passed through unchanged, so callers must use ? placeholders and give the
     * values in whereArgs.
     */
    public void delete(String whereClause, String[] whereArgs){
        SQLiteDatabase database = dbHelper.opendb();

        database.delete(DictData.TABLE_NAME, whereClause, whereArgs);

        dbHelper.closedb();
    }
}
