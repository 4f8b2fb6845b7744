package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.talbeza.healson.Constant;
import com.talbeza.healson.mqtt.App;
import com.talbeza.healson.yjsh.activity.AddTypeChooseActivity;
import com.talbeza.healson.yjsh.activity.AddWifiDeviceOpenActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.healson.yjsh.activity.TcGatwayChooseActivity;
import com.talbeza.health.R;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * A wireless sub-device joins a fire-alarm controller. The app's MQTT client
 * subscribes to the user's topic; the controller's join report arrives there and the app binds the
 * sub-device. The broker is the server stand-in's; without it the app says so and opens nothing.
 */
public class FireSubDeviceTest extends SmartHomeTestBase {

    @After
    public void disconnect() {
        if (App.mqttService != null) {
            App.disconnect();
        }
    }

    @Test
    public void subDeviceJoinReportedOverMqttIsBound() throws Exception {
        post("/app/houseHoldDeviceApp/addGateway", "location=厨房&address=杭州市西湖区文三路1号&longitude=120.16&latitude=30.25&serial_no=SN0001");
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        clickIn(chooser, "设备类型：感烟火灾探测器", R.id.item_add_add);
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        type(input, R.id.input_name, "走廊");
        click(input, R.id.input_next);
        TcGatwayChooseActivity choose = follow(TcGatwayChooseActivity.class);
        row(view(choose, "安装位置：厨房")).performClick();
        AddWifiDeviceOpenActivity wait = follow(AddWifiDeviceOpenActivity.class);

        // the app is offline while the controller reports the joined sub-device on the user's topic; when it
        // connects again, the stand-in's broker hands on what its session kept
        App.disconnect();
        waitFor(() -> !App.mqttService.isConnected());
        MqttClient controller = new MqttClient(Constant.tcp, "SN0001", new MemoryPersistence());
        controller.connect();
        controller.publish("hh/88697/" + Constant.USERUID, ("{\"code\":\"1\",\"serial_no\":\"SN0001\",\"device_type\":\"2\","
                + "\"sub_device_id\":\"SUB-9\",\"model\":\"HF-Y02\"}").getBytes(StandardCharsets.UTF_8), 1, false);
        controller.disconnect();
        App.connect(wait, connected -> { });
        toast("添加成功");
        assertTrue(wait.isFinishing());
        JsonObject s = json("/app/houseHoldDeviceApp/selSubDeviceList?deviceType=2").getAsJsonObject("results")
                .getAsJsonArray("subDeviceList").get(0).getAsJsonObject();
        assertEquals("SUB-9", s.get("subdeviceId").getAsString());
        assertEquals("走廊", s.get("location").getAsString());
        assertEquals("厨房", s.get("gatewayLocation").getAsString());
    }

    @Test
    public void withoutBrokerNothingOpens() {
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        view(chooser, "设备类型：感烟火灾探测器");
        server.stop(); // the broker goes down with the stand-in
        clickIn(chooser, "设备类型：感烟火灾探测器", R.id.item_add_add);
        toast("请联系管理员");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
