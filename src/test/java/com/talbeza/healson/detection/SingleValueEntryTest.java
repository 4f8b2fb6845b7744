/*
 * Covers four hand-entry screens: blood oxygen, blood fat, uric acid and temperature. Each test
 * opens a screen, types values and saves. It then checks either the uploaded record under its type
 * or the refusal toast, along with the typing limits kept by the input filters. The oxygen and fat
 * upload tests first put this month's archive into the cache and expect the upload to remove it.
 * The refusal tests save through save(), which waits out the 2-second lock so consecutive attempts
 * are not swallowed.
 */
package com.talbeza.healson.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.detection.bloodfat.BloodFatActivity;
import com.talbeza.healson.detection.oxygen.BloodOxygenActivity;
import com.talbeza.healson.detection.temperature.TemperatureActivity;
import com.talbeza.healson.detection.urine.UrineActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Blood oxygen, blood fat, uric acid and temperature: entered by hand and uploaded. */
public class SingleValueEntryTest extends Measuring {

    private static <T extends Activity> T open(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Saves, then waits the 2 s the save button stays locked. */
    private static void save(Activity a) {
        a.findViewById(R.id.btn_save).performClick();
        // Without this wait the next click in a loop would hit the locked button, and the earlier
        // toast would be read instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void bloodOxygenIsUploadedAndItsArchiveReloads() throws Exception {
        // Archive URL for the current month and this user; it is cached first so the test can see
        // the upload drop it.
        String archive = Url.getSPO2DownloadAllUrl(Calendar.getInstance(), user.getId(), 0, 0);
        cacheArchive(archive);
        BloodOxygenActivity a = open(BloodOxygenActivity.class);
        // The rb_sport option is labelled as after exercise.
        assertEquals("运动后", ((RadioButton) a.findViewById(R.id.rb_sport)).getText().toString());
        a.findViewById(R.id.rb_sport).performClick();
        type(a, R.id.et_oxygen, "97");
        type(a, R.id.et_pulse_rate, "75");
        a.findViewById(R.id.btn_save).performClick();

        toast("保存成功");
        assertTrue(a.isFinishing());
        JsonObject r = records("spo2").get(0);
        assertEquals(97, r.get("spo2").getAsInt());
        assertEquals(75, r.get("heart_rate").getAsInt());
        // The after-exercise option is stored as condition "2".
        assertEquals("2", r.get("condition").getAsString());
        assertFalse("SpO2 archive of this month is no longer served from cache", cached(archive));
    }

    @Test
    public void bloodOxygenOutOfRangeIsRefused() throws Exception {
        BloodOxygenActivity a = open(BloodOxygenActivity.class);
        // Cases are empty oxygen, 69 (one below 70), empty pulse, and 19 (one below 20), each with
        // its own message.
        String[][] cases = {{"", "75", "血氧值不能为空"}, {"69", "75", "血氧值必须在70-100之间"},
                {"98", "", "脉率值不能为空"}, {"98", "19", "脉率值必须在20-200之间"}};
        for (String[] c : cases) {
            type(a, R.id.et_oxygen, c[0]);
            type(a, R.id.et_pulse_rate, c[1]);
            save(a);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // typing is held to 0-100 and 0-200
        EditText oxygen = a.findViewById(R.id.et_oxygen);
        oxygen.setText("10");
        // Appending 1 to 10 would give 101, above 100, so the keystroke is dropped.
        oxygen.append("1");
        assertEquals("10", oxygen.getText().toString());
        assertTrue(records("spo2").isEmpty());
    }

    @Test
    public void bloodFatIsUploadedWithRangeHints() throws Exception {
        String archive = Url.getBloodFatDownloadAllUrl(Calendar.getInstance(), user.getId(), 0, 0);
        cacheArchive(archive);
        BloodFatActivity a = open(BloodFatActivity.class);
        type(a, R.id.et_tcho, "5.5");
        type(a, R.id.et_tg, "1.69");
        type(a, R.id.et_ldl, "3.2");
        type(a, R.id.et_hdl, "1.0");
        // The hints update while typing, before saving: tcho 5.5 is shown as high, tg 1.69 as
        // normal, hdl 1.0 as low.
        assertEquals("偏高", text(a, R.id.tv_tcho_hint));
        assertEquals("正常", text(a, R.id.tv_tg_hint));
        assertEquals("偏低", text(a, R.id.tv_hdl_hint));
        a.findViewById(R.id.btn_save).performClick();

        toast("上传成功");
        assertTrue(a.isFinishing());
        JsonObject r = records("bloodfat").get(0);
        assertEquals(5.5f, r.get("tcho").getAsFloat(), 0.001f);
        assertEquals(1.69f, r.get("tg").getAsFloat(), 0.001f);
        assertEquals(3.2f, r.get("ldl").getAsFloat(), 0.001f);
        assertEquals(1.0f, r.get("hdl").getAsFloat(), 0.001f);
        assertFalse("blood-fat archive of this month is no longer served from cache", cached(archive));
    }

    @Test
    public void bloodFatNeedsAllFourPositiveValues() throws Exception {
        BloodFatActivity a = open(BloodFatActivity.class);
        // TG is left out, so the first refusal names it.
        type(a, R.id.et_tcho, "4.5");
        type(a, R.id.et_ldl, "2.5");
        type(a, R.id.et_hdl, "1.2");
        save(a);
        assertEquals("请输入甘油三酯（TG）的值", ShadowToast.getTextOfLatestToast());
        // A 0 is accepted while typing but refused at saving.
        type(a, R.id.et_tg, "0");
        save(a);
        assertEquals("甘油三酯（TG）的值必须大于0", ShadowToast.getTextOfLatestToast());
        EditText tg = a.findViewById(R.id.et_tg);
        tg.setText("20");
        // Appending 1 to 20 would give 201, so the keystroke is dropped.
        tg.append("1");
        assertEquals("20", tg.getText().toString());
        assertTrue(records("bloodfat").isEmpty());
    }

    @Test
    public void uricAcidIsUploadedAndScreenCloses() throws Exception {
        UrineActivity a = open(UrineActivity.class);
        type(a, R.id.et_input, "420");
        a.findViewById(R.id.btn_save).performClick();

        toast("上传成功");
        assertTrue(a.isFinishing());
        assertEquals(420f, records("uricacid").get(0).get("bua").getAsFloat(), 0.001f);
    }

    @Test
    public void uricAcidRules() throws Exception {
        UrineActivity a = open(UrineActivity.class);
        // Saving with an empty field gives the missing-value message first.
        save(a);
        assertEquals("请输入血尿酸的值", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_input, "0");
        save(a);
        assertEquals("血尿酸的值必须大于0", ShadowToast.getTextOfLatestToast());
        EditText input = a.findViewById(R.id.et_input);
        input.setText("200");
        // Appending 1 to 200 would give 2001, so the keystroke is dropped.
        input.append("1");
        assertEquals("200", input.getText().toString());
        assertTrue(records("uricacid").isEmpty());
    }

    @Test
    public void temperatureIsUploadedAndFormResets() throws Exception {
        TemperatureActivity a = open(TemperatureActivity.class);
        a.findViewById(R.id.rb_sport).performClick();
        type(a, R.id.et_temperature, "36.8");
        // The time shown before saving must be the detectDate sent with the record.
        String time = text(a, R.id.tv_detection_time);
        a.findViewById(R.id.btn_save).performClick();

        toast("保存成功");
        // Unlike the other screens, the temperature screen stays open and resets: the field is
        // emptied and the rb_quite condition is checked again.
        assertFalse(a.isFinishing());
        assertEquals("", text(a, R.id.et_temperature));
        assertTrue(((RadioButton) a.findViewById(R.id.rb_quite)).isChecked());
        JsonObject r = records("temperature").get(0);
        assertEquals(36.8f, r.get("temperature").getAsFloat(), 0.001f);
        assertEquals(time, r.get("detectDate").getAsString());
    }

    @Test
    public void temperatureOutside35To42IsRefused() throws Exception {
        TemperatureActivity a = open(TemperatureActivity.class);
        // 34.9 and 42.1 lie just outside 35-42 on either side.
        String[][] cases = {{"", "温度值不能为空"}, {"34.9", "体温值必须在35-42之间"}, {"42.1", "体温值必须在35-42之间"}};
        for (String[] c : cases) {
            type(a, R.id.et_temperature, c[0]);
            save(a);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(records("temperature").isEmpty());
    }
}
