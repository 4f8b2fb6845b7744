/*
 * Drives the chat screen reached from a doctor's detail page and checks each message twice: on the
 * chat list and in the server's stored history. Before each test, the account with a current
 * service for doctor 9001 and an expired one for 9002 is logged in. openChat reuses
 * DoctorServiceTest.openDoctor and then taps the page's message row. shows scans the chat adapter
 * for a message with the given content. The tests cover a text, a case record sent through its own
 * form, and an expired service that blocks both.
 */
package com.talbeza.healson.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.msg.PatientConditionMsgActivity;
import com.talbeza.healson.msg.ShowMsgActivity;
import com.talbeza.healson.netty.NettyChatManager;
import com.talbeza.health.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Chatting with a doctor from the doctor's page. The account 13900000801 holds a current
 * service with 王建国 (9001) and one with 李淑华 (9002) that ran out a month ago.
 */
public class DoctorChatTest extends AppDriver {

    /**
     * The logged-in user; its id is the recipient when a doctor's message is posted for a test.
     */
    private UserCache me;

    @Before
    public void start() throws Exception {
        // Runs before every test, so each one starts from this account freshly logged in.
        me = loggedIn("13900000801");
    }

    /**
     * Goes from the doctor list to the detail page and taps its message row; follow returns the
     * chat screen that tap started.
     */
    private ShowMsgActivity openChat(String doctor) {
        DoctorDetailActivity detail = DoctorServiceTest.openDoctor(doctor);
        detail.findViewById(R.id.rl_msg).performClick();
        return follow(ShowMsgActivity.class);
    }

    /**
     * Walks every adapter position, not just the rows laid out, so a scrolled-off message still
     * counts; non-Msg items are skipped, and a null content never matches because equals is called
     * on text.
     */
    private static boolean shows(ShowMsgActivity chat, String text) {
        ListView list = chat.findViewById(R.id.lv);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Msg && text.equals(((Msg) item).getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The server's first page (up to 30) of the conversation with this doctor id, as raw JSON
     * text, so callers can only check by substring.
     */
    private String history(int doctor) {
        return get("/init/admin/messagecenter/listmessagebypage?pageIndex=0&pageSize=30&targetUID=" + doctor);
    }

    @Test
    public void textToTheDoctorOfACurrentService() throws Exception {
        // The doctor speaks first so the chat has a message to load; waiting for it means the list
        // has loaded before anything is sent.
        doctorSays(9001, me.getId(), "请每天早晚各量一次血压");
        ShowMsgActivity chat = openChat("王建国");
        waitFor(() -> shows(chat, "请每天早晚各量一次血压"));

        // The text holds a slash and an ampersand; the history check looks for it verbatim in the
        // JSON, so losing the ampersand in form encoding would fail it.
        String text = "今天血压150/95&有点头晕";
        ((EditText) chat.findViewById(R.id.et_send)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
        waitFor(() -> shows(chat, text));
        assertTrue(history(9001).contains("\"content\":\"" + text + "\""));
        // An empty input box shows the screen cleared it once the message went out.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_send)).getText().toString());
    }

    @Test
    public void caseRecordGoesOverTheChatConnection() throws Exception {
        doctorSays(9001, me.getId(), "请把病情写给我");
        // Without the link started, the doctor's message never reaches the local store and the
        // wait below times out.
        NettyChatManager.getInstance().connectNetty(); // as the main screen does
        MsgDBServer local = MsgDBServer.getInstance(RuntimeEnvironment.getApplication());
        // Exactly one unread message from 9001 in the local database proves it arrived over the
        // link, before any chat page was opened.
        waitFor(() -> local.queryUnreadMsgsByToUIDAndFromUID(me.getId(), 9001).size() == 1); // came over the link
        ShowMsgActivity chat = openChat("王建国");
        chat.findViewById(R.id.ll_title_right_text).performClick();
        PatientConditionMsgActivity record = follow(PatientConditionMsgActivity.class);
        ((EditText) record.findViewById(R.id.et_title)).setText("头晕一周");
        ((EditText) record.findViewById(R.id.et_des)).setText("早上起床后头晕，血压偏高");
        record.findViewById(R.id.btn_commit).performClick();

        // The form finishes itself once the record has been sent.
        waitFor(record::isFinishing);
        // Title and description, each under a label on its own line and indented by two spaces.
        String content = "标题:\n  头晕一周\n病情描述:\n  早上起床后头晕，血压偏高";
        // Position 0 of the history is taken as the newest message, the record just sent.
        JsonObject kept = json("/init/admin/messagecenter/listmessagebypage?pageIndex=0&pageSize=30&targetUID=9001")
                .getAsJsonObject("results").getAsJsonArray("datas").get(0).getAsJsonObject();
        assertEquals(content, kept.get("content").getAsString());
        assertEquals(9001, kept.get("toUID").getAsInt());
        Msg stored = shadowOf(record).getResultIntent().getParcelableExtra("condition");
        // The result intent's "condition" extra carries the stored message; its local copy has
        // type 2.
        assertEquals(2, local.query(stored.getId()).getType());
        // Robolectric does not hand a finished activity's result back by itself, so the form's
        // result is passed to the chat screen by hand before the list is checked.
        shadowOf(chat).receiveResult(new Intent(chat, PatientConditionMsgActivity.class),
                shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        assertTrue(shows(chat, content));
    }

    @Test
    public void expiredServiceBlocksTextAndCaseRecord() throws Exception {
        ShowMsgActivity chat = openChat("李淑华");
        ((EditText) chat.findViewById(R.id.et_send)).setText("还在吗");
        chat.findViewById(R.id.tv_send).performClick();
        // The same expiry toast for the text and for the case-record button; nothing else happens
        // for either.
        assertEquals("您的服务已过期！", ShadowToast.getTextOfLatestToast());
        chat.findViewById(R.id.ll_title_right_text).performClick();
        assertEquals("您的服务已过期！", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the case-record form never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(history(9002).contains("还在吗"));
    }
}
