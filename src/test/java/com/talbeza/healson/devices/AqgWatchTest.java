/*
 * Exercises the 爱牵挂 watch screens with a watch bound to IMEI before each test. The tests cover the
 * main watch screen with reported position, heart rate and steps, then alarm records and the
 * trajectory, fence editing on the map, device detail settings, SOS numbers and dial mode, and
 * home Wi-Fi. Watch data is put in with watchReports, and server-side state is set up or read back
 * through get and json calls on the app's request paths. Screens opened by a click are picked up
 * with follow. Reopening a screen with the same intent checks that a setting was stored and not
 * only shown.
 */
package com.talbeza.healson.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.aqg.AqgBarrierNewActivity;
import com.talbeza.healson.aqg.AqgBarrierUpdateNewActivity;
import com.talbeza.healson.aqg.AqgDeviceDetailActivity;
import com.talbeza.healson.aqg.AqgRecordActivity;
import com.talbeza.healson.aqg.AqgSaveBarrierActivity;
import com.talbeza.healson.aqg.AqgSosRecordActivity;
import com.talbeza.healson.aqg.AqgTrajectoryActivity;
import com.talbeza.healson.aqg.AqgDeviceListActivity;
import com.talbeza.healson.aqg.AqgSettingSosDialTimesActivity;
import com.talbeza.healson.aqg.AqgSettingSosNumberActivity;
import com.talbeza.healson.aqg.AqgSettingWifiActivity;
import com.talbeza.healson.aqg.AqgWatchActivity;
import com.talbeza.healson.aqg.AqgWatchActivityBak;
import com.talbeza.healson.aqg.bean.AqgBarrierInfo;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The 爱牵挂 watch screen, managing the watch. */
public class AqgWatchTest extends DeviceTestBase {

    @Before
    public void bind() throws Exception {
        // Binding runs before every test, so each screen finds the watch IMEI already linked to
        // the user.
        bindWatch("aqgv2/app/device/bind");
    }

    /** Position, heart rate and steps the watch reported; wake-up, the at-home check, weather unreachable. */
    @Test
    public void watchScreenShowsReportsAndRings() throws Exception {
        get("/app/aqgv2/app/device/setting?deviceId=" + IMEI + "&name=奶奶的手表");
        // The location report's Wi-Fi address is what the at-home check below compares with the
        // home networks.
        watchReports("kind=location&last_location_latitude=30.2741&last_location_longitude=120.1551"
                + "&address=杭州市西湖区文三路&city=杭州市&wifi=aa:bb:cc:dd:ee:01");
        watchReports("kind=heartrate&heartrate=72");
        watchReports("kind=pedometer&value=3500");
        AqgWatchActivity watch = start(AqgWatchActivity.class, new Intent());
        // Reports reach the screen asynchronously, so the test waits on the shown text instead of
        // reading it once.
        waitFor(() -> "杭州市西湖区文三路".equals(text(watch, R.id.tv_position)));
        assertEquals("奶奶的手表", text(watch, R.id.tv_title_main));
        waitFor(() -> "72".equals(text(watch, R.id.tv_heart_rate)) && "3500".equals(text(watch, R.id.tv_pedometer)));

        watch.findViewById(R.id.ll_wakeup).performClick();
        toast("发送指令成功");
        // Wake-up leaves a ring operation in the watch's command list, read back from the server.
        assertTrue(get("/init/watch/commands?deviceId=" + IMEI).contains("\"operation\":\"ring\""));
        watch.findViewById(R.id.ll_home).performClick();
        toast("设备不在家");
        get("/app/aqgv2/app/locationwifi/add?device_oid=" + IMEI + "&addr=AA:BB:CC:DD:EE:01&ssid=home");
        // The home Wi-Fi just added carries the reported address in upper case, while the report
        // used lower case; the check is expected to match them and report the watch at home.
        watch.findViewById(R.id.ll_home).performClick();
        toast("设备在家");
        watch.findViewById(R.id.ll_weather).performClick(); // the map's weather service is out of reach
        toast("天气查询失败");
        loaded();
    }

