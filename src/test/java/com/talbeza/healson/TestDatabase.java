package com.talbeza.healson;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;

/** The app's database outlives each test's Application (its helper is a singleton). */
public final class TestDatabase {

    private TestDatabase() {
    }

    /** Empties every table, so that no test reads what an earlier one stored or cached. */
    public static void clear() {
        DBHelper helper = DBHelper.getInstance(HealsonApplication.getContext());
        SQLiteDatabase db = helper.opendb();
        Cursor c = db.rawQuery("select name from sqlite_master where type='table'"
                + " and name not like 'sqlite_%' and name != 'android_metadata'", null);
        while (c.moveToNext()) {
            db.delete(c.getString(0), null, null);
        }
        c.close();
        helper.closedb();
    }
}
