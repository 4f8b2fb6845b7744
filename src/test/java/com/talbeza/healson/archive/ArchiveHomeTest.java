/*
 * Drives the main screen's archive home fragment and the shared-archive screen against the test
 * server, as the phone account that ArchiveTestBase logs in. Records and readings are uploaded
 * first; the screens are then built and waited on until their loaded counts or cells appear. A
 * family member is chosen by feeding a result from the family-choice screen back by hand. Opening
 * an archive row is checked through the intent it starts.
 */
package com.talbeza.healson.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.choose.FamilyChoiceActivity;
import com.talbeza.healson.archive.choose.HealthArchiveFragment;
import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.more.ShareArchiveActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The health-archive home for self and a family member; another user's shared archive. */
public class ArchiveHomeTest extends ArchiveTestBase {

    @Test
    public void homeCountsThisMonthsRecordsForSelfThenForChosenFamilyMember() throws Exception {
        // For self: one record this month and one a month back. For family member 7: two this
        // month. Only this month's records count, so self shows 1 and the member shows 2.
        uploadMedicalRecord(0, "门诊病历", date(0, 1, "09:00:00"));
        uploadMedicalRecord(0, "去年病历", date(1, 1, "09:00:00"));
        uploadMedicalRecord(7, "母亲病历", date(0, 1, "10:00:00"));
        uploadMedicalRecord(7, "母亲复诊", date(0, 2, "10:00:00"));

        HealsonTwo main = Robolectric.buildActivity(HealsonTwo.class).setup().get();
        waitFor(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        // The archive home is the first fragment the main screen adds.
        HealthArchiveFragment home = (HealthArchiveFragment) main.getSupportFragmentManager().getFragments().get(0);
        View page = home.getView();
        waitFor(() -> "1".equals(text(page, R.id.tx_mdcrecd)));
        assertEquals("0", text(page, R.id.tx_report)); // the shipped report is from 2024

        page.findViewById(R.id.ly_archive_temperature).performClick();
        Intent archive = nextStarted(ArchiveBaseActivity.class);
        assertEquals("archive_temperature", archive.getStringExtra("archive"));
        // Archives opened from the home carry the logged-in user's id as uid.
        assertEquals(Constant.USERUID, archive.getIntExtra("uid", 0));

        page.findViewById(R.id.ll_title_right_img).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FamilyChoiceActivity.class.getName(), choose.intent.getComponent().getClassName());
        // Returns the family-choice result as that screen would, with result code 200 and the
        // member's id and details. The home then reloads its counts for fid 7.
        shadowOf(main).receiveResult(choose.intent, 200, new Intent().putExtra("fid", 7).putExtra("name", "王秀英")
                .putExtra("sex", "1").putExtra("birthday", "1950-05-01").putExtra("createDate", "2024-01-01 08:00:00"));
        waitFor(() -> "2".equals(text(page, R.id.tx_mdcrecd)));
        assertEquals("王秀英", text(page, R.id.tv_name));
    }

    @Test
    public void sharedArchiveOpensTheSharersMeasurements() throws Exception {
        // Another account has uploaded a reading; this user opens that account's shared archive.
        String other = "13900000002";
        register(other);
        // The reading below is uploaded while the other account is logged in, so it belongs to
        // that account's id.
        int sharer = login(other, PASSWORD).getId();
        upload("/healthexam/bloodpressuredataupload",
                "havepill=yno&condition=yquiet&sbp=142&dbp=91&heart_rate=77&check_date=" + date(0, 1, "08:00:00"));
        // Logging back in as PHONE makes the current user the viewer, not the sharer.
        login(PHONE, PASSWORD);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareArchiveActivity.class)
                .putExtra("uid", sharer).putExtra("name", "赵六").putExtra("sex", "0")
                .putExtra("birthday", "1960-02-02").putExtra("createDate", "2024-01-01 08:00:00");
        ShareArchiveActivity shared = Robolectric.buildActivity(ShareArchiveActivity.class, intent).setup().get();
        assertEquals("赵六", text(shared, R.id.tv_name));

        shared.findViewById(R.id.ly_archive_pressure).performClick();
        Intent pressure = nextStarted(ArchiveBaseActivity.class);
        // The archive opened from the shared screen carries the sharer's id, not the viewer's.
        assertEquals(sharer, pressure.getIntExtra("uid", 0));
        ArchiveBaseActivity archive = Robolectric.buildActivity(ArchiveBaseActivity.class, pressure).setup().get();
        // The table exists only after the readings load, so the test waits for both the table and
        // the 142 systolic value in row 1, column 1.
        waitFor(() -> archive.findViewById(R.id.ll_parent) != null
                && "142".equals(cell(archive.findViewById(R.id.ll_parent), 1, 1)));
    }

    /** A cell of the archive's data table. */
    private static String cell(View table, int row, int col) {
        // Here the table passed in is the ll_parent view itself, so its rows are its direct
        // children.
        return ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) table).getChildAt(row)).getChildAt(col))
                .getText().toString();
    }
}
