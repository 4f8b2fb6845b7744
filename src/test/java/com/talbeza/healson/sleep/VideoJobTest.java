/*
 * Checks the video-surveillance entry points: the main screen's detection tab and its video tile,
 * and the serial-number search that leads into camera Wi-Fi setup. The session's camera cloud
 * knows no camera for this account, so the tile lands on the not-connected page and a searched
 * serial is reported offline. One test holds back the asynchronous cloud fetch until the main
 * screen has been destroyed, then checks that the late answer starts no activity.
 */
package com.talbeza.healson.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbeza.healson.detection.DetectionMainFragment;
import com.talbeza.healson.detection.video.ModifyDeviceWifiNameActivity;
import com.talbeza.healson.detection.video.NotConnectedActivity;
import com.talbeza.healson.detection.video.camera.SeriesNumSearchActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Video surveillance: the camera cloud has no camera for the account; adding one by serial number. */
public class VideoJobTest extends AppSession {

    @Test
    public void videoTileWithoutCamerasOpensNotConnectedPage() {
        HealsonTwo main = Robolectric.buildActivity(HealsonTwo.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_appsort);
        // Switching tabs adds the tab's fragment; the test waits until the manager holds two
        // fragments, the second being the detection tab.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 2);
        View tab = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof DetectionMainFragment);
        GridView grid = tab.findViewById(R.id.gridview);
        // Grid position 10 is the video tile.
        assertEquals("视频监控", ((TextView) grid.getAdapter().getView(10, null, grid)).getText().toString());
        // With a null view, position 10 and id 10, performItemClick runs the grid's item listener
        // as a tap on that tile would.
        grid.performItemClick(null, 10, 10);
        // With no cameras on the account, the tile opens the not-connected page.
        Activity page = follow(NotConnectedActivity.class);
        assertEquals("视频监控设备", text(page.getWindow().getDecorView(), R.id.tv_title_main));
    }

    /** The camera cloud answers only after the user has left the main screen: nothing is opened, nothing crashes. */
    @Test
    public void leavingBeforeTheCameraCloudAnswers() {
        List<Runnable> fetches = new ArrayList<>();
        // AsyncTasks are collected in this list instead of being run, so the cloud fetch started
        // by the tap can be released later, at a chosen moment.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<HealsonTwo> screen = Robolectric.buildActivity(HealsonTwo.class).setup();
        ((RadioGroup) screen.get().findViewById(R.id.rg_main_tab)).check(R.id.btn_appsort);
        idle();
        ((GridView) screen.get().findViewById(R.id.gridview)).performItemClick(null, 10, 10);
        screen.get().finish();
        // The screen is finished and driven through pause, stop and destroy before any held fetch
        // runs.
        screen.pause().stop().destroy();
        // The held fetches run now; idle then delivers their results to the destroyed screen.
        fetches.forEach(Runnable::run);
        idle();
        // The late answer started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serialNumberAndWifiSettingsAreChecked() {
        SeriesNumSearchActivity search = Robolectric.buildActivity(SeriesNumSearchActivity.class).setup().get();
        EditText serial = search.findViewById(R.id.et_serial);
        // An empty serial is rejected before any request is made.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入设备序列号", text(search.getWindow().getDecorView(), R.id.tv_result));
        // C1234 fails the screen's own format check, again without a request.
        serial.setText("C1234");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("设备序列号不正确", text(search.getWindow().getDecorView(), R.id.tv_result));
        // Surrounding spaces are stripped before the search, and the message shows C12345678
        // without them.
        serial.setText(" C12345678 ");
        search.findViewById(R.id.btn_search).performClick();
        View wifi = search.findViewById(R.id.btn_wifi_config);
        // The cloud answers asynchronously; the Wi-Fi button appears only once the device is
        // reported offline, with the cloud's error code in the message.
        waitFor(() -> wifi.getVisibility() == View.VISIBLE);
        assertEquals("设备C12345678不在线（错误码120023），可先为设备配置Wi-Fi", text(search.getWindow().getDecorView(), R.id.tv_result));

        wifi.performClick();
        ModifyDeviceWifiNameActivity config = follow(ModifyDeviceWifiNameActivity.class);
        // Saving checks the fields in order: Wi-Fi password, then device verification code, then
        // whether the phone is on Wi-Fi. Each press shows the first check that fails.
        config.findViewById(R.id.btn_id_wifi_save).performClick();
        assertEquals("请输入Wi-Fi密码", ShadowToast.getTextOfLatestToast());
        ((EditText) config.findViewById(R.id.btn_id_wifi_wifipsw)).setText("home1234");
        config.findViewById(R.id.btn_id_wifi_save).performClick();
        assertEquals("请输入设备验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) config.findViewById(R.id.btn_id_wifi_devicepsw)).setText("ABCDEF");
        config.findViewById(R.id.btn_id_wifi_save).performClick();
        assertEquals("请先连接Wi-Fi", ShadowToast.getTextOfLatestToast()); // the phone is on no Wi-Fi
    }
}