    /** The map-only location screen opens with its five tabs, 围栏 first. */
    @Test
    public void locationScreenShowsTabs() {
        AqgWatchActivityBak watch = start(AqgWatchActivityBak.class, new Intent());
        RecyclerView tabs = watch.findViewById(R.id.rv_location_tab);
        // The tab list holds five entries, with the fence tab at position 0.
        assertEquals(5, tabs.getAdapter().getItemCount());
        assertEquals("围栏", text(tabs.getChildAt(0), R.id.tv_title));
    }

    /** The day's SOS alarms and trajectory, as the watch reported them. */
    @Test
    public void alarmRecordsAndTrajectoryOfTheDay() throws Exception {
        watchReports("kind=location&last_location_latitude=30.2741&last_location_longitude=120.1551&address=文三路");
        watchReports("kind=location&last_location_latitude=30.2790&last_location_longitude=120.1600&address=西溪路");
        watchReports("kind=sos&address=西溪路&location_latitude=30.279&location_longitude=120.16&heartrate=98");
        AqgWatchActivity watch = start(AqgWatchActivity.class, new Intent());
        waitFor(() -> "西溪路".equals(text(watch, R.id.tv_position)));
        watch.findViewById(R.id.ll_record).performClick();
        follow(AqgRecordActivity.class).findViewById(R.id.rl_sos_record).performClick();
        AqgSosRecordActivity sos = follow(AqgSosRecordActivity.class);
        // One SOS report gives exactly one alarm on the record screen.
        waitFor(() -> "报警1次".equals(text(sos, R.id.tv_record_times)));

        watch.findViewById(R.id.ll_trajectory).performClick();
        AqgTrajectoryActivity trajectory = follow(AqgTrajectoryActivity.class);
        // Two location reports were made, so the trajectory seek bar is awaited until its maximum
        // reaches 2.
        waitFor(() -> ((SeekBar) trajectory.findViewById(R.id.aqg_trajectory_seekbar)).getMax() == 2);
    }

    /** A stored fence, 取消, four taps on the map, 保存: the save screen gets that fence with the tapped corners. */
    @Test
    public void fenceRedrawnAfterCancel() throws Exception {
        // The fence is created on the server first and its id kept, to check that the editor saves
        // this fence and not a new one.
        int fence = json("/app/aqgv2/app/barrier/submit?deviceId=" + IMEI + "&name=家&status=1"
                + "&point1Lat=30.280&point1Lng=120.155&point2Lat=30.275&point2Lng=120.160"
                + "&point3Lat=30.270&point3Lng=120.155&point4Lat=30.275&point4Lng=120.150")
                .getAsJsonObject("results").get("id").getAsInt();
        watchReports("kind=location&last_location_latitude=30.2741&last_location_longitude=120.1551&address=文三路");
        AqgWatchActivity watch = start(AqgWatchActivity.class, new Intent());
        waitFor(() -> "文三路".equals(text(watch, R.id.tv_position)));
        watch.findViewById(R.id.ll_barrier).performClick();
        AqgBarrierNewActivity fences = follow(AqgBarrierNewActivity.class);
        loaded();
        fences.findViewById(R.id.ll_title_right_text).performClick(); // 围栏
        // The first menu item opens the editor for the stored fence.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AqgBarrierUpdateNewActivity edit = follow(AqgBarrierUpdateNewActivity.class);
        // Cancel drops the current outline, so the four taps below draw a new one.
        tap(edit, edit.findViewById(R.id.btn_cancel));
        // Taps go top left, top right, bottom right, bottom left, 80 px from the map centre in
        // each direction.
        tapMap(edit, -80, -80);
        tapMap(edit, 80, -80);
        tapMap(edit, 80, 80);
        tapMap(edit, -80, 80);
        tap(edit, edit.findViewById(R.id.btn_save));

        AqgBarrierInfo saved = nextStarted(AqgSaveBarrierActivity.class).getParcelableExtra("info");
        assertEquals(fence, (int) saved.getId());
        // the corners are the taps in their order: top left, top right, bottom right, bottom left
        assertEquals(saved.getPoint1Lat(), saved.getPoint2Lat());
        assertEquals(saved.getPoint3Lat(), saved.getPoint4Lat());
        assertEquals(saved.getPoint1Lng(), saved.getPoint4Lng());
        assertEquals(saved.getPoint2Lng(), saved.getPoint3Lng());
        // Screen y grows downward while latitude falls, and x grows rightward with longitude, so
        // point 1 is north-west of point 3 and west of point 2.
        assertTrue(saved.getPoint1Lat() > saved.getPoint3Lat() && saved.getPoint1Lng() < saved.getPoint2Lng());
    }

