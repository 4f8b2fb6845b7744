/*
 * Runs the smart-home alarm, fault and device-notice screens against the session's data, working
 * through their RecyclerViews. SystemMessageJobTest.row binds rows outside the layout. typePicker
 * finds the type dialog's list among the shown dialogs. The first test reads one alarm, filters by
 * type, then marks all read. The second filters faults by device type, opens one, then lists
 * device notices.
 */
package com.talbeza.healson.message;

import static com.talbeza.healson.message.SystemMessageJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.sleep.AppSession;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Smart-home alarms, faults and device notices: read one, filter by type, mark all read. */
public class AlarmMessageJobTest extends AppSession {

    @Test
    public void readOneAlarmFilterByTypeThenMarkAllRead() throws Exception {
        NewfireMessageActivity alarms = Robolectric.buildActivity(NewfireMessageActivity.class).setup().get();
        RecyclerView list = alarms.findViewById(R.id.alerm_message_device_rec);
        // Three alarms are listed, and the title counts two as unread.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View title = alarms.getWindow().getDecorView();
        assertEquals("(2)", text(title, R.id.tv_title_number));
        View first = row(list, 0);
        // A visible red dot marks the first alarm as unread.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ruleitem_list_red).getVisibility());
        first.performClick();
        Activity details = follow(AlermMessageDetailsActivity.class);
        RecyclerView fields = details.findViewById(R.id.md_device_device_rec);
        // The alarm's detail has nine fields; the second is labelled as the alarm type.
        assertEquals(9, fields.getAdapter().getItemCount());
        assertEquals("报警类型:", text(row(fields, 1), R.id.ad_item_deviceType));
        // changed waits because the unread count drops from 2 to 1 only after the read is
        // recorded.
        assertEquals("(1)", changed(title, R.id.tv_title_number, "(2)"));
        // row binds position 0 afresh, so the dot reflects the adapter's updated data.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ruleitem_list_red).getVisibility());

        alarms.findViewById(R.id.alerm_message_type).performClick();
        // The picker dialog appears asynchronously after the tap.
        waitFor(() -> typePicker() != null);
        RecyclerView types = typePicker();
        // Picking the gas-leak type at position 2 leaves one alarm, from the gas detector.
        assertEquals("燃气泄漏", text(row(types, 2), R.id.newruletype_item_name));
        row(types, 2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("燃气探测器", text(row(list, 0), R.id.ruleitem_list_name));

        alarms.findViewById(R.id.ll_title_right_allread).performClick();
        // After mark-all-read, the success toast appears, the title count is hidden, and the
        // server reports num 0.
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, title.findViewById(R.id.tv_title_number).getVisibility());
        assertTrue(get("/app/alermrecord/selAllDeviceAlarmData?page=0&rows=20").contains("\"num\":0"));
    }

    @Test
    public void faultsByDeviceTypeAndDeviceNotices() {
        TroubleMessageActivity faults = Robolectric.buildActivity(TroubleMessageActivity.class).setup().get();
        RecyclerView list = faults.findViewById(R.id.trouble_message_device_rec);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        faults.findViewById(R.id.trouble_message_type).performClick();
        RecyclerView types = typePicker();
        // The device type at position 4 matches exactly one of the two faults.
        assertEquals("可燃气体探测器", text(row(types, 4), R.id.newruletype_item_name));
        row(types, 4).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Activity details = follow(TroubleMessageDetailsActivity.class);
        assertEquals("故障类型:", text(row(details.findViewById(R.id.md_device_device_rec), 0), R.id.ad_item_deviceType));
        // Opening the fault lowers the unread count from 2 to 1.
        assertEquals("(1)", changed(faults.getWindow().getDecorView(), R.id.tv_title_number, "(2)"));

        DeviceMessageActivity notices = Robolectric.buildActivity(DeviceMessageActivity.class).setup().get();
        RecyclerView rows = notices.findViewById(R.id.device_message_device_rec);
        // The notice screen is built on its own; its first of two rows is a gateway-online notice.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("网关上线", text(row(rows, 0), R.id.item_device_list_type));
    }

    /** The type picker's list, once the picker shows. */
    private static RecyclerView typePicker() {
        // Looks through every dialog shown so far and takes only one that is still showing and
        // holds the type list. It returns null until the picker is up, which is what callers wait
        // on.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.new_type_dialog_rec) != null) {
                return d.findViewById(R.id.new_type_dialog_rec);
            }
        }
        return null;
    }
}
