/*
 * Checks that messages a doctor sends to a logged-in user reach the local message table, by two
 * routes. MsgService polls on the main looper, so nextPoll advances that looper by 5 seconds to
 * run its timed work. A message marked read locally is then reported back, until the server no
 * longer lists it as unread. The chat connection delivers waiting messages as unread, delivers new
 * ones as read and shown while that doctor's chat is open, and sends what the user types. Before
 * each test a new user is logged in and the message table is fetched.
 */
package com.talbeza.healson.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.db.msg.MsgData;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.AppDriver;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.msg.MsgService;
import com.talbeza.healson.msg.NewShowMsgActivity;
import com.talbeza.healson.netty.NettyChatManager;
import com.talbeza.health.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

/** Doctor messages reach T_Message by polling (MsgService) and over the chat connection. */
public class DoctorMessageSyncTest extends AppDriver {

    private UserCache me;
    private MsgDBServer local;

    @Before
    public void start() throws Exception {
        // Each test logs in its own user and gets the application's message table.
        me = loggedIn("13900000821");
        local = MsgDBServer.getInstance(RuntimeEnvironment.getApplication());
    }

    private void nextPoll() {
        // Runs the main looper's tasks that fall due within the next 5 seconds, which is how the
        // service's timed polls are driven here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void pollingStoresNewMessagesAndReportsTheReadOnes() throws Exception {
        doctorSays(9001, me.getId(), "复查结果正常");
        // create() starts the service and its polling; the service is destroyed at the end of the
        // test.
        ServiceController<MsgService> service = Robolectric.buildService(MsgService.class).create();
        nextPoll();
        waitFor(() -> local.queryUnreadMsgsByToUID(me.getId()).size() == 1);
        Msg msg = local.queryUnreadMsgsByToUID(me.getId()).get(0);
        assertEquals("复查结果正常", msg.getContent());
        assertEquals(9001, msg.getFromUID());

        local.updateReadStatus(msg.getId(), MsgData.STATUS_READ); // read on the chat screen
        String unread = "/init/admin/messagecenter/listmessage?toUID=" + me.getId() + "&status=0";
        // Each check runs one more poll, until the server's unread list for this user is empty.
        // The message still stays as the only local row.
        waitFor(() -> {
            nextPoll();
            return get(unread).contains("\"results\":[]");
        });
        assertEquals(1, local.queryAll().size());
        service.destroy();
    }

    @Test
    public void chatConnectionSavesIncomingMessagesAndSends() throws Exception {
        doctorSays(9001, me.getId(), "您好");
        doctorSays(9001, me.getId(), "请按时服药");
        NettyChatManager.getInstance().connectNetty(); // the two arrive as unread on connecting
        waitFor(() -> local.queryUnreadMsgsByToUIDAndFromUID(me.getId(), 9001).size() == 2);

        // with this doctor's chat open, what the doctor sends while the app is connected arrives read and is shown
        DoctorInfo doctor = new DoctorInfo();
        doctor.setUid(9001);
        doctor.setRealName("王建国");
        doctor.setDocTypeLocal(DoctorInfo.DOC_TYPE_NOW);
        // Opening the chat with this doctor as the current one makes new messages from them arrive
        // read and appear in the list.
        NewShowMsgActivity open = start(NewShowMsgActivity.class, new Intent().putExtra("doctor", doctor));
        doctorSays(9001, me.getId(), "血压记录收到了");
        waitFor(() -> shown(open).contains("血压记录收到了"));
        List<Msg> all = local.queryAll();
        assertEquals(3, all.size());
        // The third message stored has id 3. queryLastMessage reports that id, and the message is
        // stored as read.
        assertEquals(3, local.queryLastMessage());
        assertEquals(MsgData.STATUS_READ, local.query(3).getStatus());

        type(open, R.id.et_send, "好的，谢谢");
        // Sending stores the user's message locally as id 4 and posts it to the server, where the
        // doctor's page of messages must contain it.
        open.findViewById(R.id.tv_send).performClick();
        waitFor(() -> shown(open).contains("好的，谢谢"));
        assertEquals(me.getId(), local.query(4).getFromUID());
        assertTrue(get("/init/admin/messagecenter/listmessagebypage?pageIndex=0&pageSize=30&targetUID=9001")
                .contains("\"content\":\"好的，谢谢\""));
    }

    /**
     * Joins the content of each Msg item in the chat list, one per line, and skips items of any
     * other type.
     */
    private static String shown(NewShowMsgActivity chat) {
        ListView list = chat.findViewById(R.id.lv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Msg) {
                sb.append(((Msg) list.getItemAtPosition(i)).getContent()).append('\n');
            }
        }
        return sb.toString();
    }
}