    /** A rename and heart-rate limits (40-60, 60-200) are kept; the status shows once the watch reported it. */
    @Test
    public void detailSettingsAreKept() throws Exception {
        AqgDeviceListActivity list = start(AqgDeviceListActivity.class, new Intent());
        row(list.findViewById(R.id.lv), 1, 0, R.id.tv_title);
        click(list.findViewById(R.id.lv), 0);
        AqgDeviceDetailActivity detail = follow(AqgDeviceDetailActivity.class);
        waitFor(() -> IMEI.equals(text(detail, R.id.tv_imei)));
        // Nothing was reported yet, so the power field is still empty.
        assertEquals("", text(detail, R.id.tv_remaining_power)); // nothing reported yet

        detail.findViewById(R.id.rl_name).performClick();
        View name = dialog(detail, "DeviceNameFrg");
        ((EditText) name.findViewById(R.id.et_name)).setText("爷爷的手表");
        name.findViewById(R.id.btn_dialog_ok).performClick();
        waitFor(() -> "爷爷的手表".equals(text(detail, R.id.tv_name)));

        detail.findViewById(R.id.rl_heart_rate_setting).performClick();
        View rate = dialog(detail, "DeviceHeartRateFrg");
        // The 30 option is stored as frequency "30".
        rate.findViewById(R.id.sv_30).performClick();
        ((EditText) rate.findViewById(R.id.et_heart_rate_low_limit)).setText("35");
        ((EditText) rate.findViewById(R.id.et_heart_rate_hight_limit)).setText("120");
        rate.findViewById(R.id.btn_dialog_ok).performClick();
        // A low limit of 35 is below 40 and is refused; 120 is within the upper range of 60-200.
        assertEquals("心率下限值在40到60之间", ShadowToast.getTextOfLatestToast());
        ((EditText) rate.findViewById(R.id.et_heart_rate_low_limit)).setText("50");
        rate.findViewById(R.id.btn_dialog_ok).performClick();
        toast("修改成功");
        String info = get("/app/aqgv2/app/device/info?deviceId=" + IMEI);
        // The server now holds frequency 30 and a low limit of 50, so both settings were sent.
        assertTrue(info, info.contains("\"frequency_heartrate\":\"30\"") && info.contains("\"theshold_heartrate_l\":\"50\""));

        watchReports("kind=status&sim_phone=13800000000&remaining_power=85&software_version=V1.2&type=Q90");
        // Reopening with the same intent reloads the device, now with the reported status.
        AqgDeviceDetailActivity reopened = start(AqgDeviceDetailActivity.class, detail.getIntent());
        waitFor(() -> "85%".equals(text(reopened, R.id.tv_remaining_power)));
        assertEquals("V1.2", text(reopened, R.id.tv_software_version));
        AqgDeviceListActivity again = start(AqgDeviceListActivity.class, new Intent());
        // The new name shows in a freshly opened list, so it was stored.
        assertEquals("爷爷的手表", row(again.findViewById(R.id.lv), 1, 0, R.id.tv_title));
    }

