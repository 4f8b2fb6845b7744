/*
 * Drives the 惠健康, 即爱, 科强 and 觅踪 watch screens under Robolectric from the account that
 * DeviceTestBase registers and logs in before each test, all using its one IMEI. Each test starts
 * a list screen, taps its way forward, and picks up each next screen with follow and each dialog
 * by its fragment tag. Results are checked twice, on screen and by reading the server back with
 * get or json. The 惠健康, 科强 and 觅踪 tests bind through an add screen; the 即爱 test binds and seeds
 * its numbers with direct server calls.
 */
package com.talbeza.healson.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.talbeza.healson.aqg.AqgDeviceAddActivity;
import com.talbeza.healson.hjk.HjkAlertTimeActivity;
import com.talbeza.healson.hjk.HjkDeviceAddActivity;
import com.talbeza.healson.hjk.HjkDeviceDetailActivity;
import com.talbeza.healson.hjk.HjkDeviceListActivity;
import com.talbeza.healson.ja.JaDeviceDetailActivity;
import com.talbeza.healson.ja.JaDeviceListActivity;
import com.talbeza.healson.ja.JaSettingSosNumberActivity;
import com.talbeza.healson.kqxxh.KqXxhDeviceAddActivity;
import com.talbeza.healson.kqxxh.KqXxhDeviceDetailActivity;
import com.talbeza.healson.kqxxh.KqXxhDeviceListActivity;
import com.talbeza.healson.mizong.MiZongDeviceDetailActivity;
import com.talbeza.healson.mizong.MiZongDeviceListActivity;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 惠健康, 即爱, 科强, 觅踪 watches: bind, detail, settings kept for the watch. */
public class BrandWatchTest extends DeviceTestBase {

    /** Bound on the add screen; the location interval is clamped to 15-300 and kept; renamed and saved; a medicine reminder is added. */
    @Test
    public void hjkWatchBoundAndSet() throws Exception {
        HjkDeviceListActivity list = start(HjkDeviceListActivity.class, new Intent());
        // The add button starts the brand's own add screen, which follow then picks up.
        list.findViewById(R.id.btn_add).performClick();
        HjkDeviceAddActivity add = follow(HjkDeviceAddActivity.class);
        type(add, R.id.et_imei, IMEI);
        add.findViewById(R.id.btn_save).performClick();
        toast("绑定设备成功");
        // Plays the return from the add screen; row then waits until the adapter holds one row,
        // the new watch, titled 暂未维护 because it has no name yet.
        resume(list);
        assertEquals("暂未维护", row(list.findViewById(R.id.lv), 1, 0, R.id.tv_title));
        // click taps the visible child view rather than calling performItemClick, so the list's
        // real touch handling opens the detail.
        click(list.findViewById(R.id.lv), 0);
        HjkDeviceDetailActivity detail = follow(HjkDeviceDetailActivity.class);
        // The detail fills its fields later, so the test polls until the IMEI appears.
        waitFor(() -> IMEI.equals(text(detail, R.id.tv_imei)));

        detail.findViewById(R.id.rl_location_setting).performClick();
        View location = dialog(detail, "HjkDeviceLocationFrg");
        ((EditText) location.findViewById(R.id.et_location_time_interval)).setText("500");
        // 500 is above the 15-300 range, so the stored interval must come back as 300, not 500.
        location.findViewById(R.id.btn_dialog_ok).performClick();
        toast("修改成功");
        assertTrue(get("/app/hjk/app/device/info?deviceId=" + IMEI).contains("\"locationtimeinterval\":\"300\""));

        detail.findViewById(R.id.rl_name).performClick();
        View name = dialog(detail, "HjkDeviceNameFrg");
        ((EditText) name.findViewById(R.id.et_name)).setText("外婆&外公");
        // A name with an & in it would split a query parameter if sent unencoded; reading the
        // server back below checks that the whole name arrives.
        name.findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(() -> "外婆&外公".equals(text(detail, R.id.tv_name)));
        String info = "/app/hjk/app/device/info?deviceId=" + IMEI;
        assertEquals("外婆&外公", json(info).getAsJsonObject("results").get("name").getAsString());
        // Saving the detail must leave the stored name exactly as it was after the dialog.
        detail.findViewById(R.id.btn_save).performClick(); // sends the name again
        loaded();
        assertEquals("外婆&外公", json(info).getAsJsonObject("results").get("name").getAsString());

        detail.findViewById(R.id.rl_mediSafe).performClick();
        HjkAlertTimeActivity alerts = follow(HjkAlertTimeActivity.class);
        loaded();
        alerts.findViewById(R.id.iv_title_add).performClick();
        // Accepting the add dialog unchanged creates one reminder; the list then waits for that
        // single row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((ListView) alerts.findViewById(R.id.lv)).getAdapter().getCount() == 1);
        // The new reminder is stored switched on.
        assertTrue(get("/app/hjk/app/device/medicinealerttime/list?deviceId=" + IMEI).contains("\"open\":1"));
    }

