/*
 * Drives the medical-record list screen under Robolectric through three steps: creating a record
 * from a gallery photo, linking it to a family member, and renaming and uploading it. It then
 * checks the uploaded JSON. Each test starts from a new list activity made in setUp. createRecord
 * must run first, because the other helpers read the first row of the list it fills. Dialogs and
 * started activities are reached through Robolectric shadows, and the main looper is idled after
 * each step whose effect is posted.
 */
package com.talbeza.healson.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.healson.archive.choose.FamilyChoiceActivity;
import com.talbeza.healson.detection.record.CreateMdcRecdActivity;
import com.talbeza.healson.detection.record.MdcRecdDetectionActivity;
import com.talbeza.health.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** A hospital record made of a picked photo, linked to the user, named, and uploaded. */
public class MedicalRecordTest extends Measuring {

    private MdcRecdDetectionActivity list;

    @Before
    public void setUp() throws Exception {
        list = start(MdcRecdDetectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MdcRecdDetectionActivity.class));
    }

    /** A photo the user picks in the gallery: a small image among the app's files. */
    private static Uri pickedPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // An 8x8 ARGB bitmap compressed as JPEG at quality 90 gives a real, decodable image
            // file for the picker result to point at.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(photo);
    }

    /** Adds a record with one case photo as the user does on the create screen, back on the list. */
    private void createRecord() throws Exception {
        list.findViewById(R.id.ll_title_right_img).performClick();
        // The create screen is built here from the intent the list fired, so it gets the same
        // extras the list put into it.
        Intent createIntent = nextStarted(CreateMdcRecdActivity.class);
        CreateMdcRecdActivity create = Robolectric.buildActivity(CreateMdcRecdActivity.class, createIntent).setup().get();
        // Idles so that work posted during setup, such as filling the case grid, is done before
        // the grid is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The grid sits somewhere inside the case container, so it is found by a recursive search
        // rather than by its own id.
        GridView cases = findGrid(create.findViewById(R.id.fl_case_recd));
        cases.performItemClick(null, 0, 0); // the "add" cell
        // The latest dialog is the photo-source chooser; the first child of its content holds the
        // option views, and index 1 is the gallery option.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick(); // 从相册选择
        Intent gallery = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Feeds the photo back as the gallery's answer to the very request the create screen made.
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(pickedPhoto()));
        assertEquals(2, cases.getAdapter().getCount()); // the photo and the "add" cell
        create.findViewById(R.id.ll_title_right_text).performClick();
        assertTrue(create.isFinishing());
        // The finished create screen's result is handed to the list by hand; idling afterwards
        // lets the list reload its rows before the caller reads them.
        shadowOf(list).receiveResult(createIntent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first GridView in v or its descendants, or null when
     * there is none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * First visible row of the list; each test creates only one record, so this is that record.
     */
    private View row() {
        return ((ListView) list.findViewById(R.id.lv)).getChildAt(0);
    }

    private void rename(String name) {
        row().findViewById(R.id.ll_mdc_rename).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_name)).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the rename's posted update reaches the row before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordWithPhotoIsLinkedNamedAndUploaded() throws Exception {
        createRecord();
        // A new record starts with the default name, no linked person, and a photo count of 1 for
        // the one case photo.
        assertEquals("未命名", text(row(), R.id.tv_mdc_name));
        assertEquals("未关联", text(row(), R.id.tv_user_name));
        assertEquals("1", text(row(), R.id.tv_pic_num_total));

        row().findViewById(R.id.ll_mdc_associate).performClick();
        Intent family = nextStarted(FamilyChoiceActivity.class);
        // Result code 200 with fid 0 stands for the user choosing themselves; the row then shows
        // the user's own name.
        shadowOf(list).receiveResult(family, 200, new Intent().putExtra("fid", 0)); // the user picks self
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张三", text(row(), R.id.tv_user_name));
        rename("门诊病历");
        assertEquals("门诊病历", text(row(), R.id.tv_mdc_name));

        row().findViewById(R.id.ll_mdc_upload).performClick();
        toast("病历上传成功");
        // A successful upload removes the record from the local list.
        assertEquals(0, ((ListView) list.findViewById(R.id.lv)).getAdapter().getCount());
        JsonObject r = records("mdcrecd").get(0);
        assertEquals("门诊病历", r.get("medicalname").getAsString());
        assertEquals(0, r.get("fid").getAsInt());
        JsonArray casePhotos = r.getAsJsonArray("mrscts").get(0).getAsJsonObject().getAsJsonArray("photopaths");
        assertEquals(1, casePhotos.size());
        // The case photo is referenced by the id of the first record stored under mdcattach, so
        // the photo goes up as its own attachment and is linked by id.
        assertEquals(records("mdcattach").get(0).get("id").getAsInt(), casePhotos.get(0).getAsJsonObject().get("id").getAsInt());
    }

    /** Upload needs a linked person and a name; names are 1-12 letters, digits, Chinese or _. */
    @Test
    public void recordNeedsLinkAndLegalNameBeforeUpload() throws Exception {
        createRecord();
        // Upload is tried before any link, so the link message is the first refusal.
        row().findViewById(R.id.ll_mdc_upload).performClick();
        assertEquals("请绑定家庭成员", ShadowToast.getTextOfLatestToast());
        // Each pair is a refused name and its message: blank input, 13 characters (one over the
        // limit of 12), and a slash, which is outside the allowed characters.
        String[][] names = {{"  ", "请输入新的病历名称"}, {"一二三四五六七八九十一二三", "病历名称最多12个字"},
                {"门诊/病历", "病历名称只能包含：中文、英文字母、数字、下划线"}};
        for (String[] n : names) {
            rename(n[0]);
            assertEquals(n[1], ShadowToast.getTextOfLatestToast());
            // A refused rename leaves the default name in place.
            assertEquals("未命名", text(row(), R.id.tv_mdc_name));
        }
        // None of the refused attempts may have uploaded anything.
        assertTrue(records("mdcrecd").isEmpty());
    }
}
