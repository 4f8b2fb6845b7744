/*
 * Wraps the T_Message SQLite table as a process-wide singleton offering inserts, deletes, status
 * updates and lookups over chat, record and system messages. Most public methods open the database
 * through the shared helper, do their work and close it again before returning. The methods ending
 * in Part instead take an already-open database and leave opening and closing to their caller, so
 * several statements can share one connection. Every row read is turned into a message object by
 * one cursor-mapping method, and insertSingleMsg is the single place that maps an object back to
 * columns. The cloud merge combines lookup, insert and a bulk status update on one connection.
 */
package com.talbeza.healson.db.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.Observable;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgDBServer extends Observable {

    private DBHelper dbHelper;

    /**
     * volatile so that a thread seeing a non-null reference on the unsynchronized first check also
     * sees a fully constructed object.
     */
    private static volatile MsgDBServer instance = null;

    /**
     * Only the first caller's context reaches the helper; once the instance exists, later
     * getInstance calls ignore their argument.
     */
    private MsgDBServer(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static MsgDBServer getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgDBServer.class) {
                if (instance == null) {
                    instance = new MsgDBServer(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; because id
     * is declared integer primary key, a successful insert returns the message's own id.
     */
    public long insert(Msg msgBean) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues cv = new ContentValues();
        long id = insertSingleMsg(cv, msgBean, db);
        dbHelper.closedb();
        return id;
    }

    /**
     * Clears the shared ContentValues first, so one instance can be reused across a loop without
     * values from the previous message carrying over; the caller owns the database and its opening
     * and closing.
     */
    private long insertSingleMsg(ContentValues cv, Msg msgBean, SQLiteDatabase db) {
        cv.clear();
        cv.put(MsgData.ID, msgBean.getId());
        cv.put(MsgData.TYPE, msgBean.getType());
        cv.put(MsgData.TITLE, msgBean.getTitle());
        cv.put(MsgData.CONTENT, msgBean.getContent());
        cv.put(MsgData.FROM_UID, msgBean.getFromUID());
        cv.put(MsgData.TO_UID, msgBean.getToUID());
        cv.put(MsgData.STATUS, msgBean.getStatus());
        cv.put(MsgData.READ_DATE, msgBean.getReadDate());
        cv.put(MsgData.OPERATE_DATE, msgBean.getOperateDate());
        cv.put(MsgData.LOCAL, msgBean.getLocal());

        return db.insert(MsgData.TABLE_NAME, null, cv);
    }

    /**
     * All inserts run on one opened database. Returns true only when every message produced a
     * positive row id, so one failed or duplicate-id insert makes it false while the others stay
     * written; an empty list returns true since 0 equals 0.
     */
    public boolean insertMsgs(List<Msg> msgList) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues cv = new ContentValues();
        long id;
        int count = 0;

        for (Msg bean : msgList) {
            id = insertSingleMsg(cv, bean, db);
            if (id > 0) {
                count++;
            }
        }
        dbHelper.closedb();

        return count == msgList.size();
    }

    /**
     * Returns the number of rows removed, 0 when no row has that id.
     */
    public int delete(int id) {
        SQLiteDatabase db = dbHelper.opendb();
        int result = db.delete(MsgData.TABLE_NAME, "id=?", new String[]{id + ""});
        dbHelper.closedb();

        return result;
    }

    public Msg query(int id) {
        SQLiteDatabase db = dbHelper.opendb();
        Msg msgBean = queryByIdPart(id, db);
        dbHelper.closedb();

        return msgBean;
    }

    /**
     * Reads only the first matching row and returns null when none matches or when mapping the row
     * throws; the finally block closes the cursor in every case.
     */
    private Msg queryByIdPart(int id, SQLiteDatabase db) {
        Msg msgBean = null;

        Cursor c = db.rawQuery("select * from T_Message where id=?", new String[]{id + ""});
        try {
            if (c.moveToNext()) {
                msgBean = createMsgBean(c);
            }
        } catch (Exception e) {

        } finally {
            c.close();
        }
        return msgBean;
    }

    /**
     * A null where clause deletes every row; the return value is the number removed.
     */
    public int deleteAll() {
        SQLiteDatabase db = dbHelper.opendb();
        int result = db.delete(MsgData.TABLE_NAME, null, null);
        dbHelper.closedb();

        return result;
    }

    /**
     * Returns the highest stored id, picked by the descending sort with limit 1, or -1 when the
     * table is empty.
     */
    public synchronized int queryLastMessage() {
        SQLiteDatabase db = dbHelper.opendb();
        Msg msg = null;
        Cursor c = db.rawQuery("select * from T_Message order by id desc limit 1", null);
        if (c.moveToNext()) {
            msg = createMsgBean(c);
        }
        c.close();
        dbHelper.closedb();

        if (null == msg) {
            return -1;
        } else {
            return msg.getId();
        }
    }

    /**
     * Matches one direction only, messages sent by fromUID to toUID, and only chat or record
     * types; the first row of the descending id order is the newest, and null is returned when
     * none match.
     */
    public Msg queryRecent(int toUID, int fromUID) {
        SQLiteDatabase db = dbHelper.opendb();
        Msg msgBean = null;
        Cursor cur = db.rawQuery("select * from T_Message where toUID=? and fromUID=? and (type=? or type=?) order by id desc", new String[]{toUID + "", fromUID + "", MsgData.TYPE_CHAT + "", MsgData.TYPE_RECORD + ""});

        if (cur.moveToNext()) {
            msgBean = createMsgBean(cur);
        }

        cur.close();
        dbHelper.closedb();

        return msgBean;
    }

    /**
     * Runs on the caller's open database and closes only its cursor; the query is the same one
     * queryUnreadMsgsByToUID uses.
     */
    public List<Msg> queryUnreadMsgsPart(SQLiteDatabase db, int uid) {
        Msg msgBean;
        List<Msg> list = new ArrayList<Msg>();
        Cursor cursor = db.rawQuery("select * from T_Message where status=? and toUID=?", new String[]{MsgData.STATUS_UNREAD + "", uid + ""});
        while (cursor.moveToNext()) {
            msgBean = createMsgBean(cursor);
            list.add(msgBean);
        }
        cursor.close();
        return list;
    }

    public List<Msg> queryUnreadMsgsByToUID(int uid) {
        SQLiteDatabase db = dbHelper.opendb();
        Msg msgBean;
        List<Msg> list = new ArrayList<Msg>();
        Cursor cursor = db.rawQuery("select * from T_Message where status=? and toUID=?", new String[]{MsgData.STATUS_UNREAD + "", uid + ""});
        while (cursor.moveToNext()) {
            msgBean = createMsgBean(cursor);
            list.add(msgBean);
        }
        cursor.close();
        dbHelper.closedb();

        return list;
    }

    /**
     * offset acts as an exclusive id upper bound, not a row count, and messages in both directions
     * between uid and toUID are included. Example: offset 120 and pagerSize 20 return up to 20
     * chat or record messages with ids below 120, newest first; passing the smallest id of that
     * page fetches the next older page.
     */
    public List<Msg> queryMsgsByToUID(int uid, int toUID, int offset, int pagerSize) {
        SQLiteDatabase db = dbHelper.opendb();
        Msg msgBean;
        List<Msg> list = new ArrayList<Msg>();
        Cursor cursor = db.rawQuery("select * from T_Message where ((toUID=? and fromUID=?) or (toUID=? and fromUID=?)) and id<? and (type=? or type=?)  order by id desc limit ?", new String[]{toUID + "", uid + "", uid + "", toUID + "", offset + "", MsgData.TYPE_CHAT + "", MsgData.TYPE_RECORD + "", pagerSize + ""});
        while (cursor.moveToNext()) {
            msgBean = createMsgBean(cursor);
            list.add(msgBean);
        }
        cursor.close();
        dbHelper.closedb();

        return list;
    }


    public List<Msg> queryUnreadMsgsByToUIDAndFromUID(int uid, int fromUID) {
        SQLiteDatabase db = dbHelper.opendb();
        Msg msgBean;
        List<Msg> list = new ArrayList<Msg>();
        Cursor cursor = db.rawQuery("select * from T_Message where status=? and toUID=? and fromUID=?", new String[]{MsgData.STATUS_UNREAD + "", uid + "", fromUID + ""});
        while (cursor.moveToNext()) {
            msgBean = createMsgBean(cursor);
            list.add(msgBean);
        }
        cursor.close();
        dbHelper.closedb();

        return list;
    }

    /**
     * The loop breaks on the first row, so the result is true as soon as one unread message from
     * fromUID to uid exists.
     */
    public boolean queryIsHasUnreadMsgsByToUIDAndFromUID(int uid, int fromUID) {
        SQLiteDatabase db = dbHelper.opendb();
        Cursor cursor = db.rawQuery("select * from T_Message where status=? and toUID=? and fromUID=?", new String[]{MsgData.STATUS_UNREAD + "", uid + "", fromUID + ""});
        boolean isHas = false;
        while (cursor.moveToNext()) {
            isHas = true;
            break;
        }
        cursor.close();
        dbHelper.closedb();

        return isHas;
    }



    public List<Msg> queryUnreadSysMsgsByToUID(int uid) {
        SQLiteDatabase db = dbHelper.opendb();
        Msg msgBean;
        List<Msg> list = new ArrayList<Msg>();
        // Sorted by ascending id, so system messages come back oldest id first, unlike the chat
        // queries.
        Cursor cursor = db.rawQuery("select * from T_Message where type=? and toUID=? and status=? order by id", new String[]{MsgData.TYPE_SYS + "", uid + "", MsgData.STATUS_UNREAD + ""});
        while (cursor.moveToNext()) {
            msgBean = createMsgBean(cursor);
            list.add(msgBean);
        }
        cursor.close();
        dbHelper.closedb();

        return list;
    }

    public List<Msg> queryBetweenDate(String startDate, String endDate, int uid) {
        SQLiteDatabase db = dbHelper.opendb();
        Msg msgBean;
        List<Msg> list = new ArrayList<Msg>();
        // operateDate is a text column, so BETWEEN compares strings and includes both ends; the
        // dates passed must use a format whose text order matches time order.
        Cursor cursor = db.rawQuery("select * from T_Message where toUID=? and operateDate between ? and ?", new String[]{uid + "", startDate, endDate});
        while (cursor.moveToNext()) {
            msgBean = createMsgBean(cursor);
            list.add(msgBean);
        }
        cursor.close();
        dbHelper.closedb();

        return list;
    }

    public List<Msg> queryAll() {
        SQLiteDatabase db = dbHelper.opendb();
        Msg msgBean;
        List<Msg> list = new ArrayList<Msg>();
        Cursor cursor = db.rawQuery("select * from T_Message", null);
        while (cursor.moveToNext()) {
            msgBean = createMsgBean(cursor);
            list.add(msgBean);
        }
        cursor.close();
        dbHelper.closedb();

        return list;
    }

    /**
     * A positive pagerOffset pages backward through ids below it, while zero or a negative value
     * loads the newest page; the arguments come in a different order than in queryMsgsByToUID,
     * with the page bound first.
     */
    public List<Msg> queryChatHistoryByID(int pagerOffset, int myId, int toId, int pagerSize) {
        List<Msg> list = new ArrayList<Msg>();
        SQLiteDatabase db = dbHelper.opendb();
        Cursor cursor = null;
        if (pagerOffset > 0) {
            cursor = db.rawQuery("select * from T_Message where ((toUID=? and fromUID=?) or (toUID=? and fromUID=?)) and id<? and (type=? or type=?)  order by id desc limit ?", new String[]{myId + "", toId + "", toId + "", myId + "", pagerOffset + "", MsgData.TYPE_CHAT + "", MsgData.TYPE_RECORD + "", pagerSize + ""});
        } else {
            cursor = db.rawQuery("select * from T_Message where ((toUID=? and fromUID=?) or (toUID=? and fromUID=?)) and (type=? or type=?)  order by id desc limit ?", new String[]{myId + "", toId + "", toId + "", myId + "", MsgData.TYPE_CHAT + "", MsgData.TYPE_RECORD + "", pagerSize + ""});
        }
        Msg msgBean;
        while (cursor.moveToNext()) {
            msgBean = createMsgBean(cursor);
            list.add(msgBean);
        }
        cursor.close();
        dbHelper.closedb();

        return list;
    }

    /**
     * Returns 0 instead of null when there is no chat or record message from fromUid to toUID.
     */
    public int getLastId(int toUID, int fromUid) {
        int lastId = 0;
        Msg msg = queryRecent(toUID, fromUid);
        if (null != msg) {
            lastId = msg.getId();
        }

        return lastId;
    }

    /**
     * Merges an incoming list into the table on one open database and returns those incoming
     * messages that arrive unread while their stored copy is already read. Messages whose id is
     * not stored yet are inserted as given.
     */
    public List<Msg> addMsgOnCloudTwo(List<Msg> msgList, int toUID) {
        List<Msg> unreadList = new ArrayList<Msg>();
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues cv = new ContentValues();

        // Seeded from the first element so the running minimum starts at a real id; an empty list
        // leaves 0, which skips the bulk update below.
        int minId = msgList.isEmpty() ? 0 : msgList.get(0).getId();
        for (Msg msg : msgList) {
            minId = Math.min(minId, msg.getId());
            Msg mb = queryByIdPart(msg.getId(), db);
            if (null == mb) {
                insertSingleMsg(cv, msg, db);
            } else {
                // Only the unread-incoming, read-locally case is reported; other status
                // combinations change nothing, and stored rows are not overwritten here.
                if (msg.getStatus() == MsgData.STATUS_UNREAD && mb.getStatus() == MsgData.STATUS_READ) {
                    unreadList.add(msg);
                }
            }
        }

        // Every row with an id below the smallest incoming id is marked read, whatever its sender
        // or receiver. Example: incoming ids 52, 48 and 50 give minId 48, so all stored rows with
        // ids under 48 become read.
        if (0 != minId) {
            cv.clear();
            cv.put(MsgData.STATUS, MsgData.STATUS_READ);
            db.update(MsgData.TABLE_NAME, cv, "id<?", new String[]{minId + ""});
        }

        queryUnreadMsgsPart(db, toUID);

        dbHelper.closedb();

        return unreadList;
    }

    /**
     * Writes the given status to the row with this id and returns true when at least one row
     * matched; the ContentValues is cleared first so a caller can reuse it.
     */
    public boolean updateReadStatusPart(ContentValues cv, int id, SQLiteDatabase db, int readStatus) {
        cv.clear();
        cv.put(MsgData.STATUS, readStatus);

        int result = db.update(MsgData.TABLE_NAME, cv, "id=?", new String[]{id + ""});
        return result > 0;
    }

    /**
     * Sets status 1, the read value, on each message using one open database; the returned flag
     * holds only the last update's outcome and is false for an empty list.
     */
    public boolean updateReadStatusList(List<Msg> msgList) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues cv = new ContentValues();
        boolean success = false;

        for (Msg msg : msgList) {
            success = updateReadStatusPart(cv, msg.getId(), db, 1);
        }

        dbHelper.closedb();
        return success;
    }

    public boolean updateReadStatus(int id, int readStatus) {
        SQLiteDatabase db = dbHelper.opendb();
        ContentValues cv = new ContentValues();
        boolean result = updateReadStatusPart(cv, id, db, readStatus);
        dbHelper.closedb();

        return result;
    }

    /**
     * Looks columns up by name, so it works with any select * on T_Message regardless of column
     * order.
     */
    private Msg createMsgBean(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        int fromUID = cursor.getInt(cursor.getColumnIndex("fromUID"));
        int toUID = cursor.getInt(cursor.getColumnIndex("toUID"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        String readDate = cursor.getString(cursor.getColumnIndex("readDate"));
        String operateDate = cursor.getString(cursor.getColumnIndex("operateDate"));
        int local = cursor.getInt(cursor.getColumnIndex("local"));

        return new Msg(id, type, title, content, fromUID, toUID, status, readDate, operateDate, local);
    }
}