    /**
     * At most 3 SOS numbers: a switch turned on in a cancelled edit is not counted; a fourth with SOS on
     * is refused, as a plain family number it is kept.
     */
    @Test
    public void jaSosNumbersAtMostThree() throws Exception {
        // Calls /app/ja/app/device/bind with the test IMEI and the logged-in uid, with no screen
        // involved.
        bindWatch("ja/app/device/bind");
        // Seeds three numbers 13912345671-3; dial_flag is 1 for the first two and 0 for the third,
        // so two SOS numbers and one plain number exist.
        for (int i = 1; i <= 3; i++) {
            get("/app/ja/app/device/sosnumber/set?device_oid=" + IMEI + "&seqid=" + i + "&name=家人" + i
                    + "&num=1391234567" + i + "&dial_flag=" + (i < 3 ? 1 : 0));
        }
        JaDeviceListActivity list = start(JaDeviceListActivity.class, new Intent());
        // Only waits for the bound watch's row; the text it returns is not needed.
        row(list.findViewById(R.id.lv), 1, 0, R.id.tv_title);
        click(list.findViewById(R.id.lv), 0);
        JaDeviceDetailActivity detail = follow(JaDeviceDetailActivity.class);
        waitFor(() -> IMEI.equals(text(detail, R.id.tv_imei)));
        detail.findViewById(R.id.rl_sos_number_setting).performClick();
        JaSettingSosNumberActivity sos = follow(JaSettingSosNumberActivity.class);
        ListView numbers = sos.findViewById(R.id.lv);
        row(numbers, 3, 0, R.id.tv_number);

        // Row 2 is the plain number: turning its SOS switch on and then cancelling must leave the
        // SOS count at two.
        click(numbers, 2);
        View edit = dialog(sos, "JaDeviceSosNumberFrg");
        edit.findViewById(R.id.sv_sos_number).performClick();
        edit.findViewById(R.id.btn_dialog_cancel).performClick();
        // A fourth number with SOS on is the third SOS number, which is allowed, so it is appended
        // at position 3 of 4.
        sos.findViewById(R.id.ll_title_right_text).performClick();
        View third = dialog(sos, "JaDeviceAddSosNumberFrg");
        ((EditText) third.findViewById(R.id.et_name)).setText("女儿");
        ((EditText) third.findViewById(R.id.et_number)).setText("13912345670");
        third.findViewById(R.id.sv_sos_number).performClick();
        third.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("13912345670", row(numbers, 4, 3, R.id.tv_number));

        // A fifth number with SOS on would be the fourth SOS number, so the first OK is refused
        // with a hint.
        sos.findViewById(R.id.ll_title_right_text).performClick();
        View add = dialog(sos, "JaDeviceAddSosNumberFrg");
        ((EditText) add.findViewById(R.id.et_name)).setText("邻居");
        ((EditText) add.findViewById(R.id.et_number)).setText("057188880000");
        SwitchView sosSwitch = add.findViewById(R.id.sv_sos_number);
        sosSwitch.performClick();
        add.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("SOS号码最多设置3个,请重新设置", ShadowToast.getTextOfLatestToast());
        // Pressing OK again with no other change saves the number, which shows as the fifth row.
        add.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("057188880000", row(numbers, 5, 4, R.id.tv_number));
    }

