/*
 * Binds a watch to the user, posts readings as the watch would, and checks what the heart-rate and
 * step archives show for the month. The first three cells of column 1 hold the highest, lowest and
 * average value. The detail list shows one row per reading in the month.
 */
package com.talbeza.healson.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import org.junit.Test;

/** The watch archives (heart rate, steps) show what the user's bound watch reported in the month. */
public class WatchArchiveTest extends ArchiveTestBase {

    /**
     * The watch's device id is used both to bind the watch and in every report it sends.
     */
    private static final String IMEI = "864213040000025";

    @Test
    public void watchArchivesShowTheMonthsReports() {
        new HttpOperation().getDatabyNet("GET", HttpOperation.BASE_URL + GloableValue.URL_AQG_DEVICE_BIND
                + "?deviceId=" + IMEI + "&uid=" + Constant.USERUID, null);
        watchReports("kind=heartrate&heartrate=72&time_begin=" + date(0, 1, "08:00:00"));
        watchReports("kind=heartrate&heartrate=110&time_begin=" + date(0, 2, "09:30:00"));
        // This reading is dated with a first argument of 1, not 0, and is left out: the detail
        // list has two rows and the average uses only 72 and 110.
        watchReports("kind=heartrate&heartrate=50&time_begin=" + date(1, 20, "09:30:00"));
        watchReports("kind=pedometer&value=3500&time_begin=" + date(0, 1, "20:00:00"));

        ArchiveBaseActivity heart = open(ArchiveBaseActivity.class, "archive", "archive_aqg_heartrate", "title", "心率档案");
        // Row 1 holds the highest reading (110), row 2 the lowest (72) and row 3 the average: (72
        // + 110) / 2 = 91.
        waitFor(() -> "110".equals(cell(heart, 1, 1)));
        assertEquals("72", cell(heart, 2, 1));
        assertEquals("91", cell(heart, 3, 1));
        heart.findViewById(R.id.rb_detail).performClick();
        // Switching to the detail view posts work to the main looper, which must run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = heart.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("心率：110 bpm", text(list, 0, R.id.tv_step));
        // A rate of 110 is labelled 非常快.
        assertEquals("非常快", text(list, 0, R.id.tv_level));

        ArchiveBaseActivity steps = open(ArchiveBaseActivity.class, "archive", "archive_aqg_pedometer", "title", "运动档案");
        waitFor(() -> "3500".equals(cell(steps, 1, 1)));
    }

    /** What the watch itself sends to the server (see WatchEndpoints). */
    private static void watchReports(String form) {
        // The report goes to BASE_URL_INIT + "watch/report" as a POST form body, with deviceId
        // placed ahead of the given fields.
        new HttpOperation().getDatabyNet("POST", HttpOperation.BASE_URL_INIT + "watch/report", "deviceId=" + IMEI + "&" + form);
    }
}
