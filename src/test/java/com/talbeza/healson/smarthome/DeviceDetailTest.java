/*
 * Covers the alarm-gateway detail screen for a sensor and for a gateway. Each test binds devices
 * on the server, walks from the chooser through the type's device list to one device's details,
 * edits or unbinds it there, and then reads the server lists to confirm the change. Edits go
 * through the shared one-field editor, which returns to the detail screen after saving.
 */
package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.healson.view.AlarmRulesView;
import com.talbeza.healson.yjsh.activity.AddTypeChooseActivity;
import com.talbeza.healson.yjsh.activity.DeviceDetailActivity;
import com.talbeza.healson.yjsh.activity.DeviceListActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A bound device's details: rename, alarm rule, unbind. */
public class DeviceDetailTest extends SmartHomeTestBase {

    @Test
    public void sensorIsRenamedGivenANewRuleAndUnbound() throws Exception {
        String gwId = gateway("客厅");
        // The alarm rule is 10 minutes and 3 triggers; switchtype is sent empty.
        post("/app/yjsyDevice/bindDevice", "gwId=" + gwId + "&deviceId=s-1&model=SY28012&name=走廊"
                + "&daterule=10&dateruletype=1&numblerule=3&numbleruletype=1&switchtype=");
        DeviceDetailActivity detail = openDetail("设备类型：MESH红外探测器", "安装位置：走廊");
        assertEquals("10分钟触发次数高于3触发报警", text(detail, R.id.yjaq_rule));

        click(detail, R.id.yjaq_decicedetail_positionrl);
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        type(input, R.id.input_name, "卧室");
        click(input, R.id.input_next);
        toast("更新子设备成功");
        assertEquals("卧室", text(detail, R.id.yjaq_decicedetail_position));

        click(detail, R.id.yjaq_decicedetail_rule);
        input = follow(EdittextIndexActivity.class);
        // The rule editor's first row holds the time field as its first child; it opens with the
        // stored 10.
        EditText time = (EditText) ((ViewGroup) ((AlarmRulesView) input.findViewById(R.id.input_rule)).getChildAt(0)).getChildAt(0);
        assertEquals("10", time.getText().toString());
        time.setText("5");
        click(input, R.id.input_next);
        toast("修改成功");
        assertEquals("5分钟触发次数高于3次触发报警", text(detail, R.id.yjaq_rule));
        // The server copy carries both edits; the list holds only this sensor.
        JsonObject s = sensors().get(0).getAsJsonObject();
        assertEquals("卧室", s.get("name").getAsString());
        assertEquals("5", s.get("daterule").getAsString());

        click(detail, R.id.yjaq_decicedetail_delete);
        confirm();
        toast("删除设备成功");
        assertTrue(detail.isFinishing());
        assertEquals(0, sensors().size());
    }

    @Test
    public void unbindingGatewayUnbindsItsSensors() throws Exception {
        String gwId = gateway("客厅");
        // A sensor under the gateway, so the unbind below can be seen to remove it too.
        post("/app/yjsyDevice/bindDevice", "gwId=" + gwId + "&deviceId=s-1&model=SY28014&name=厨房");
        DeviceDetailActivity detail = openDetail("设备类型：网关", "安装位置：客厅");
        assertEquals("杭州市西湖区文三路1号", text(detail, R.id.yjaq_decicedetail_address));
        click(detail, R.id.yjaq_decicedetail_delete);
        confirm();
        toast("删除设备成功");
        // Both the gateway list and the sensor list are empty afterwards.
        assertEquals(0, json("/app/yjsyDevice/gatewayList").getAsJsonObject("results").getAsJsonArray("gatewayList").size());
        assertEquals(0, sensors().size());
    }

    /** From the chooser: the type's row opens its list of bound devices, a tap on a device's 详情 its details. */
    private DeviceDetailActivity openDetail(String type, String device) {
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        row(view(chooser, type)).performClick();
        DeviceListActivity list = follow(DeviceListActivity.class);
        // The 详情 button inside the device's row is found by its label.
        tap(list, labelled(row(view(list, device)), "详情"));
        return follow(DeviceDetailActivity.class);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
    }

    private JsonArray sensors() throws Exception {
        return json("/app/yjsyDevice/deviceList").getAsJsonObject("results").getAsJsonArray("deviceList");
    }
}
