/*
 * Covers the household fire-alarm controller screens: controller and sub-device details reached
 * from the chooser, instructions sent to the controller, edits and unbinding checked on the
 * server, and the controller hotspot chosen during network set-up. Controllers are bound straight
 * on the server with a fixed address, so the address shown for a sub-device can be traced to its
 * controller. The hotspot test changes the shadowed Wi-Fi state between steps, first the home
 * network and then the hotspot, and broadcasts a connectivity change so the screen sees the
 * switch.
 */
package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.google.gson.JsonObject;
import com.talbeza.healson.yjsh.activity.AddTypeChooseActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.healson.yjsh.activity.GatewayNetworkActivity;
import com.talbeza.healson.yjsh.activity.MyWifiActivity;
import com.talbeza.healson.yjsh.activity.RuwangHintActivity;
import com.talbeza.healson.yjsh.activity.TcDeviceDetailActivity;
import com.talbeza.healson.yjsh.activity.TcDeviceListActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;

/**
 * A fire-alarm controller's details (instructions, position, unbind), a sound-and-light alarm
 * switched on, and the controller's hotspot chosen for its network set-up.
 */
public class FireControllerTest extends SmartHomeTestBase {

    @Test
    public void controllerTakesInstructionsIsRenamedAndUnbound() throws Exception {
        controller("SN0001", "厨房");
        TcDeviceDetailActivity detail = detail("设备类型：家用火灾报警控制器", "安装位置：厨房");
        // A freshly bound controller is shown online.
        assertEquals("在线", text(detail, R.id.tcxf_decicedetail_state));
        assertEquals("杭州市西湖区文三路1号", text(detail, R.id.tcxf_decicedetail_address));

        click(detail, R.id.tcxf_decicedetail_self);
        toast("指令发送成功");
        // The self-check instruction is logged by the server as the newest message, first on page
        // 0.
        assertEquals("自检", json("/app/houseHoldDeviceApp/selHhDeviceMessages?deviceId=SN0001&pageIndex=0&pageSize=20")
                .getAsJsonObject("results").getAsJsonArray("data").get(0).getAsJsonObject().get("alermMessage").getAsString());

        click(detail, R.id.tcxf_decicedetail_positionrl);
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        type(input, R.id.input_name, "客厅");
        click(input, R.id.input_next);
        toast("更新控制器成功");
        assertEquals("客厅", text(detail, R.id.tcxf_decicedetail_position));

        click(detail, R.id.tcxf_decicedetail_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        toast("删除设备成功");
        assertTrue(detail.isFinishing());
        JsonObject types = json("/app/yjsyDevice/addList").getAsJsonObject("results");
        assertEquals(0, types.getAsJsonArray("hhGatewayList").get(0).getAsJsonObject().get("count").getAsInt());
        // Counts from the chooser: the controller type and the sub-device entry at index 3 both
        // drop to 0.
        assertEquals(0, types.getAsJsonArray("subDeviceList").get(3).getAsJsonObject().get("count").getAsInt()); // its sub-devices go with it
    }

    @Test
    public void soundAndLightAlarmIsSwitchedOn() throws Exception {
        String id = controller("SN0001", "厨房");
        // Registers device type 5 for the serial, then adds a sub-device under the controller's
        // id.
        post("/app/houseHoldDeviceApp/passSernoDevtype", "serial_no=SN0001&deviceType=5");
        post("/app/houseHoldDeviceApp/addSubDevice", "gatewayId=" + id + "&subdeviceId=SUB-5&location=走廊");
        TcDeviceDetailActivity detail = detail("设备类型：声光警报器", "安装位置：走廊");
        assertEquals("杭州市西湖区文三路1号", text(detail, R.id.tcxf_decicedetail_address)); // the controller's
        // Switching sets the alarm's state; the screen shows it started and the server stores
        // parts_state 1.
        click(detail, R.id.sw_open_status_two);
        toast("修改成功");
        assertEquals("启动", text(detail, R.id.tcxf_decicedetail_state));
        JsonObject s = json("/app/houseHoldDeviceApp/selSubDeviceList?deviceType=5").getAsJsonObject("results")
                .getAsJsonArray("subDeviceList").get(0).getAsJsonObject();
        assertEquals("1", s.get("parts_state").getAsString());
    }

    @Test
    public void subDeviceIsMovedAndItsEditorOpensWithTheNewLocation() throws Exception {
        String id = controller("SN0001", "厨房");
        post("/app/houseHoldDeviceApp/passSernoDevtype", "serial_no=SN0001&deviceType=5");
        post("/app/houseHoldDeviceApp/addSubDevice", "gatewayId=" + id + "&subdeviceId=SUB-5&location=走廊");
        TcDeviceDetailActivity detail = detail("设备类型：声光警报器", "安装位置：走廊");
        click(detail, R.id.tcxf_decicedetail_positionrl);
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        // The ampersand checks that the location arrives whole at the server, not split or cut.
        type(input, R.id.input_name, "客厅&餐厅");
        click(input, R.id.input_next);
        toast("更新子设备成功");
        assertEquals("客厅&餐厅", text(detail, R.id.tcxf_decicedetail_position));
        assertEquals("客厅&餐厅", json("/app/houseHoldDeviceApp/selSubDeviceList?deviceType=5").getAsJsonObject("results")
                .getAsJsonArray("subDeviceList").get(0).getAsJsonObject().get("location").getAsString());

        click(detail, R.id.tcxf_decicedetail_positionrl);
        input = follow(EdittextIndexActivity.class);
        // Reopening the editor shows that the detail screen passes on the saved value, not the one
        // it first loaded.
        assertEquals("客厅&餐厅", text(input, R.id.input_name)); // the editor opens with the location just saved
    }

    @Test
    public void controllerHotspotIsChosenByTouch() throws Exception {
        // The phone is on the home network first; that name is the one later sent to the
        // controller.
        GatewayProvisioningTest.joinWifi("HomeWiFi");
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A single scan result: the controller's hotspot, with strong signal on 2412 MHz.
        shadowOf(wm).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("TC5130-01", "aa:bb:cc:dd:ee:01", "[ESS]", -40, 2412)));
        RuwangHintActivity hint = start(RuwangHintActivity.class);
        tap(hint, labelled(hint.getWindow().getDecorView(), "下一步"));
        MyWifiActivity hotspots = follow(MyWifiActivity.class);
        tap(hotspots, row(view(hotspots, "TC5130-01")));
        GatewayProvisioningTest.joinWifi("TC5130-01");
        // After the tap the phone joins the hotspot; the connectivity broadcast lets the screen
        // notice and move on to network set-up.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        GatewayNetworkActivity network = follow(GatewayNetworkActivity.class);
        assertEquals("HomeWiFi", text(network, R.id.gw_wifi_name)); // the home Wi-Fi goes on to the controller
    }

    /** A controller bound as its network set-up leaves it; returns its id. */
    private String controller(String serial, String location) throws Exception {
        // Every controller gets the same address, so sub-device checks can expect it.
        post("/app/houseHoldDeviceApp/addGateway", "location=" + location + "&address=杭州市西湖区文三路1号&longitude=120.16&latitude=30.25&serial_no=" + serial);
        // The id of the first gateway in the list; each test binds only one.
        return json("/app/houseHoldDeviceApp/gatewayList").getAsJsonObject("results").getAsJsonArray("gatewayList")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    /** From the chooser: the type's row lists the bound devices, a tap on a device's 详情 opens its details. */
    private TcDeviceDetailActivity detail(String type, String device) {
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        row(view(chooser, type)).performClick();
        TcDeviceListActivity list = follow(TcDeviceListActivity.class);
        tap(list, labelled(row(view(list, device)), "详情"));
        return follow(TcDeviceDetailActivity.class);
    }
}
