/*
 * Checks the device tree screen, where gateways expand to show their sensors and fire-alarm
 * controllers open their message history, including paging of that history. Messages are created
 * by sending the controller instructions through the server, as the controller screen would.
 */
package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.yjsh.activity.GetWayFireMessageActivity;
import com.talbeza.healson.yjsh.activity.SensorDeviceMessageActivity;
import com.talbeza.healson.yjsh.activity.YjDeviceListActivity;
import com.talbeza.health.R;

import org.junit.Test;

/** The user's devices as a tree (gateways with their sensors, fire controllers), and their message history. */
public class DeviceTreeTest extends SmartHomeTestBase {

    @Test
    public void treeShowsGatewaysWithSensorsAndControllerMessages() throws Exception {
        String gwId = gateway("客厅");
        post("/app/yjsyDevice/bindDevice", "gwId=" + gwId + "&deviceId=s-1&model=SY28013&name=大门");
        post("/app/houseHoldDeviceApp/addGateway", "location=厨房&address=杭州市西湖区文三路1号&longitude=120.16&latitude=30.25&serial_no=SN0001");
        get("/app/houseHoldDeviceApp/downInstructions?gatewayId=SN0001&type=3"); // 自检, as the controller screen sends it

        YjDeviceListActivity list = start(YjDeviceListActivity.class);
        view(list, "设备类型：网关");
        // The gateway row counts its one sensor.
        assertTrue(shows(list, "子设备数量：1"));
        row(view(list, "安装位置：客厅")).performClick(); // expands the gateway's sensors
        clickIn(list, "安装位置：大门", R.id.seosor_device_look);
        follow(SensorDeviceMessageActivity.class);

        clickIn(list, "设备类型：家用火灾报警控制器", R.id.yjsh_device_look);
        GetWayFireMessageActivity messages = follow(GetWayFireMessageActivity.class);
        view(messages, "自检");
    }

    @Test
    public void controllerMessagesLoadTheirNextPage() throws Exception {
        post("/app/houseHoldDeviceApp/addGateway", "location=厨房&address=杭州市西湖区文三路1号&longitude=120.16&latitude=30.25&serial_no=SN0001");
        get("/app/houseHoldDeviceApp/downInstructions?gatewayId=SN0001&type=1"); // 复位: the oldest of 21 messages
        // With the reset message this makes 21 in total; the message list loads 20 per page, so
        // one message, the oldest, is left for the second page.
        for (int i = 0; i < 20; i++) {
            get("/app/houseHoldDeviceApp/downInstructions?gatewayId=SN0001&type=3");
        }

        YjDeviceListActivity list = start(YjDeviceListActivity.class);
        clickIn(list, "设备类型：家用火灾报警控制器", R.id.yjsh_device_look);
        GetWayFireMessageActivity messages = follow(GetWayFireMessageActivity.class);
        RecyclerView rows = messages.findViewById(R.id.sensor_device_device_rec);
        // The first page holds the 20 newest messages.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        // Pulling up at the end of the list requests the next page.
        pullUp(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 21); // the second page: its one message
        // Row 20 is scrolled into view so that it is laid out and the search for its text can find
        // it.
        rows.scrollToPosition(20);
        view(messages, "复位");
    }
}
