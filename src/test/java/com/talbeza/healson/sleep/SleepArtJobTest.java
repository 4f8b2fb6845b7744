/*
 * Binds a mattress by number, then unbinds it, through the device list's dialogs, checking each
 * step on screen and in the server's getdevice answer. It then opens the monitor with nothing
 * bound. bind opens the number dialog from the title's right text, types the number and confirms.
 */
package com.talbeza.healson.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.talbeza.healson.sleepart.SleepArtDevicesListActivity;
import com.talbeza.healson.sleepart.SleepArtMonitorActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The MySleepArt mattress: bind by number, unbind. The live monitor's data comes from the
 * vendor's fixed outside host (named in SleepArtMonitorActivity, no setting points it elsewhere),
 * so only its device step on the app's server is run: without a bound mattress it starts nothing.
 */
public class SleepArtJobTest extends AppSession {

    @Test
    public void bindByNumberThenUnbind() throws Exception {
        SleepArtDevicesListActivity list = Robolectric.buildActivity(SleepArtDevicesListActivity.class).setup().get();
        // With no device bound, the list toasts that nothing is bound as soon as it opens.
        waitFor(() -> "未绑定设备".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number is refused, and the name stays empty.
        bind(list, "MSA0009");
        waitFor(() -> "设备编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(list.getWindow().getDecorView(), R.id.tx_sleepArt_deviceName));
        // The number padded with spaces binds and shows without them, so the input is trimmed
        // before it is sent.
        bind(list, " MSA0001 ");
        assertEquals("MSA0001", changed(list.getWindow().getDecorView(), R.id.tx_sleepArt_deviceName, ""));
        assertEquals("已绑定", text(list.getWindow().getDecorView(), R.id.tx_sleepArt_status));
        assertTrue(get("/app/sleepartappdata/getdevice").contains("MSA0001"));

        // Tapping the bound row asks whether to unbind; confirming clears the name, and the server
        // then reports nothing bound.
        list.findViewById(R.id.rl_sleepArt_device).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", changed(list.getWindow().getDecorView(), R.id.tx_sleepArt_deviceName, "MSA0001"));
        assertTrue(get("/app/sleepartappdata/getdevice").contains("未绑定设备"));

        SleepArtMonitorActivity monitor = Robolectric.buildActivity(SleepArtMonitorActivity.class).setup().get();
        // With nothing bound, the monitor names the device as unknown.
        assertEquals("未知设备", changed(monitor.getWindow().getDecorView(), R.id.tx_sleepArt_monitor_name, ""));
    }

    private static void bind(SleepArtDevicesListActivity list, String number) {
        list.findViewById(R.id.tv_title_right).performClick();
        // The dialog just opened by the title tap is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(number);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }
}
