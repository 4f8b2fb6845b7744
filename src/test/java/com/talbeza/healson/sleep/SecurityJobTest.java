/*
 * Opens the security device list with no login or server session and checks that, with no device
 * known, it shows an empty name, offers no dialog, and closes on back.
 */
package com.talbeza.healson.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.talbeza.healson.security.SecurityDevicesListActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The security device list, a static screen: no device known, so a row tap offers nothing. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobTest {

    @Test
    public void staticListWithoutDevice() {
        Activity list = Robolectric.buildActivity(SecurityDevicesListActivity.class).setup().get();
        // AppSession.text is used statically, since this class does not extend AppSession.
        assertEquals("安防设备列表", AppSession.text(list.getWindow().getDecorView(), R.id.tv_title_main));
        assertEquals("", AppSession.text(list.getWindow().getDecorView(), R.id.tx_sleepArt_deviceName));
        // Neither the device row nor the add icon opens a dialog.
        list.findViewById(R.id.rl_sleepArt_device).performClick();
        list.findViewById(R.id.iv_title_add).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        list.findViewById(R.id.action_back).performClick();
        assertEquals(true, list.isFinishing());
    }
}
