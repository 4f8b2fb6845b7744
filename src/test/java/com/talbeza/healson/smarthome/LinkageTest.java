/*
 * Exercises the linkage-rule screens against the server. The main test seeds a controller and two
 * sub-devices through server calls, builds a rule in the UI by picking a trigger state and an
 * action state, then edits, stops and deletes it, reading the stored rule through linkages() after
 * each step. A second test saves with nothing chosen, and a third checks that a condition bean
 * keeps its chosen flag after writeToParcel. Clicks on linkage screens go through slowly.
 */
package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Parcel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.healson.linkage.AddEquipmentlinkageActivity;
import com.talbeza.healson.linkage.DeviceLinkageSelectActivity;
import com.talbeza.healson.linkage.DeviceTiaojianActivity;
import com.talbeza.healson.linkage.ExecutionTasksActivity;
import com.talbeza.healson.linkage.LinkageGatwayChooseActivity;
import com.talbeza.healson.linkage.LinkageListActivity;
import com.talbeza.healson.linkage.StartConditionActivity;
import com.talbeza.healson.linkage.bean.ConditionDetailsList;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A linkage rule (smoke alarm starts the sound-and-light alarm) is created, stopped and deleted. */
public class LinkageTest extends SmartHomeTestBase {

    @Test
    public void ruleIsCreatedStoppedAndDeleted() throws Exception {
        // Adds a controller at 厨房 with serial SN0001; subDevice reuses the same serial, and the
        // gateway chooser row is found by this location.
        post("/app/houseHoldDeviceApp/addGateway", "location=厨房&address=杭州市西湖区文三路1号&longitude=120.16&latitude=30.25&serial_no=SN0001");
        // The server assigns the gateway id, so it is read back from the list; the saved rule's
        // gatewayId is later compared with it.
        String id = json("/app/houseHoldDeviceApp/gatewayList").getAsJsonObject("results").getAsJsonArray("gatewayList")
                .get(0).getAsJsonObject().get("id").getAsString();
        // Type 2 becomes the trigger device and type 5 the action device, told apart in the
        // screens by their locations.
        subDevice(id, "2", "SUB-2", "厨房顶");
        subDevice(id, "5", "SUB-5", "走廊");

        LinkageListActivity list = start(LinkageListActivity.class);
        click(list, R.id.ll_title_right_img);
        AddEquipmentlinkageActivity add = follow(AddEquipmentlinkageActivity.class);
        slowly(add, R.id.add_tj_add); // trigger
        LinkageGatwayChooseActivity gateways = follow(LinkageGatwayChooseActivity.class);
        row(view(gateways, "安装位置：厨房")).performClick();
        StartConditionActivity triggers = follow(StartConditionActivity.class);
        slowly(row(view(triggers, "厨房顶")));
        // Choosing the trigger device opens its state list; picking a state and tapping the
        // title's right text confirms it and returns to the add screen.
        DeviceTiaojianActivity states = follow(DeviceTiaojianActivity.class);
        row(view(states, "火警")).performClick();
        slowly(states, R.id.ll_title_right_text);
        // view waits until the add screen shows the chosen state, so the action step starts only
        // after the choice was carried back.
        view(add, "火警");

        slowly(add, R.id.add_dz_add); // action, on the same controller
        ExecutionTasksActivity actions = follow(ExecutionTasksActivity.class);
        slowly(row(view(actions, "走廊")));
        DeviceLinkageSelectActivity action = follow(DeviceLinkageSelectActivity.class);
        row(view(action, "开始")).performClick();
        slowly(action, R.id.ll_title_right_text);
        view(add, "开始");
        slowly(add, R.id.ll_title_right_text); // save
        // Saving finishes the add screen; the test waits for that before reading the server.
        waitFor(add::isFinishing);

        // The stored rule keeps triggers under tr and actions under ac, each an array whose first
        // entry holds the chosen sub-device and state name.
        JsonObject rule = linkages().get(0).getAsJsonObject();
        assertEquals(id, rule.get("gatewayId").getAsString());
        assertEquals("SUB-2", rule.getAsJsonArray("tr").get(0).getAsJsonObject().get("trSubDeviceId").getAsString());
        assertEquals("火警", rule.getAsJsonArray("tr").get(0).getAsJsonObject().get("trstate_name").getAsString());
        assertEquals("SUB-5", rule.getAsJsonArray("ac").get(0).getAsJsonObject().get("acSubDeviceId").getAsString());
        assertEquals("开始", rule.getAsJsonArray("ac").get(0).getAsJsonObject().get("acstate_name").getAsString());

        list = start(LinkageListActivity.class);
        slowly(row(view(list, "感烟火灾探测器 火警"))); // its trigger row opens the rule for editing
        add = follow(AddEquipmentlinkageActivity.class);
        view(add, "开始");
        click(add, R.id.add_one_tiaojian); // any condition suffices
        slowly(add, R.id.ll_title_right_text);
        toast("修改联动成功");
        // The any-condition choice is stored as condition "1".
        assertEquals("1", linkages().get(0).getAsJsonObject().get("condition").getAsString());

        // clickIn finds the row by its 停止 label and clicks that row's state control; afterwards
        // the same control reads 启动 and the server's state becomes 0.
        clickIn(list, "停止", R.id.linkage_list_state);
        toast("修改成功");
        assertEquals("启动", text(list, R.id.linkage_list_state)); // stopped: offers to start again
        assertEquals("0", linkages().get(0).getAsJsonObject().get("state").getAsString());

        // labelled matches text exactly, finding the delete control inside the row that now shows
        // 启动; the positive button of the newest AlertDialog confirms.
        tap(list, labelled(row(view(list, "启动")), "删除"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        assertEquals(0, linkages().size());
    }

    @Test
    public void ruleWithoutActionIsNotSaved() throws Exception {
        // Saving straight away, with nothing chosen, must give the prompt toast and leave the
        // server's rule list empty.
        LinkageListActivity list = start(LinkageListActivity.class);
        click(list, R.id.ll_title_right_img);
        AddEquipmentlinkageActivity add = follow(AddEquipmentlinkageActivity.class);
        slowly(add, R.id.ll_title_right_text);
        assertEquals("请先选择", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, linkages().size());
    }

    /** A chosen condition stays chosen when it is written to a Parcel, as an Intent extra or saved state is. */
    @Test
    public void chosenConditionStaysChosenWhenParcelled() {
        // The third constructor argument sets isChoose to true; the parcel is recycled without
        // being read back, so only the effect of writing on the object's own flag is checked.
        ConditionDetailsList fire = new ConditionDetailsList("1", "火警", true);
        Parcel parcel = Parcel.obtain();
        fire.writeToParcel(parcel, 0);
        parcel.recycle();
        assertTrue(fire.isChoose);
    }

    /**
     * Each sub-device takes two calls: the serial and device type are checked first, then the
     * sub-device is added under the gateway id with its location.
     */
    private void subDevice(String gateway, String type, String id, String location) throws Exception {
        post("/app/houseHoldDeviceApp/passSernoDevtype", "serial_no=SN0001&deviceType=" + type);
        post("/app/houseHoldDeviceApp/addSubDevice", "gatewayId=" + gateway + "&subdeviceId=" + id + "&location=" + location);
    }

    /**
     * The rule list sits directly under results as an array; it is empty once the rule is deleted.
     */
    private JsonArray linkages() throws Exception {
        return json("/app/houseHoldDeviceApp/selDeviceLinkageData").getAsJsonArray("results");
    }

    /** The linkage screens ignore taps less than a second apart. */
    private static void slowly(android.app.Activity a, int id) throws InterruptedException {
        slowly(a.findViewById(id));
    }

    /**
     * Sleeps 1100 ms, just over the one-second guard, so each click counts as a fresh tap, then
     * idles the main looper so the click's work runs before the next lookup.
     */
    private static void slowly(android.view.View v) throws InterruptedException {
        Thread.sleep(1100);
        v.performClick();
        idle();
    }
}
