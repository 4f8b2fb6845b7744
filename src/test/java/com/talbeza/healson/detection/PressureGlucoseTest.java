/*
 * Opens MainDetectionActivity in its blood-pressure or blood-glucose mode, chosen by the
 * DETECTION_TYPE extra. Each test types readings and saves, then checks either the uploaded record
 * or the refusal message. In the tests that save successfully, the screen closes. In the refusal
 * tests, nothing is stored under the record type, and for pressure the save button is enabled
 * again within 2 seconds.
 */
package com.talbeza.healson.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Blood pressure and blood glucose, entered by hand on MainDetectionActivity. */
public class PressureGlucoseTest extends Measuring {

    private MainDetectionActivity open(String type) {
        MainDetectionActivity a = start(MainDetectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainDetectionActivity.class).putExtra("DETECTION_TYPE", type));
        // Idles so the views that depend on the detection type are set up before the test touches
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void manualPressureIsUploadedAndScreenCloses() throws Exception {
        MainDetectionActivity a = open("bloodpressure");
        // The drink and took-pill choices are later read back as ydrink and yyes in the record.
        a.findViewById(R.id.rb_drink).performClick();
        a.findViewById(R.id.rb_take_pill).performClick();
        type(a, R.id.et_sbp, "150");
        type(a, R.id.et_dbp, "85");
        type(a, R.id.et_pulse_rate, "72");
        a.findViewById(R.id.btn_save).performClick();

        toast("保存成功！");
        assertTrue(a.isFinishing());
        JsonObject r = records("bloodpressure").get(0);
        assertEquals("ydrink", r.get("condition").getAsString());
        assertEquals("yyes", r.get("havepill").getAsString());
        assertEquals(150, r.get("sbp").getAsInt());
        assertEquals(85, r.get("dbp").getAsInt());
        assertEquals(72, r.get("heart_rate").getAsInt());
        // Level 4 is what the app stores for 150/85; fid 0 is the user themself, since no family
        // member was chosen.
        assertEquals(4, r.get("level").getAsInt());
        assertEquals(0, r.get("fid").getAsInt());
    }

    /** The meal/condition slot starts at the one for the current time; the user taps another one. */
    @Test
    public void manualGlucoseIsUploadedWithTheChosenSlot() throws Exception {
        MainDetectionActivity a = open("bloodglucose");
        RecyclerView slots = a.findViewById(R.id.frv);
        // Seven meal/condition slots are offered.
        assertEquals(7, slots.getAdapter().getItemCount());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The inner expression gives a slot for the current hour, and adding 3 modulo 7 always
        // picks a different one of the seven: at 14:00, (14-3)/3 = 3 and (3+3)%7 = 6; at 22:00,
        // 19/3 = 6 and 9%7 = 2; before 6:00 it is 3.
        int slot = ((hour < 6 ? 0 : (hour - 3) / 3) + 3) % 7; // not the slot of the current time
        // Scrolling first makes the slot's view holder exist, so the lookup below does not return
        // null for an off-screen slot.
        slots.scrollToPosition(slot);
        shadowOf(Looper.getMainLooper()).idle();
        slots.findViewHolderForAdapterPosition(slot).itemView.performClick();
        type(a, R.id.et_input, "6.8");
        a.findViewById(R.id.rb_no_pill).performClick();
        a.findViewById(R.id.btn_save).performClick();

        toast("保存成功！");
        assertTrue(a.isFinishing());
        JsonObject r = records("glucose").get(0);
        // The stored condition is the 1-based slot number, so position 6 is stored as "7".
        assertEquals(String.valueOf(slot + 1), r.get("condition").getAsString());
        assertEquals(6.8f, r.get("glucose").getAsFloat(), 0.001f);
        assertEquals("tnot", r.get("havepill").getAsString());
    }

    /** Typing is limited to 0-30 with one decimal; a value of 0 is refused at saving. */
    @Test
    public void glucoseInputRules() throws Exception {
        MainDetectionActivity a = open("bloodglucose");
        EditText input = a.findViewById(R.id.et_input);
        // Text is added with append so each keystroke goes through the input filter; "5.67" would
        // have two decimals, so the 7 is dropped and "5.6" remains.
        input.setText("");
        input.append("5");
        input.append(".");
        input.append("6");
        input.append("7");
        assertEquals("5.6", input.getText().toString());
        // Appending 1 to 3 would give 31, over 30, so the keystroke is refused.
        input.setText("3");
        input.append("1");
        assertEquals("3", input.getText().toString());
        // A value of 0 gets past typing but is refused at saving with the 0.1-30 message.
        input.setText("0");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的血糖值(0.1-30)", ShadowToast.getTextOfLatestToast());
        assertTrue(records("glucose").isEmpty());
    }

    /** Each reading outside 40-240 / 20-200, or a missing choice, is refused with its own message. */
    @Test
    public void invalidPressureEntriesAreRefused() throws Exception {
        MainDetectionActivity a = open("bloodpressure");
        // Each row holds a condition flag (empty means no radio is chosen), systolic, diastolic,
        // pulse and the expected message; 12.5 shows that a non-integer systolic value is refused
        // like an out-of-range one.
        String[][] cases = {
                {"", "120", "80", "70", "请选择测量条件"},
                {"pill", "39", "80", "70", "请输入正确的收缩压值：40-240的数字"},
                {"pill", "120", "241", "70", "请输入正确的舒张压值：40-240的数字"},
                {"pill", "120", "80", "201", "请输入正确的脉率值：20-200的数字"},
                {"pill", "12.5", "80", "70", "请输入正确的收缩压值：40-240的数字"},
        };
        for (String[] c : cases) {
            // A condition and a pill choice are picked for every non-empty flag, so only the
            // reading under test can cause the refusal.
            if (!c[0].isEmpty()) {
                a.findViewById(R.id.rb_quite).performClick();
                a.findViewById(R.id.rb_no_pill).performClick();
            }
            type(a, R.id.et_sbp, c[1]);
            type(a, R.id.et_dbp, c[2]);
            type(a, R.id.et_pulse_rate, c[3]);
            a.findViewById(R.id.btn_save).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // Saving locks the button for a while; after 2 s it must be enabled again, or the next
            // case's click would be ignored.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue("save is unlocked again", a.findViewById(R.id.btn_save).isEnabled());
        }
        assertTrue(records("bloodpressure").isEmpty());
    }
}
