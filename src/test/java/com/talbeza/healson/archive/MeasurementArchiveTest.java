/*
 * Uploads readings to the server as the app's measuring screens do, then opens ArchiveBaseActivity
 * with archive type and title extras. It checks the month table, the detail list, paging to the
 * previous month, the trend tab after recreation, and the title-bar button. The screen loads its
 * data after it starts, so checks wait on a table cell or adapter before asserting.
 */
package com.talbeza.healson.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.detection.temperature.TemperatureActivity;
import com.talbeza.health.R;

import org.achartengine.GraphicalView;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYSeries;
import org.junit.Test;

/** A measurement archive (blood pressure, glucose, temperature) through the archive base screen. */
public class MeasurementArchiveTest extends ArchiveTestBase {

    private static final String BP_UPLOAD = "/healthexam/bloodpressuredataupload";

    @Test
    public void pressureArchiveShowsMonthTableAndDetailsNewestFirstByMonth() {
        // Two readings this month on the 1st, at 07:30 and at 19:00. One reading last month on the
        // 15th, which the current month must leave out.
        upload(BP_UPLOAD, "havepill=yno&condition=yquiet&sbp=130&dbp=85&heart_rate=70&check_date=" + date(0, 1, "07:30:00"));
        upload(BP_UPLOAD, "havepill=yno&condition=yquiet&sbp=150&dbp=95&heart_rate=80&check_date=" + date(0, 1, "19:00:00"));
        upload(BP_UPLOAD, "havepill=yyes&condition=yafter&sbp=120&dbp=80&heart_rate=66&check_date=" + date(1, 15, "12:00:00"));

        ArchiveBaseActivity archive = open(ArchiveBaseActivity.class, "archive", "archive_pressure", "title", "血压档案");
        waitFor(() -> "150".equals(cell(archive, 1, 1)));
        // rows: highest, lowest, average, morning (6-9 h) and evening (18-21 h) averages
        String[][] expected = {{"150", "95", "80"}, {"130", "85", "70"}, {"140", "90", "75"},
                {"130", "85", "70"}, {"150", "95", "80"}};
        // From this month's two readings: average systolic is (130 + 150) / 2 = 140. The 07:30
        // reading alone forms the morning row and the 19:00 reading the evening row. Indexes are
        // shifted by one to skip the heading row and column.
        for (int r = 0; r < expected.length; r++) {
            for (int c = 0; c < 3; c++) {
                assertEquals("row " + r + " col " + c, expected[r][c], cell(archive, r + 1, c + 1));
            }
        }

        archive.findViewById(R.id.rb_detail).performClick();
        // Idles the main looper after switching to the detail tab so the list is filled before it
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = archive.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("收缩压：150", text(list, 0, R.id.tv_high));
        assertEquals("收缩压：130", text(list, 1, R.id.tv_high));

        // The previous-month button reloads the list with last month's single reading.
        archive.findViewById(R.id.tv_pre).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("收缩压：120", text(list, 0, R.id.tv_high));
        // Drops everything up to the month sign, leaving only the day.
        assertEquals("15日", text(list, 0, R.id.tv_date).replaceAll(".*月", ""));
    }

    /** The glucose trend tab, re-created by the system (e.g. the phone turned), shows the month's chart again. */
    @Test
    public void glucoseTrendTabSurvivesRecreation() {
        upload("/healthexam/bloodglucosedataupload", "condition=1&glucose=5.5&check_date=" + date(0, 1, "07:30:00"));
        ArchiveBaseActivity archive = open(ArchiveBaseActivity.class, "archive", "archive_glucose", "title", "血糖档案");
        waitFor(() -> archive.findViewById(R.id.ll_parent) != null);
        archive.findViewById(R.id.rb_trend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Recreates the activity as on a configuration change. From here on, views are looked up
        // on the new instance.
        Activity again = controller(archive).recreate().get();
        waitFor(() -> again.findViewById(R.id.pager) != null && ((ViewPager) again.findViewById(R.id.pager)).getAdapter() != null);
        View page = ((ViewPager) again.findViewById(R.id.pager)).getChildAt(0);
        assertEquals("全部", text(page, R.id.tv_title));
        // The chart view is the first child of fl_content on the first page. Its first series is
        // the fasting one, holding the uploaded 5.5.
        XYSeries fasting = ((XYChart) ((GraphicalView) ((ViewGroup) page.findViewById(R.id.fl_content)).getChildAt(0)).getChart())
                .getDataset().getSeriesAt(0);
        assertEquals("空腹", fasting.getTitle());
        assertEquals(5.5, fasting.getY(0), 0.001);
    }

    /** The title bar's "开始检测", tapped as a user taps it, is the temperature screen's way in. */
    @Test
    public void startMeasuringOnTemperatureArchiveOpensTemperatureScreen() {
        ArchiveBaseActivity archive = open(ArchiveBaseActivity.class, "archive", "archive_temperature", "title", "体温档案");
        assertEquals("开始检测", text(archive, R.id.tv_title_right));
        tap(archive, archive.findViewById(R.id.tv_title_right));
        // The button must open the temperature screen, and that screen must not finish right after
        // it starts.
        assertFalse(follow(TemperatureActivity.class).isFinishing());
    }
}
