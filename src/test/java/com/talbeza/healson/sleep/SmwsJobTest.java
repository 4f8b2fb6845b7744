/*
 * Walks the sleep monitor from binding to unbinding: the device list, the add screen with its
 * result handed back, the live detection screen and its assessment fragment, and the archive's
 * trend and detail charts, with each screen recreated as on rotation. chart returns a tab's chart
 * container only once it holds one chart view. points counts the first series' points in it. The
 * second test checks that the add screen refuses blank and unknown numbers.
 */
package com.talbeza.healson.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.smws.SmwsArchiveActivity;
import com.talbeza.healson.smws.SmwsArchiveBodyStatusFrg;
import com.talbeza.healson.smws.SmwsArchiveSleepQualityFrg;
import com.talbeza.healson.smws.SmwsDetectionActivity;
import com.talbeza.healson.smws.SmwsDeviceAddActivity;
import com.talbeza.healson.smws.SmwsDeviceListActivity;
import com.talbeza.health.R;

import org.achartengine.GraphicalView;
import org.achartengine.chart.XYChart;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The sleep monitor (睡眠卫士): bind, live status and assessment, archive trend, unbind. */
public class SmwsJobTest extends AppSession {

    @Test
    public void bindShowsLiveStatusAndTrendThenUnbind() throws Exception {
        SmwsDeviceListActivity list = Robolectric.buildActivity(SmwsDeviceListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv);
        waitFor(() -> "该用户当前没有绑定的设备".equals(ShadowToast.getTextOfLatestToast()));
        list.findViewById(R.id.ll_title_right_text).performClick();
        // The add screen was started for a result; it is built from the captured intent, and its
        // result code is later handed back to the list by hand.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        SmwsDeviceAddActivity addScreen = Robolectric.buildActivity(SmwsDeviceAddActivity.class, add.intent).setup().get();
        ((EditText) addScreen.findViewById(R.id.et_imei)).setText(" SM2024001 ");
        addScreen.findViewById(R.id.btn_save).performClick();
        waitFor(addScreen::isFinishing);
        shadowOf(list).receiveResult(add.intent, shadowOf(addScreen).getResultCode(), null);
        // The list reloads on the result and shows the one bound device.
        waitFor(() -> rows.getCount() == 1);
        assertEquals("SM2024001", text(rows.getAdapter().getView(0, null, rows), R.id.tv_title));

        // The detection screen: live state and last night's summary, and its assessment tab.
        ActivityController<SmwsDetectionActivity> detecting = Robolectric.buildActivity(SmwsDetectionActivity.class).setup();
        Activity detection = detecting.get();
        // The status changes from off-bed to in-bed once the live data arrives.
        assertEquals("在床", changed(detection.getWindow().getDecorView(), R.id.tv_current_status, "离床"));
        assertEquals("16", text(detection.getWindow().getDecorView(), R.id.tv_current_breath));
        assertEquals("95(尚可)", text(detection.getWindow().getDecorView(), R.id.tv_heart_max));
        assertEquals("30%(尚可)", text(detection.getWindow().getDecorView(), R.id.tv_sleep_deep));
        // The second fragment the detection screen holds is read as its assessment tab.
        Fragment judge = ((FragmentActivity) detection).getSupportFragmentManager().getFragments().get(1);
        assertEquals("75", text(judge.getView(), R.id.tv_judge_score));
        assertTrue(text(judge.getView(), R.id.tv_judge_advice).contains("监测到呼吸暂停3次"));
        // Turned, the screen fills the tabs it shows again.
        Activity turned = detecting.recreate().get();
        waitFor(() -> "16".equals(text(turned.getWindow().getDecorView(), R.id.tv_current_breath)));

        // The archive's trend tab draws the 7 days, then 14 when that period is chosen.
        ActivityController<SmwsArchiveActivity> archiving = Robolectric.buildActivity(SmwsArchiveActivity.class).setup();
        SmwsArchiveActivity archive = archiving.get();
        ((RadioButton) archive.findViewById(R.id.rb_trend)).setChecked(true);
        // The trend chart is drawn some time after its tab is checked.
        waitFor(() -> chart(archive, SmwsArchiveBodyStatusFrg.class) != null);
        FrameLayout trend = chart(archive, SmwsArchiveBodyStatusFrg.class);
        View tab = (View) trend.getParent();
        RecyclerView titles = tab.findViewById(R.id.gridview);
        // Two series titles; the first series has 2 points over 7 days.
        assertEquals(2, titles.getAdapter().getItemCount());
        assertEquals(2, points(trend));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the titles out
        titles.findViewHolderForAdapterPosition(0).itemView.performClick(); // hides the heart-rate set
        // With the heart-rate set hidden, series 0 of the redrawn chart has no points.
        assertEquals(0, points(chart(archive, SmwsArchiveBodyStatusFrg.class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        titles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, points(chart(archive, SmwsArchiveBodyStatusFrg.class)));
        ((RadioButton) tab.findViewById(R.id.rb_period_14)).setChecked(true);
        // The 14-day period gives 3 points.
        waitFor(() -> points(chart(archive, SmwsArchiveBodyStatusFrg.class)) == 3);
        // 7 days again, and another tab at once: the trend is redrawn while hidden.
        ((RadioButton) tab.findViewById(R.id.rb_period_7)).setChecked(true);
        ((RadioButton) archive.findViewById(R.id.rb_detail)).setChecked(true);
        waitFor(() -> chart(archive, SmwsArchiveSleepQualityFrg.class) != null);
        // The detail tab's chart has 2 points.
        assertEquals(2, points(chart(archive, SmwsArchiveSleepQualityFrg.class)));
        ((RadioButton) archive.findViewById(R.id.rb_trend)).setChecked(true);
        // Back on trend, the 7-day chart with 2 points shows the period change was applied while
        // the tab was hidden.
        waitFor(() -> points(chart(archive, SmwsArchiveBodyStatusFrg.class)) == 2);
        // Turned, the archive shows one tab, not the old ones under the new.
        SmwsArchiveActivity turnedArchive = archiving.recreate().get();
        idle();
        // Counts the visible fragments in the content frame after recreation; exactly one means
        // restored tabs were not stacked under new ones.
        int shown = 0;
        for (Fragment f : turnedArchive.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);

        // Long press, confirm: the binding is gone from the server too.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("DeviceRestoreFrg") != null);
        // The unbind confirmation is a DialogFragment tagged "DeviceRestoreFrg" that appears
        // asynchronously.
        DialogFragment confirm = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("DeviceRestoreFrg");
        confirm.getDialog().findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(() -> rows.getCount() == 0);
        assertTrue(get("/app/sleepguardian/app/device/now").contains("该用户当前没有绑定的设备"));
    }

    @Test
    public void bindRefusesBlankAndUnknownNumbers() {
        SmwsDeviceAddActivity add = Robolectric.buildActivity(SmwsDeviceAddActivity.class).setup().get();
        EditText number = add.findViewById(R.id.et_imei);
        number.setText("   ");
        add.findViewById(R.id.btn_save).performClick();
        // Blank input is refused at once with a toast; an unknown number is refused only after the
        // server's reply, and the screen stays open.
        assertEquals("设备编号不能为空", ShadowToast.getTextOfLatestToast());
        number.setText("SM9999999");
        add.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "设备编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    /** The archive tab's chart once the tab shows it. */
    private static FrameLayout chart(SmwsArchiveActivity archive, Class<?> tab) {
        // The first fragment of the tab's class that has a view decides the result. It returns
        // null unless the container holds exactly one child, so waiting for non-null waits for the
        // drawing.
        for (Fragment f : archive.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                FrameLayout chart = f.getView().findViewById(R.id.fl_content);
                return chart.getChildCount() == 1 ? chart : null;
            }
        }
        return null;
    }

    /** Points of the chart's first series (days with a reading). */
    private static int points(FrameLayout chart) {
        // Expects the container's only child to be a GraphicalView over an XYChart, and counts the
        // items in series 0.
        return ((XYChart) ((GraphicalView) chart.getChildAt(0)).getChart()).getDataset().getSeriesAt(0).getItemCount();
    }
}
