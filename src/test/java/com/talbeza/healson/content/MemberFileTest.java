/*
 * Logs in as the demo account and reads the member health file, where the shown codes are turned
 * into labels by a dictionary. It edits the past medical history and the family history on their
 * own screens. After each submit a new file screen is started, and the test reads the kept entries
 * from it. The section helper waits for an exact child count, because the sections fill in
 * asynchronously. Each cell is read from a child row of a section's LinearLayout.
 */
package com.talbeza.healson.content;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.talbeza.healson.mem.MemFamilyMedicalHistoryActivity;
import com.talbeza.healson.mem.MemInfoActivity;
import com.talbeza.healson.mem.MemMedicalHistoryActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The member health file: basic info and its sections, editing the past and the family history. */
public class MemberFileTest extends ContentSession {

    /**
     * The helper waits until the section has exactly the given number of rows and then returns it.
     */
    private static LinearLayout section(MemInfoActivity file, int id, int rows) {
        LinearLayout section = file.findViewById(id);
        waitFor(() -> section.getChildCount() == rows);
        return section;
    }

    private static String cell(LinearLayout section, int row, int id) {
        return text(section.getChildAt(row), id);
    }

    @Test
    public void fileShowsItsSectionsAndKeepsAnEditedPastHistory() throws Exception {
        MemInfoActivity file = openFromMy(logIn(), R.id.rl_mem_info, MemInfoActivity.class);
        View screen = file.getWindow().getDecorView();
        waitFor(() -> "赵明".equals(text(screen, R.id.tv_mem_realName)));
        assertEquals("A型", text(screen, R.id.tv_mem_bloodType)); // codes shown by the dictionary
        assertEquals("已婚", text(screen, R.id.tv_mem_maritalStatus));
        assertEquals("硝苯地平缓释片", cell(section(file, R.id.ll_mem_usedrug_history, 1), 0, R.id.tv_item_title));
        // The living-habit section has five rows.
        assertEquals("清淡少盐", cell(section(file, R.id.ll_mem_living_habit, 5), 0, R.id.tv_item_content));
        LinearLayout past = section(file, R.id.ll_mem_medical_history, 1);
        assertEquals("高血压", cell(past, 0, R.id.tv_item_title));
        assertEquals("2015-06-01", cell(past, 0, R.id.tv_item_content));

        file.findViewById(R.id.ll_mem_medical_history_edit).performClick();
        MemMedicalHistoryActivity edit = follow(MemMedicalHistoryActivity.class);
        // Child 1 of the edit list is the diabetes row.
        View diabetes = ((LinearLayout) edit.findViewById(R.id.ll_content)).getChildAt(1);
        diabetes.findViewById(R.id.rb_item_name).performClick();
        diabetes.findViewById(R.id.rl_item_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 8 is September and the row shows
        // 2019-09-20.
        picker.updateDate(2019, 8, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2019-09-20".equals(text(diabetes, R.id.tv_item_time)));
        // Submitting starts a fresh file screen, which is then followed.
        edit.findViewById(R.id.btn_submit).performClick();

        MemInfoActivity refreshed = follow(MemInfoActivity.class);
        // The past history now has two rows: the existing 高血压 and the new 糖尿病.
        LinearLayout kept = section(refreshed, R.id.ll_mem_medical_history, 2);
        assertEquals("糖尿病", cell(kept, 1, R.id.tv_item_title));
        assertEquals("2019-09-20", cell(kept, 1, R.id.tv_item_content));
    }

    @Test
    public void familyHistoryNamesTheRelativesInTheirOrder() throws Exception {
        MemInfoActivity file = openFromMy(logIn(), R.id.rl_mem_info, MemInfoActivity.class);
        // At the start, one family-history row names only 父亲.
        LinearLayout family = section(file, R.id.ll_mem_family_medical_history, 1);
        assertEquals("糖尿病", cell(family, 0, R.id.tv_item_title));
        assertEquals("父亲", cell(family, 0, R.id.tv_item_content));

        file.findViewById(R.id.ll_mem_family_medical_history_edit).performClick();
        MemFamilyMedicalHistoryActivity edit = follow(MemFamilyMedicalHistoryActivity.class);
        ((LinearLayout) edit.findViewById(R.id.ll_content)).getChildAt(1).findViewById(R.id.rl_content).performClick();
        AlertDialog relatives = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 3 of the relatives list is 子女.
        relatives.getListView().performItemClick(relatives.getListView().getChildAt(3), 3, 3); // 子女
        relatives.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.btn_submit).performClick();

        MemInfoActivity refreshed = follow(MemInfoActivity.class);
        // The relatives are joined by a comma in the list's order, father before children.
        waitFor(() -> ((LinearLayout) refreshed.findViewById(R.id.ll_mem_family_medical_history)).getChildCount() == 1
                && "父亲,子女".equals(cell(refreshed.findViewById(R.id.ll_mem_family_medical_history), 0, R.id.tv_item_content)));
        // The member's id is needed as mid when asking for the family history.
        JsonObject member = json("/app/memberinfomgr/getmemberinfobyid").getAsJsonObject("results");
        JsonObject kept = json("/app/memberinfomgr/getmemberfamilybymid?mid=" + member.get("id").getAsInt())
                .getAsJsonArray("results").get(0).getAsJsonObject();
        // The disease is kept on the server as the code "2".
        assertEquals("2", kept.get("diseaseType").getAsString());
        assertEquals(1, kept.get("fatherStatus").getAsInt());
        assertEquals(0, kept.get("brotherStatus").getAsInt());
        // Each relative has a 0 or 1 flag: father and children are 1, brother stays 0.
        assertEquals(1, kept.get("childrenStatus").getAsInt());
    }
}