    /** Bound by IMEI; the heart-rate frequency saved from the detail is clamped to 300 and read back. */
    @Test
    public void kqDeviceBoundAndSaved() {
        KqXxhDeviceListActivity list = start(KqXxhDeviceListActivity.class, new Intent());
        list.findViewById(R.id.btn_add).performClick();
        KqXxhDeviceAddActivity add = follow(KqXxhDeviceAddActivity.class);
        // The add screen for 科强 takes the IMEI typed into its field.
        type(add, R.id.et_imei, IMEI);
        add.findViewById(R.id.btn_save).performClick();
        toast("绑定设备成功");
        resume(list);
        row(list.findViewById(R.id.lv), 1, 0, R.id.tv_title);
        click(list.findViewById(R.id.lv), 0);
        KqXxhDeviceDetailActivity detail = follow(KqXxhDeviceDetailActivity.class);
        waitFor(() -> IMEI.equals(text(detail, R.id.tv_imei)));
        // 400 is above the limit; the value read back later must be 300.
        type(detail, R.id.et_heart_rate_time_interval, "400");
        detail.findViewById(R.id.btn_save).performClick();
        toast("修改成功");
        // A new detail built from the same intent loads the watch again, so its field shows what
        // the server stored, not what was typed.
        KqXxhDeviceDetailActivity reopened = start(KqXxhDeviceDetailActivity.class, detail.getIntent());
        waitFor(() -> "300".equals(text(reopened, R.id.et_heart_rate_time_interval)));
    }

    /** Bound from its list; renamed, temperature limits (32-45 ℃) kept, power-off sent to the watch. */
    @Test
    public void miZongWatchBoundAndSet() throws Exception {
        MiZongDeviceListActivity list = start(MiZongDeviceListActivity.class, new Intent());
        // Waits for the list's loading dialog to go before using the title button.
        loaded();
        list.findViewById(R.id.ll_title_right_text).performClick();
        // 觅踪 binds through the shared Aqg add screen.
        AqgDeviceAddActivity add = follow(AqgDeviceAddActivity.class);
        type(add, R.id.et_imei, IMEI);
        add.findViewById(R.id.btn_save).performClick();
        toast("绑定设备成功");
        // The list started the add screen for a result, so that result is handed back here instead
        // of resuming the list.
        returnResult(add, list);
        assertEquals("暂未维护", row(list.findViewById(R.id.lv), 1, 0, R.id.tv_title));
        click(list.findViewById(R.id.lv), 0);
        MiZongDeviceDetailActivity detail = follow(MiZongDeviceDetailActivity.class);

        detail.findViewById(R.id.rl_name).performClick();
        View name = dialog(detail, "DeviceNameFrg");
        ((EditText) name.findViewById(R.id.et_name)).setText("外婆的手表");
        name.findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(() -> "外婆的手表".equals(text(detail, R.id.tv_name)));

        detail.findViewById(R.id.rl_heart_tempter_setting).performClick();
        // The temperature settings open in a dialog tagged JaDeviceLocationFrg.
        View temp = dialog(detail, "JaDeviceLocationFrg");
        ((EditText) temp.findViewById(R.id.et_template_time_interval)).setText("20");
        ((EditText) temp.findViewById(R.id.mz_tem_low_limit)).setText("31");
        ((EditText) temp.findViewById(R.id.mz_tem_hight_limit)).setText("37.5");
        // A low limit of 31 is outside 32-45 ℃, so saving is refused.
        temp.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("请输入正确的体温范围", ShadowToast.getTextOfLatestToast());
        ((EditText) temp.findViewById(R.id.mz_tem_low_limit)).setText("36");
        // With a low limit of 36 and a high limit of 37.5, both inside the range, the dialog
        // closes.
        temp.findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(() -> !temp.isAttachedToWindow());

        detail.findViewById(R.id.rl_power_off).performClick();
        View off = dialog(detail, "DevicePowerOffFrg");
        ((RadioButton) off.findViewById(R.id.rb_power_off)).setChecked(true);
        off.findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(() -> !off.isAttachedToWindow());
        // The command is checked in the queue the watch reads from the server.
        assertTrue(get("/init/watch/commands?deviceId=" + IMEI).contains("poweroff"));

        // A fresh list instance must show the new name as the row title.
        MiZongDeviceListActivity again = start(MiZongDeviceListActivity.class, new Intent());
        assertEquals("外婆的手表", row(again.findViewById(R.id.lv), 1, 0, R.id.tv_title));
        // The brand 5 device list holds the stored low temperature, formatted as 36.0, and the
        // frequency field.
        String list5 = get("/app/aqgv2/app/device/list?brand=5");
        assertTrue(list5, list5.contains("\"tempthresholdlow\":\"36.0\"") && list5.contains("\"frequency_tempthre\":\"12\""));
    }
}
