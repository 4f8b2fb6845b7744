/*
 * Checks that what the app keeps in its local database reads back intact: the current user's row,
 * the code dictionary, the cached-answer expiry, family relations and doctor messages. The first
 * test inserts no user, dictionary or cache row itself, so it depends on what the inherited
 * loggedIn step leaves behind. Each table server is a singleton obtained from the application
 * context. The second test passes only if a query on a held writable handle does not throw after
 * another server has opened and closed its own connection.
 */
package com.talbeza.healson.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.DBHelper;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.msg.MsgData;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.doctor.AppDriver;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.net.HttpOperation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the start-up load and the screens keep in the local database, read back. */
public class LocalStorageTest extends AppDriver {

    /**
     * Robolectric's application; every getInstance call below is given this same context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void roundTripsOfUserDictionaryRelationsMessagesAndCachedAnswers() throws Exception {
        // Returns the stored user row; its id is the owner key for the height update, the
        // relations and the message recipient below.
        UserCache me = loggedIn("13900000841");

        // the logged-in user, changed and read back from the table
        ContentValues height = new ContentValues();
        height.put("height", 172.5f);
        // Only the height column is in the values, so the username must come back unchanged; the
        // height is compared with a 0.001 tolerance because it is a float.
        UserServer.getInstance(app).update(me.getId(), height);
        UserCache stored = UserServer.getInstance(app).queryNowUser();
        assertEquals("13900000841", stored.getUsername());
        assertEquals(172.5f, stored.getHeight(), 0.001f);

        // the code dictionary as the server sent it, and its cached answer
        List<String> names = new ArrayList<>();
        // The order matters: the assertion expects the five names exactly in the order
        // queryByTitle returns them.
        for (Dictionary d : DictServer.getInstance(app).queryByTitle("JTCYGX")) {
            names.add(d.getCodeName());
        }
        assertEquals("[父亲, 母亲, 配偶, 子女, 其他]", names.toString());
        // Looks up a single code within the JTCYGX title, here code "3" giving the third name of
        // the list above.
        assertEquals("配偶", DictServer.getInstance(app).queryCodeName("JTCYGX", "3"));
        String codes = HttpOperation.BASE_URL + GloableValue.URL_CODEDIC_LIST_ALL;
        // Fresh right after login; ovdue marks the same url and empty params as expired, so the
        // very next check turns true.
        assertFalse(BaseDBServer.getInstance(app).isOverdue(codes, ""));
        UrlCacheServer.getInstance(app).ovdue(codes, "");
        assertTrue(BaseDBServer.getInstance(app).isOverdue(codes, ""));

        // a family member
        RelationBean mother = new RelationBean();
        mother.setId(31);
        mother.setFrelationuid(77);
        mother.setFusername("李桂英");
        mother.setFuserheight(158f);
        mother.setRelationtype("2");
        RelationServer relations = RelationServer.getInstance(app);
        // Stored under the owner's id, then read back by owner and the bean's id 31.
        relations.insert(Collections.singletonList(mother), me.getId());
        RelationBean back = relations.queryFamily(me.getId(), 31);
        assertEquals("李桂英", back.getFusername());
        assertEquals(158f, back.getFuserheight(), 0.001f);
        // deleteById is given the owner's id, not 31, and afterwards the member is no longer
        // found.
        relations.deleteById(me.getId());
        assertNull(relations.queryFamily(me.getId(), 31));

        // a doctor's message: stored once under its id, unread until read
        MsgDBServer messages = MsgDBServer.getInstance(app);
        // Id 5, sent by 9001 to the logged-in user, starting unread.
        Msg msg = new Msg(5, MsgData.TYPE_CHAT, "普通消息", "按时吃药", 9001, me.getId(), MsgData.STATUS_UNREAD,
                null, "2024-05-01 08:00:00", 0);
        assertEquals(5, messages.insert(msg));
        // A second insert with the same id is refused with -1 instead of adding a row.
        assertEquals(-1, messages.insert(msg));
        assertEquals("按时吃药", messages.queryUnreadMsgsByToUIDAndFromUID(me.getId(), 9001).get(0).getContent());
        messages.updateReadStatus(5, MsgData.STATUS_READ);
        // Once marked read by its id, the message drops out of the unread query for that sender
        // and recipient pair.
        assertTrue(messages.queryUnreadMsgsByToUIDAndFromUID(me.getId(), 9001).isEmpty());
        // The last message is still id 5 after it has been read.
        assertEquals(5, messages.queryLastMessage());
    }

    @Test
    public void theCachesHandleStaysOpenWhenATableServerClosesItsOwn() {
        // The test has no assertion; it fails only if the query on this held handle throws.
        SQLiteDatabase cache = DBHelper.getWriteDb(app); // as NewsCateData holds it through a save
        UserServer.getInstance(app).clearNowUser(); // a logout on another thread: opendb, then closedb
        cache.query("newscate", null, null, null, null, null, null).close(); // threw: the pool had been closed
    }
}
