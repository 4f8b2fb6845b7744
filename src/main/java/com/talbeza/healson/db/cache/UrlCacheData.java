/*
 * Defines the table name, column names and creation SQL for a SQLite table of cached URL
 * responses, plus the integer codes stored in its type column.
 */
package com.talbeza.healson.db.cache;

public class UrlCacheData {
    public static final String TABLE_NAME = "T_urlcache";

    public static final String _ID = "_id";
    public static final String URL = "url";
    public static final String PARAMS = "params";
    /**
     * Declared as LONG in CREATE_TABLE; UrlCacheServer.ovdue writes 0 here for the rows it
     * matches.
     */
    public static final String OVERDUE = "overdue";// 过期 0 1
    public static final String START_TIME = "startTime";
    public static final String CACHE_TIME = "cacheTime";
    public static final String END_TIME = "endTime";
    public static final String START_ID = "startId";
    public static final String END_ID = "endId";
    /**
     * Holds one of TYPE_ALL, TYPE_TIME or TYPE_PAGE below.
     */
    public static final String TYPE = "type";// 类型 1 All 2 Time 3 Page
    public static final String JSON = "json";

    /**
     * SQLite gives the LONG columns numeric affinity, because that type name contains none of INT,
     * CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB. AUTOINCREMENT means an _id is never reused.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            URL + " TEXT, " +
            PARAMS + " TEXT, " +
            OVERDUE + " LONG, " +
            START_TIME + " LONG, " +
            CACHE_TIME + " LONG, " +
            END_TIME + " LONG, " +
            START_ID + " INTEGER, " +
            END_ID + " INTEGER, " +
            TYPE + " INTEGER, " +
            JSON + " TEXT" +
            ")";

    public static final int TYPE_ALL = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_PAGE = 3;

}
