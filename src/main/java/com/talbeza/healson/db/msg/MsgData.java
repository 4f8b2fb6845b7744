/*
 * Holds the T_Message table name, column names, status and type codes, and the schema used to
 * create the table.
 */
package com.talbeza.healson.db.msg;

public class MsgData {
    public final static String AUTHORITY = "com.elverix.doctor";
    public final static String TABLE_NAME = "T_Message";

    public final static String ID = "id";
    public final static String TYPE = "type";
    public final static String TITLE = "title";
    public final static String CONTENT = "content";
    public final static String FROM_UID = "fromUID";
    public final static String TO_UID = "toUID";
    public final static String STATUS = "status";
    public final static String READ_DATE = "readDate";
    public final static String OPERATE_DATE = "operateDate";
    public final static String LOCAL = "local";

    /**
     * Stored in the status column; the message server filters unread rows on 0.
     */
    public final static int STATUS_UNREAD = 0;
    public final static int STATUS_READ = 1;

    public final static int SYS_LOCAL = 1;

    /**
     * Defaults give new rows type 1, TYPE_CHAT, and status 0, STATUS_UNREAD; declaring id as
     * integer primary key makes it the rowid.
     */
    public final static String CREATE_TABLE = "create table "
            + TABLE_NAME
            + "(id integer primary key, type integer default 1, title text, content text, "
            + "fromUID integer not null, toUID integer not null, status integer default 0, "
            + "readDate text, operateDate text, local integer default 0);";

    public static final int TYPE_SYS = 0;
    public static final int TYPE_CHAT = 1;
    public static final int TYPE_RECORD = 2;
}
