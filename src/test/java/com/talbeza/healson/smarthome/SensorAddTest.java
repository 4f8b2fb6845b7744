/*
 * Adds a motion sensor through the input and gateway-choice screens, and checks the refusals for
 * an empty rule time, an empty rule count or a blank name. A gateway is set up first through
 * gateway(), and sensorInput returns the input screen only after its rule time field shows 10, so
 * no test types before the screen's own fill-in.
 */
package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talbeza.healson.view.AlarmRulesView;
import com.talbeza.healson.yjsh.activity.AddSensorDeviceFirstActivity;
import com.talbeza.healson.yjsh.activity.AddTypeChooseActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.healson.yjsh.activity.GatwayChooseActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A sensor is named, given its alarm rule, and added to one of the user's gateways. */
public class SensorAddTest extends SmartHomeTestBase {

    @Test
    public void motionSensorIsAddedToGatewayWithItsAlarmRule() throws Exception {
        // gateway() binds one gateway named 客厅 and returns its gwId, which the stored sensor must
        // carry.
        String gwId = gateway("客厅");
        EdittextIndexActivity input = sensorInput();
        type(input, R.id.input_name, "走廊");
        click(input, R.id.input_next);
        GatwayChooseActivity choose = follow(GatwayChooseActivity.class);
        row(view(choose, "安装位置：客厅")).performClick();
        follow(AddSensorDeviceFirstActivity.class);
        toast("添加子设备成功");

        // The server's device list filtered by the motion sensor's model; its first entry is the
        // new sensor.
        JsonObject s = json("/app/yjsyDevice/deviceList?model=SY28012").getAsJsonObject("results")
                .getAsJsonArray("deviceList").get(0).getAsJsonObject();
        assertEquals("走廊", s.get("name").getAsString());
        assertEquals(gwId, s.get("gwId").getAsString());
        assertEquals("MESH红外探测器", s.get("typeName").getAsString());
        assertEquals("10", s.get("daterule").getAsString()); // the organisation's rule as shown
        assertEquals("3", s.get("numblerule").getAsString());
    }

    @Test
    public void incompleteAlarmRuleOrNameIsRefused() throws Exception {
        gateway("客厅");
        EdittextIndexActivity input = sensorInput();
        type(input, R.id.input_name, "走廊");
        // Each refusal is triggered with the fields before it valid, so the toasts show the order
        // of checks: rule time, then rule count, then name.
        ruleField(input, 0).setText("");
        click(input, R.id.input_next);
        assertEquals("请输入报警规则的时间", ShadowToast.getTextOfLatestToast());
        ruleField(input, 0).setText("5");
        ruleField(input, 1).setText("");
        click(input, R.id.input_next);
        assertEquals("请输入报警规则触发次数", ShadowToast.getTextOfLatestToast());
        ruleField(input, 1).setText("2");
        // A single space counts as no name, as the location toast shows.
        type(input, R.id.input_name, " ");
        click(input, R.id.input_next);
        assertEquals("请输入安装位置", ShadowToast.getTextOfLatestToast());
        // None of the three refused clicks started another activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The chooser's motion sensor 'add': the input screen with the organisation's alarm rule filled in. */
    private EdittextIndexActivity sensorInput() {
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        clickIn(chooser, "设备类型：MESH红外探测器", R.id.item_add_add);
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        // The rule time is filled in after the screen opens, so the helper waits for 10 before
        // handing the screen to the test.
        waitFor(() -> "10".equals(ruleField(input, 0).getText().toString()));
        return input;
    }

    /** 0: the time field, 1: the count field of the alarm rule. */
    private static EditText ruleField(EdittextIndexActivity input, int which) {
        // Each rule row is a ViewGroup whose first child is the time EditText and third child the
        // count EditText; for example which=1 reads row 1, then its child 2.
        AlarmRulesView rule = input.findViewById(R.id.input_rule);
        return (EditText) ((ViewGroup) rule.getChildAt(which)).getChildAt(which == 0 ? 0 : 2);
    }
}
