/*
 * Checks the system-message list's 20-row paging and where its rows lead, and the activity/news
 * screen chosen by an int "type" extra. row creates and binds a holder for any position without
 * attaching it, so clicks on it run the adapter's bound listeners; AlarmMessageJobTest imports it.
 * next takes the next activity the app started.
 */
package com.talbeza.healson.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.talbeza.healson.more.MyBalanceActivity;
import com.talbeza.healson.more.score.ScoreActivity;
import com.talbeza.healson.sleep.AppSession;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** System messages, 20 a page, pulled up for the rest; activity / news messages by type. */
public class SystemMessageJobTest extends AppSession {

    @Test
    public void systemMessagesPageAndOpenPointsOrBalance() {
        NewSystemMessageActivity screen = Robolectric.buildActivity(NewSystemMessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.newsys_message_device_rec);
        // The first page holds 20 rows; pulling up loads the remaining 3.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        pullUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        List<String> ids = new ArrayList<>();
        // The merged pages live in the list of the DelegateAdapter's first sub-adapter.
        for (TypeMessageBean m : ((NewSysMessageListdapter) ((DelegateAdapter) list.getAdapter()).findAdapterByIndex(0)).list) {
            ids.add(m.id);
        }
        assertEquals(23, ids.size());
        // Ids run 100, then 120 at position 20 and 122 at 22, so no row repeats or is skipped at
        // the page boundary.
        assertEquals("100", ids.get(0));
        assertEquals("120", ids.get(20)); // the second page goes on where the first ended
        assertEquals("122", ids.get(22));

        View points = row(list, 0);
        assertEquals("积分变动通知", text(points, R.id.item_sysmes_title));
        assertEquals("2024-04-28", text(points, R.id.item_sysmes_time));
        // The points notice opens the score screen, and the second row opens the balance screen.
        points.performClick();
        assertEquals(ScoreActivity.class.getName(), next().getComponent().getClassName());
        row(list, 1).performClick();
        assertEquals(MyBalanceActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void activityMessagesByTypeAndEmptyNews() {
        // Type 5 gives the activity-message title and one row.
        MoveMessageActivity activity = Robolectric.buildActivity(MoveMessageActivity.class,
                new Intent().putExtra("type", 5)).setup().get();
        RecyclerView list = activity.findViewById(R.id.newsys_message_device_rec);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("活动消息", text(activity.getWindow().getDecorView(), R.id.tv_title_main));
        assertEquals("社区义诊活动", text(row(list, 0), R.id.item_sysmes_title));

        // Type 6 has no messages: the empty text shows and the refresh layout is hidden.
        MoveMessageActivity news = Robolectric.buildActivity(MoveMessageActivity.class,
                new Intent().putExtra("type", 6)).setup().get();
        View empty = news.findViewById(R.id.empty_text);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, news.findViewById(R.id.newsys_message_refreshLayout).getVisibility());
    }

    /** The row at position i as the list shows it. */
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created for the item's own view type, so lists mixing row layouts bind
        // correctly.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static Intent next() {
        // Each call takes one intent off the queue, so each click's intent is checked before the
        // next click.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
