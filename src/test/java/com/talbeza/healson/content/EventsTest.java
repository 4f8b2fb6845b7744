/*
 * Logs in as the demo account, enrols in a current event from its detail page, and then cancels
 * the enrolment from the list. It checks each change both on screen and in the server's list of
 * current events. It ends by opening a past event from the history tab. On the server, isSignUp is
 * 0 for enrolled and 1 for not enrolled, and the list rows follow the same value.
 */
package com.talbeza.healson.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talbeza.healson.events.EventsDetailActivity;
import com.talbeza.healson.events.EventsListActivity;
import com.talbeza.healson.events.bean.EventsListBean;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Community events, current and past; enrolment from an event's page, cancelling it from the list. */
public class EventsTest extends ContentSession {

    /**
     * Rows are counted from the first data row, skipping headers.
     */
    private static EventsListBean event(ListView list, int row) {
        return (EventsListBean) list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    /**
     * isHistory=0 asks the server for current events only.
     */
    private JsonArray current() throws Exception {
        return json("/app/housekeeping/record/myactive/selectactivelist?isHistory=0").getAsJsonArray("results");
    }

    @Test
    public void eventIsEnrolledFromItsPageAndCancelledFromTheList() throws Exception {
        EventsListActivity events = openFromMy(logIn(), R.id.rl_events, EventsListActivity.class);
        ListView list = events.findViewById(R.id.mlv_server_myorder);
        // There are two current events.
        waitForRows(list, 2);
        View walk = row(list, 0);
        assertEquals("社区健步走", text(walk, R.id.tx_evevts_name));
        assertEquals("报名中", text(walk, R.id.tx_events_status));
        assertEquals(View.VISIBLE, walk.findViewById(R.id.rl_finishorder).getVisibility());

        clickRow(list, 0);
        EventsDetailActivity page = follow(EventsDetailActivity.class);
        ListView items = page.findViewById(R.id.lv_events_info);
        // The detail page lists the event's service items: one here.
        waitFor(() -> items.getAdapter().getCount() == 1); // the event's service items
        page.findViewById(R.id.tx_to_enroll).performClick();
        popup().getContentView().findViewById(R.id.tx_popu_ensure).performClick(); // 确认是否报名？
        waitFor(() -> popup().getContentView().findViewById(R.id.tx_content) != null);
        assertEquals("赵明,恭喜您报名成功\n请准时参加活动！", text(popup().getContentView(), R.id.tx_content));
        // isSignUp 0 on the server marks the enrolment.
        assertEquals(0, current().get(0).getAsJsonObject().get("isSignUp").getAsInt());
        leave(page);

        // Tapping the current-events tab reloads the list, so the row picks up the new enrolment.
        events.findViewById(R.id.tv_event_now).performClick();
        waitFor(() -> event(list, 0).getIsSignUp() == 0);
        View enrolled = row(list, 0);
        assertEquals("已报名", ((TextView) ((LinearLayout) enrolled.findViewById(R.id.tx_events_userstate)).getChildAt(1)).getText());
        enrolled.findViewById(R.id.rl_cancelorder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        toast("取消报名成功");
        // After the cancel is confirmed, the row's isSignUp returns to 1.
        waitFor(() -> event(list, 0).getIsSignUp() == 1);
        assertEquals(1, current().get(0).getAsJsonObject().get("isSignUp").getAsInt());

        events.findViewById(R.id.pvs_event_history).performClick();
        // The history tab holds a single past event.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals("重阳节义诊", event(list, 0).getActivityName());
        clickRow(list, 0);
        EventsDetailActivity past = follow(EventsDetailActivity.class);
        assertEquals("已结束", text(past.getWindow().getDecorView(), R.id.tx_status));
        // A past event's page shows its photos.
        assertTrue(past.findViewById(R.id.ll_events_photos).getVisibility() == View.VISIBLE);
    }
}
