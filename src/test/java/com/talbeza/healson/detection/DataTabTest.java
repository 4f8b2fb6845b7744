/*
 * Checks the main screen's data tab: switching to it shows a grid of 12 modules, and clicking each
 * one starts its measuring screen, with a DETECTION_TYPE extra only for blood pressure and
 * glucose. It inherits the logged-in user and dictionary from Measuring. It then recreates the
 * activity and checks that the tab, its banner points and a working grid come back.
 */
package com.talbeza.healson.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbeza.healson.aqg.AqgWatchActivity;
import com.talbeza.healson.detection.bloodfat.BloodFatActivity;
import com.talbeza.healson.detection.body.BodyAnalysisNewActivity;
import com.talbeza.healson.detection.heart.HeartDetectionTwoActivity;
import com.talbeza.healson.detection.oxygen.BloodOxygenActivity;
import com.talbeza.healson.detection.record.MdcRecdDetectionActivity;
import com.talbeza.healson.detection.urine.UrineActivity;
import com.talbeza.healson.detection.video.NotConnectedActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.smws.SmwsDetectionActivity;
import com.talbeza.healson.ssk.SskMonitorActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The data tab of the main screen; each module of its grid opens its measuring screen. */
public class DataTabTest extends Measuring {

    @Test
    public void moduleGridOpensTheMeasuringScreens() {
        HealsonTwo main = start(HealsonTwo.class, new Intent(RuntimeEnvironment.getApplication(), HealsonTwo.class));
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_appsort);
        // Idles the looper so the tab switch has built the grid before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.gridview);
        // Position 1 is the blood-pressure module, whose label is checked by building its view.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("血压检测", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());

        // Positions 1 and 2 open the same screen and differ only in the extra; every other entry
        // expects no extra, so null is compared.
        Object[][] modules = {
                {0, BodyAnalysisNewActivity.class, null}, {1, MainDetectionActivity.class, "bloodpressure"},
                {2, MainDetectionActivity.class, "bloodglucose"}, {3, HeartDetectionTwoActivity.class, null},
                {4, MdcRecdDetectionActivity.class, null}, {5, BloodOxygenActivity.class, null},
                {6, BloodFatActivity.class, null}, {7, UrineActivity.class, null}, {8, AqgWatchActivity.class, null},
                {9, SmwsDetectionActivity.class, null}, {11, SskMonitorActivity.class, null},
                {10, NotConnectedActivity.class, null}, // video: no camera in the user's account
        };
        for (Object[] module : modules) {
            // Clears earlier starts so that nextStarted sees only this click's intent.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Clicks with no view, using the position as both position and id.
            grid.performItemClick(null, (Integer) module[0], (Integer) module[0]);
            @SuppressWarnings("unchecked")
            Intent started = nextStarted((Class<? extends android.app.Activity>) module[1]);
            assertEquals(module[2], started.getStringExtra("DETECTION_TYPE"));
        }

        // The system re-creates the screen (e.g. the phone turned): the data tab comes back, banner and grid.
        HealsonTwo again = (HealsonTwo) controller(main).recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the banner's point row has exactly one child.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.ll_points)).getChildCount());
        GridView restored = again.findViewById(R.id.gridview);
        assertTrue(restored.isShown());
        // The restored grid still routes position 1 to blood pressure.
        restored.performItemClick(null, 1, 1);
        assertEquals("bloodpressure", nextStarted(MainDetectionActivity.class).getStringExtra("DETECTION_TYPE"));
    }
}
