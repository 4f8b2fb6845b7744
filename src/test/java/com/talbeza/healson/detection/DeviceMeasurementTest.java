package com.talbeza.healson.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.detection.body.BodyAnalysisNewActivity;
import com.talbeza.healson.detection.body.bean.BodySingleData;
import com.talbeza.healson.detection.heart.HeartDetectionTwoActivity;
import com.talbeza.healson.more.DevicesChangeActivity;
import com.talbeza.healson.more.DevicesSettingActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Screens that rest on a bound measuring device: ECG recordings, body scale, device choice. */
public class DeviceMeasurementTest extends Measuring {

    private static <T extends Activity> T open(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The dialog on top once it shows the view {@code id} (loading dialogs come and go meanwhile). */
    private static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The ECG device is bound by its number; the recordings it sent show one by one; one is
     * deleted, the other is bound to the user, and the screen closes.
     */
    @Test
    public void ecgRecordingsAreDeletedOrBoundToTheUser() throws Exception {
        HeartDetectionTwoActivity a = open(HeartDetectionTwoActivity.class);
        Dialog number = dialogWith(R.id.et_input);
        ((EditText) number.findViewById(R.id.et_input)).setText("10001");
        number.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> text(a, R.id.tv_info).equals("窦性心律，心电图正常"));
        assertEquals("10001", records("devices").get(0).get("deviceno").getAsString());

        a.findViewById(R.id.iv_right).performClick();
        waitFor(() -> text(a, R.id.tv_info).equals("窦性心动过速，建议复查"));
        a.findViewById(R.id.iv_left).performClick();
        assertEquals("窦性心律，心电图正常", text(a, R.id.tv_info));

        a.findViewById(R.id.btn_del).performClick();
        dialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        toast("删除成功");
        assertEquals("窦性心动过速，建议复查", text(a, R.id.tv_info));
        assertEquals(1, records("ecg_unbound").size());

        a.findViewById(R.id.iv_right).performClick(); // past the last one: the server has no more
        toast("没有更多数据了");
        assertEquals("窦性心动过速，建议复查", text(a, R.id.tv_info));

        a.findViewById(R.id.btn_save).performClick();
        Dialog confirm = dialogWith(R.id.btn_confirm);
        assertEquals("确认将该条心电数据绑定给（张三）吗？", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        toast("绑定成功");
        assertTrue(a.isFinishing());
        assertTrue(records("ecg_unbound").isEmpty());
        List<JsonObject> bound = records("ecg");
        assertEquals("EC20240302001", bound.get(0).get("caseId").getAsString());
        assertEquals(user.getId(), bound.get(0).get("uid").getAsInt());
        assertEquals(0, bound.get(0).get("fid").getAsInt());
    }

    /**
     * Without a scale: the user picks the scale model, sees the last body record from the server
     * with its analysis, shakes the phone, and after 15 s without a scale is told none was found.
     */
    @Test
    public void bodyScreenShowsLastRecordAndReportsMissingScale() throws Exception {
        post("/init/admin/healthexam/bodyconstitutiondataupload",
                "&age=45&height=170.0&weight=72.5&body_fat_rate=24.3&bone_mass=2.9&musle_mass=52.1"
                        + "&visceral_fat_level=9.0&body_water_content=55.2&calorie=1580&body_mass=25.09"
                        + "&weight_judge=肥胖型&check_date=2024-03-01 08:00:00&deviceID=302");
        Application app = RuntimeEnvironment.getApplication();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BodyAnalysisNewActivity a = open(BodyAnalysisNewActivity.class);

        Dialog choose = dialogWith(R.id.list);
        ListView models = choose.findViewById(R.id.list);
        assertEquals(3, models.getCount()); // header + the two models in service
        models.performItemClick(null, 2, 2);
        waitFor(() -> body(a, 9).getData().equals("2024-03-01 08:00:00"));
        assertEquals(302, records("devices").get(0).getAsJsonObject("detectDevice").get("id").getAsInt());
        String[][] rows = {{"72.5kg", "偏胖"}, {"25.09", "偏高"}, {"24.3%", "偏高"}, {"1580kcal", ""}, {"9.0", "标准"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], body(a, i).getData());
            assertEquals(rows[i][1], body(a, i).getHint());
        }
        assertEquals("肥胖型", body(a, 7).getData());

        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 0f, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请站上体脂秤", text(a, R.id.tv_shake));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("没有找到设备或者蓝牙版本过低!\n", shadowOf(none).getMessage().toString());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先摇一摇手机完成测试", text(a, R.id.tv_shake));
        assertEquals(1, records("body").size());
    }

    /**
     * The CF335BT scale: after the shake, the frame its link service passes on (weight 0x02BC,
     * height 175 cm) shows as 70.0 kg and its BMI.
     */
    @Test
    public void scaleFrameShowsTheWeightAndBmi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        BodyAnalysisNewActivity a = open(BodyAnalysisNewActivity.class);
        ((ListView) dialogWith(R.id.list).findViewById(R.id.list)).performItemClick(null, 1, 1);
        toast("没有上次测量记录");
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 0f, 9.8f}).build());
        idle();

        // ffff, type cf, mode/group 11, 6 bytes, sex bit 0 and age 40, 175 cm, weight 02bc, fat, bone, muscle, visceral, water, BMR
        String frame = "ffff" + "cf11" + "000000000000" + "28af" + "02bc" + "00fa1c02080902260640";
        app.sendBroadcast(new Intent("ACTION_READ_DATA").setPackage(app.getPackageName()).putExtra("readMessage", frame));
        idle();
        assertEquals("70.0kg", body(a, 0).getData());
        assertEquals("22.9", body(a, 1).getData());
    }

    private static BodySingleData body(Activity a, int row) {
        return (BodySingleData) ((ListView) a.findViewById(R.id.list)).getAdapter().getItem(row);
    }

    /**
     * From My devices the user opens the body-scale type, binds a model, and the body screen
     * then measures with it without asking; picking the bound model again is refused.
     */
    @Test
    public void chosenScaleModelIsBoundAndUsedByTheBodyScreen() throws Exception {
        DevicesSettingActivity settings = open(DevicesSettingActivity.class);
        ListView types = settings.findViewById(R.id.list);
        assertEquals("体脂秤", ((Dictionary) types.getAdapter().getItem(2)).getCodeName());
        types.performItemClick(null, 2, 2);
        DevicesChangeActivity change = follow(DevicesChangeActivity.class);
        ListView models = change.findViewById(R.id.list);
        waitFor(() -> models.getAdapter().getCount() == 3); // header + the two models in service
        models.performItemClick(null, 2, 2);
        toast("绑定设备成功");
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        JsonObject bound = records("devices").get(0);
        assertEquals("BMI", bound.get("deviceType").getAsString());
        assertEquals("YH-W85", bound.getAsJsonObject("detectDevice").get("deviceTypeNO").getAsString());

        open(BodyAnalysisNewActivity.class); // no model to choose: it goes on to the last record
        toast("没有上次测量记录");

        settings = open(DevicesSettingActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing()); // the settings list has the user's bound devices
        ((ListView) settings.findViewById(R.id.list)).performItemClick(null, 2, 2);
        Intent reopen = nextStarted(DevicesChangeActivity.class);
        assertEquals(302, reopen.getIntExtra("deviceId", -1));
        ListView models2 = start(DevicesChangeActivity.class, reopen).findViewById(R.id.list);
        waitFor(() -> models2.getAdapter().getCount() == 3);
        models2.performItemClick(null, 2, 2);
        assertEquals("该设备已绑定", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records("devices").size());
    }
}