    /** The detail of a watch that failed to load: a touch on a switch or on 亲情号 does nothing. */
    @Test
    public void detailOfWatchThatFailedToLoad() {
        // This id is not bound, so loading fails with the not-bound message.
        AqgDeviceDetailActivity detail = start(AqgDeviceDetailActivity.class, new Intent().putExtra("deviceId", "864213040000099"));
        toast("设备未绑定");
        SwitchView sleep = detail.findViewById(R.id.sv_sleep_enable);
        tap(detail, sleep);
        tap(detail, detail.findViewById(R.id.rl_sos_number_setting));
        // Neither tap turned the switch on nor started the SOS number screen.
        assertFalse(sleep.isOpened());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** A family number goes into a free slot and the SOS dial mode is set; both are read back. */
    @Test
    public void sosNumbersAndDialMode() throws Exception {
        AqgDeviceDetailActivity detail = start(AqgDeviceDetailActivity.class, new Intent().putExtra("deviceId", IMEI));
        loaded();
        detail.findViewById(R.id.rl_sos_number_setting).performClick();
        AqgSettingSosNumberActivity sos = follow(AqgSettingSosNumberActivity.class);
        loaded();
        sos.findViewById(R.id.ll_title_right_text).performClick();
        // The add dialog is a fragment found by its tag.
        View add = dialog(sos, "DeviceAddSosNumberFrg");
        ((EditText) add.findViewById(R.id.et_name)).setText("女儿");
        ((EditText) add.findViewById(R.id.et_number)).setText("13912345678");
        add.findViewById(R.id.btn_dialog_ok).performClick();
        // The list is awaited until it shows the one number added.
        waitFor(() -> ((ListView) sos.findViewById(R.id.lv)).getAdapter().getCount() == 1);
        // A reopened screen must still list the number, so it was stored.
        AqgSettingSosNumberActivity again = start(AqgSettingSosNumberActivity.class, sos.getIntent());
        assertEquals("13912345678", row(again.findViewById(R.id.lv), 1, 0, R.id.tv_number));

        detail.findViewById(R.id.rl_sos_setting).performClick();
        AqgSettingSosDialTimesActivity mode = follow(AqgSettingSosDialTimesActivity.class);
        mode.findViewById(R.id.sv_model_two).performClick();
        // The mode screen sets RESULT_OK once the change is accepted; returnResult then delivers
        // that result to the detail screen.
        waitFor(() -> shadowOf(mode).getResultCode() == Activity.RESULT_OK);
        returnResult(mode, detail);
        assertEquals("模式二", text(detail, R.id.tv_sos_dial_cycle_times));
        AqgDeviceDetailActivity reopened = start(AqgDeviceDetailActivity.class, detail.getIntent());
        waitFor(() -> "模式二".equals(text(reopened, R.id.tv_sos_dial_cycle_times)));
    }

    /** A nearby network picked on the Wi-Fi screen becomes a home Wi-Fi; switching it off is kept. */
    @Test
    public void homeWifiFromNearbyNetworks() {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A single scanned network with the address the watch reported earlier.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("家里的WIFI", "aa:bb:cc:dd:ee:01", "[WPA2-PSK]", -50, 2412)));
        Intent intent = new Intent().putExtra("deviceId", IMEI);
        AqgSettingWifiActivity wifi = start(AqgSettingWifiActivity.class, intent);
        ListView list = wifi.findViewById(R.id.lv);
        assertEquals("家里的WIFI", row(list, 3, 2, R.id.tv_title));
        // Clicking the scanned network makes it a home Wi-Fi; its switch at adapter position 1
        // starts on.
        click(list, 2);
        assertEquals("家里的WIFI", row(list, 4, 1, R.id.tv_title));
        SwitchView home = list.getAdapter().getView(1, null, list).findViewById(R.id.sv_switch);
        assertTrue(home.isOpened());
        home.performClick();
        // The switch turns off only after the asynchronous update, so the test waits for it.
        waitFor(() -> !home.isOpened());

        // A fresh screen must show the switch off, so the change was stored.
        ListView again = start(AqgSettingWifiActivity.class, intent).findViewById(R.id.lv);
        row(again, 4, 1, R.id.tv_title);
        assertFalse(((SwitchView) again.getAdapter().getView(1, null, again).findViewById(R.id.sv_switch)).isOpened());
    }

    /** A finger on the map, (dx, dy) pixels off its centre. */
    private static void tapMap(Activity a, float dx, float dy) {
        View map = a.findViewById(R.id.map);
        int[] at = new int[2];
        map.getLocationInWindow(at);
        // Window offset plus half the map size plus the offset: a map at (0, 100) sized 400x600
        // with dx = dy = -80 gives x = 120, y = 320.
        float x = at[0] + map.getWidth() / 2f + dx;
        float y = at[1] + map.getHeight() / 2f + dy;
        long t = SystemClock.uptimeMillis();
        // Down and up share one time and point, which makes a tap with no movement, not a drag.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Idles so the map's touch handling finishes before the next tap.
        idle();
    }
}
