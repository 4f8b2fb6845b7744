/*
 * Each test drives a patient-archive screen under Robolectric against records it first puts on the
 * server through the inherited upload and get helpers. After opening a screen, the test waits for
 * its list to fill from the asynchronous load, then checks row text and the next screen that
 * starts. The ECG test binds a device and two recordings. The family test adds a member and gives
 * that member's fid a record. The last test deletes the user's own record with a long click and
 * confirms on the server that none is left.
 */
package com.talbeza.healson.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.choose.AddFamilyActivity;
import com.talbeza.healson.archive.choose.FamilyChoiceActivity;
import com.talbeza.healson.archive.rebuild.heart.HeartArchiveActivity;
import com.talbeza.healson.archive.rebuild.heart.ShowEcgActivity;
import com.talbeza.healson.archive.record.MdcRecdArchiveActivityTwo;
import com.talbeza.healson.archive.record.ShowMdcRecdActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.record.Attach;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The ECG archive and one ECG; the medical-record archive: list, photos, delete. */
public class RecordArchiveTest extends ArchiveTestBase {

    /**
     * Binding the device comes first; each URL_DATA_BAND call then ties one recording's caseId to
     * the logged-in uid.
     */
    @Test
    public void ecgArchiveListsBoundRecordingsNewestFirstAndShowsOne() {
        // The ECG device of number 10001 has sent two recordings; the user binds both to self.
        upload("/user/setting/binddevice", "deviceType=electrocardiogram&deviceID=401&deviceno=10001");
        upload(GloableValue.URL_DATA_BAND, "caseId=EC20240301001&uid=" + Constant.USERUID);
        upload(GloableValue.URL_DATA_BAND, "caseId=EC20240302001&uid=" + Constant.USERUID);

        HeartArchiveActivity archive = open(HeartArchiveActivity.class);
        ListView list = archive.findViewById(R.id.lv);
        // The list loads asynchronously, so the test waits for exactly two rows before reading any
        // of them.
        waitFor(() -> rows(list) == 2);
        // The recordings are listed newest first, so row 0 is the one bound second, not the one
        // bound first.
        assertEquals("2024-03-02 21:15:00", text(list, 0, R.id.tv_time));
        assertEquals("正常偏快", text(list, 0, R.id.tv_result));
        assertEquals("正常", text(list, 1, R.id.tv_result));

        // Adding the header count makes the click land on the first data row rather than on a
        // header view.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        ShowEcgActivity ecg = follow(ShowEcgActivity.class);
        assertEquals("窦性心动过速，建议复查", text(ecg, R.id.tv_info));
        // After iv_right is clicked, the page shows the older recording's check time.
        ecg.findViewById(R.id.iv_right).performClick();
        assertEquals("2024-03-01 08:20:00", text(ecg, R.id.tv_time_check));
    }

    @Test
    public void familyMembersMedicalRecordArchiveOpens() throws Exception {
        // the user adds a member (as the add screen sends it); the member list reloads and keeps it on the phone
        FamilyChoiceActivity family = start(FamilyChoiceActivity.class);
        // The member list is the root view of the screen's first fragment.
        ListView members = (ListView) family.getSupportFragmentManager().getFragments().get(0).getView();
        family.findViewById(R.id.ll_title_right_img).performClick();
        // The add screen itself is not filled in; the get below sends the request that screen
        // would send, with relationtype=2.
        Intent add = nextStarted(AddFamilyActivity.class);
        get("/app/familyhealth/addMember?fusername=%E7%8E%8B%E7%A7%80%E8%8B%B1&fusersex=1&fuserbrithday=1950-05-01"
                + "&fuserheight=158&fuserlevel=1&relationtype=2");
        // Delivering result code 100 to the family screen makes it reload, so the list grows from
        // one entry to two.
        shadowOf(family).receiveResult(add, 100, new Intent());
        waitFor(() -> members.getAdapter().getCount() == 2);
        // Position 1 is the member just added; choosing it sets the family screen's result intent
        // with its fid and rid.
        members.performItemClick(null, 1, 1);
        Intent chosen = shadowOf(family).getResultIntent();
        // The default 0 is the fid the last test uses for the user's own records.
        int fid = chosen.getIntExtra("fid", 0);
        uploadMedicalRecord(fid, "母亲病历", date(0, 1, "10:00:00"));

        // opened as the archive home opens it for the chosen member
        MdcRecdArchiveActivityTwo archive = start(MdcRecdArchiveActivityTwo.class, new Intent(family, MdcRecdArchiveActivityTwo.class)
                .putExtra("uid", Constant.USERUID).putExtra("fid", fid).putExtra("rid", chosen.getIntExtra("rid", 0)));
        ListView list = archive.findViewById(R.id.lv);
        waitFor(() -> rows(list) == 1);
        assertEquals("母亲病历", text(list, 0, R.id.tv_mdc_name));
        // The relation label comes from the relationtype sent when the member was added.
        assertEquals("母亲", text(list, 0, R.id.tv_user_relation));
    }

    @Test
    public void medicalRecordArchiveShowsPhotosAndDeletesRecord() throws Exception {
        // fid 0 files the record under the user, shown as 本人; the returned attachment's path is
        // compared with what the photo screen receives.
        JSONObject attach = uploadMedicalRecord(0, "门诊病历", date(0, 1, "09:00:00"));

        MdcRecdArchiveActivityTwo archive = open(MdcRecdArchiveActivityTwo.class);
        ListView list = archive.findViewById(R.id.lv);
        waitFor(() -> rows(list) == 1);
        assertEquals("门诊病历", text(list, 0, R.id.tv_mdc_name));
        assertEquals("本人", text(list, 0, R.id.tv_user_relation));
        // tv_pic_num counts the record's photos: one attachment was uploaded.
        assertEquals("1", text(list, 0, R.id.tv_pic_num));

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent show = nextStarted(ShowMdcRecdActivity.class);
        ArrayList<Attach> cases = show.getParcelableArrayListExtra("case_attachs");
        assertEquals(attach.getString("path"), cases.get(0).getPath());
        // Building the photo screen from the captured intent checks that it starts from the
        // attachments it is given.
        Robolectric.buildActivity(ShowMdcRecdActivity.class, show).setup();

        // The long-click listener is called directly, and the positive button of the dialog it
        // shows confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list));
        // Querying the server directly shows the delete reached it, not only the adapter.
        String left = new HttpOperation().getDatabyNet("GET", HttpOperation.BASE_URL
                + GloableValue.URL_MDC_RECD_DOWNLOAD_2 + "?uid=" + Constant.USERUID + "&fid=0", null);
        assertTrue(left, left.contains("\"total\":0"));
        // Running the main looper dry lets any work still posted by the delete finish before the
        // test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
