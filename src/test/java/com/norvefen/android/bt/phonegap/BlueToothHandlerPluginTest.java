/*
 * Drives the web plugin without a meter: execute is called as the web page would call it, and the
 * meter is faked by posting MESSAGE_READ messages to the plugin's mHandler, one per byte, then
 * idling the main looper. The first test expects a BT call to answer NO_RESULT at once, keeping
 * its callback open, and later one OK result holding a JSON array of records. The second expects
 * an unknown action to be refused with INVALID_ACTION, and an unknown memory type to produce an
 * empty array.
 */
package com.norvefen.android.bt.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.norvefen.android.bt.BlueToothGlobal;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web app's "BT" call answered with the meter's records; other calls refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlueToothHandlerPluginTest {

    private final BlueToothHandlerPlugin plugin = new BlueToothHandlerPlugin();

    @Before
    public void host() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The plugin's host is a lambda that returns an activity Robolectric has built and taken
        // through setup.
        plugin.initialize(() -> page);
    }

    /** The meter's memory dump, one byte per message as the Bluetooth link reads it. */
    private void meterSends(int memoryType) {
        // Same 768-byte layout as a full memory dump: 40 leading bytes, 3 × 30 × 8 record bytes
        // and 8 closing bytes, the last two being 0xF7 0xF8; only the first record slot is filled
        // in.
        byte[] dump = new byte[40 + 3 * 30 * 8 + 8];
        dump[8 + 1] = 23;          // base year 2023
        dump[8 + 7] = 1;           // user 0 holds one record
        dump[8 + 14] = (byte) memoryType;
        int[] record = {0x13, 2, 0x09, 30, 0x10, 0x35, 0x78, 66};
        for (int i = 0; i < record.length; i++) {
            dump[40 + i] = (byte) record[i];
        }
        dump[dump.length - 2] = (byte) 0xF7;
        dump[dump.length - 1] = (byte) 0xF8;
        for (byte b : dump) {
            // b & 0xFF turns the signed byte into 0 to 255 for arg1, so 0xF7 arrives as 247 rather
            // than -9.
            plugin.mHandler.obtainMessage(BlueToothGlobal.MESSAGE_READ, b & 0xFF, -1).sendToTarget();
        }
        // Posted messages run only when the main looper idles, so the result exists only after
        // this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void btCallIsAnsweredWithTheStoredBloodPressureRecords() throws Exception {
        CallbackContext js = new CallbackContext("BT1");
        assertTrue(plugin.execute("BT", new JSONArray(), js));
        assertEquals(PluginResult.Status.NO_RESULT, js.getResults().get(0).getStatus());
        // NO_RESULT without finishing keeps the callback open for the meter's later answer.
        assertFalse(js.isFinished());

        meterSends(0x15); // blood pressure memory
        assertTrue(js.isFinished());
        // Result 0 was the NO_RESULT placeholder, so the records are in result 1.
        PluginResult answer = js.getResults().get(1);
        assertEquals(PluginResult.Status.OK, answer.getStatus());
        JSONArray records = new JSONArray(answer.getMessage());
        assertEquals(1, records.length());
        JSONObject r = records.getJSONObject(0);
        assertEquals("BPM", r.getString("TYPE"));
        assertEquals(135, r.getInt("SYSTOLIC"));
        assertEquals(78, r.getInt("DIASTOLIC"));
        assertEquals(66, r.getInt("PULSE"));
    }

    @Test
    public void otherCallsAndUnknownMetersGetErrorResults() throws Exception {
        CallbackContext read = new CallbackContext("R1");
        assertTrue(plugin.execute("READ", new JSONArray(), read));
        assertEquals(PluginResult.Status.INVALID_ACTION, read.getResults().get(0).getStatus());
        assertTrue(read.isFinished());

        CallbackContext js = new CallbackContext("BT2");
        plugin.execute("BT", new JSONArray(), js);
        meterSends(0x77); // neither a blood pressure nor a glucose memory
        // Memory type 0x77 yields no records, yet the call still gets a second result: an empty
        // JSON array.
        assertEquals("[]", js.getResults().get(1).getMessage());
    }
}
