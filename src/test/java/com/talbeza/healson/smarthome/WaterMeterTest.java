/*
 * Drives the two water-meter add flows and the HY meter's detail actions, reading the server's
 * lists after each screen's toast. Two tests set a fix and street with locateAt before the add
 * screen opens and advance the main looper 12 seconds so the address field fills; the third skips
 * locateAt and meets the location refusal. The HY add screen demands a count of at least 100 in
 * steps of 100, the NB screen steps of 10; the HY detail screen then renames the meter, closes the
 * valve, changes the rule and lists readings.
 */
package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbeza.healson.yjsh.activity.AddTCWaterActivity;
import com.talbeza.healson.yjsh.activity.AddTypeChooseActivity;
import com.talbeza.healson.yjsh.activity.AddWaterActivity;
import com.talbeza.healson.yjsh.activity.ChangeWaterRulerActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.healson.yjsh.activity.OldWaterRecoverdActivity;
import com.talbeza.healson.yjsh.activity.TcWaterDetailActivity;
import com.talbeza.healson.yjsh.activity.TcWaterListActivity;
import com.talbeza.healson.yjsh.activity.WaterDetailActivity;
import com.talbeza.healson.yjsh.activity.WaterListActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Water meters (HY and NB) are added at the phone's position, then listed, their valves closed, rules changed and readings read. */
@Config(shadows = SmartHomeTestBase.StreetGeocoder.class)
public class WaterMeterTest extends SmartHomeTestBase {

    @Test
    public void meterIsAddedThenValveClosedRuleChangedAndReadingsListed() throws Exception {
        // Sets the last fix and street before the add screen starts, so its address field reads
        // from StreetGeocoder, which this class's @Config installs.
        locateAt(30.25, 120.16, "杭州市西湖区文三路1号");
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        // The water rows use their own add control id, item_addwater_add, unlike the sensor rows.
        clickIn(chooser, "设备类型：慧怡智能水表", R.id.item_addwater_add);
        follow(com.sbl.helper.permission.PermissionsActivity.class); // location already granted
        AddWaterActivity add = follow(AddWaterActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12)); // the location module's first fixes
        // Waits for the count field to show 100 before typing into the fields.
        waitFor(() -> "100".equals(text(add, R.id.waterrule_count))); // the organisation's rule
        assertEquals("杭州市西湖区文三路1号", text(add, R.id.water_address));
        type(add, R.id.water_positionname, "厨房");
        type(add, R.id.water_devicecode, "HY0001");
        type(add, R.id.water_originalDatar, "12.5");
        // 300 passes both the minimum of 100 and the step of 100; it later shows in the rule text
        // as 300L over one day.
        type(add, R.id.waterrule_count, "300");
        click(add, R.id.water_add);
        toast("添加成功");

        // Tapping the type row itself, not its add control, opens the list of added meters.
        row(view(start(AddTypeChooseActivity.class), "设备类型：慧怡智能水表")).performClick(); // now counts 1
        WaterListActivity list = follow(WaterListActivity.class);
        clickIn(list, "水表表号：HY0001", R.id.item_details_add);
        WaterDetailActivity detail = follow(WaterDetailActivity.class);
        // The 12.5 typed as the original reading shows with an L suffix once the detail has
        // loaded.
        waitFor(() -> "12.5L".equals(text(detail, R.id.yjaq_decicedetail_state)));
        // The valve control is the second child of the power layout; it reads 开阀 before the close
        // step.
        TextView valve = (TextView) ((RelativeLayout) detail.findViewById(R.id.yjaq_decicedetail_power)).getChildAt(1);
        assertEquals("开阀", valve.getText().toString());
        assertEquals("每1天内用水量低于300L触发报警", text(detail, R.id.yjaq_rule));

        click(detail, R.id.yjaq_decicedetail_positionrl);
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        // The & in the new name reaches the server unchanged, as the list read below shows.
        type(input, R.id.input_name, "厨房&餐厅");
        click(input, R.id.input_next);
        toast("修改成功");
        assertEquals("厨房&餐厅", json("/app/app/hy/selhyWatMeterlist").getAsJsonArray("results").get(0).getAsJsonObject().get("location").getAsString());

        // Clicking the power layout asks for confirmation in a dialog; its confirm button sends
        // the close, after which the server reports valveStatus GF.
        click(detail, R.id.yjaq_decicedetail_power);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        toast("操作成功，请稍后");
        assertEquals("GF", json("/app/app/hy/selhyWatMeterinforlist?code=HY0001").getAsJsonObject("results").get("valveStatus").getAsString());

        // Changing the rule to 2 days and 500 updates both the detail text and the server's
        // limitTime and limitValue.
        click(detail, R.id.yjaq_decicedetail_rule);
        ChangeWaterRulerActivity rule = follow(ChangeWaterRulerActivity.class);
        type(rule, R.id.change_waterrule_time, "2");
        type(rule, R.id.change_waterrule_count, "500");
        click(rule, R.id.waterchanghe_confirm);
        toast("修改成功");
        assertEquals("每2天内用水量低于500L触发报警", text(detail, R.id.yjaq_rule));
        JsonObject meter = json("/app/app/hy/selhyWatMeterlist").getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals("2", meter.get("limitTime").getAsString());
        assertEquals("500", meter.get("limitValue").getAsString());

        click(detail, R.id.yjaq_decicedetail_recoverd);
        OldWaterRecoverdActivity readings = follow(OldWaterRecoverdActivity.class);
        view(readings, "阀门状态:关阀"); // newest first: the reading after closing, then the first one
        assertTrue(shows(readings, "阀门状态:开阀"));
        // The first reading shows 12.5 in m³, although the detail showed it with L.
        assertTrue(shows(readings, "当时表数:12.5m³"));
    }

    @Test
    public void nbMeterFoundByItsNumberIsAddedAndItsValveClosed() throws Exception {
        locateAt(30.25, 120.16, "杭州市西湖区文三路1号");
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        clickIn(chooser, "设备类型：物联网智能水表", R.id.item_addwater_add);
        follow(com.sbl.helper.permission.PermissionsActivity.class); // location already granted
        AddTCWaterActivity add = follow(AddTCWaterActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        waitFor(() -> "10".equals(text(add, R.id.tcwaterrule_count)));
        type(add, R.id.tcwater_devicenumber, "202100000001"); // the maker's registry fills in the ids
        // The IMEI field filling in shows that the number lookup has finished.
        waitFor(() -> "860000000000001".equals(text(add, R.id.tcwater_imei)));
        type(add, R.id.tcwater_positionname, "卫生间");
        type(add, R.id.tcwaterrule_count, "."); // a slip of the finger: no number
        click(add, R.id.tcwater_add);
        // A lone dot is refused with the step-of-10 message, not an empty-value message.
        assertEquals("用水量需要为可整除10的整数，请重新输入", ShadowToast.getTextOfLatestToast());
        type(add, R.id.tcwaterrule_count, "10");
        click(add, R.id.tcwater_add);
        toast("添加成功");

        row(view(start(AddTypeChooseActivity.class), "设备类型：物联网智能水表")).performClick(); // now counts 1
        TcWaterListActivity list = follow(TcWaterListActivity.class);
        clickIn(list, "水表表号：202100000001", R.id.item_details_add);
        TcWaterDetailActivity detail = follow(TcWaterDetailActivity.class);
        // The field with id tcwater_decicedetail_dianchi holds the valve state text, open before
        // the command.
        assertEquals("阀门打开", text(detail, R.id.tcwater_decicedetail_dianchi));
        click(detail, R.id.tcwater_decicedetail_kgf);
        toast("命令已发送,请稍后查看");
        // After the command the server's NB record has valveState 1.
        assertEquals("1", json("/app/nbdevice/selNBDevice").getAsJsonArray("results").get(0).getAsJsonObject().get("valveState").getAsString());
    }

    @Test
    public void ruleOutOfStepsOrNoPositionIsRefused() throws Exception {
        // No locateAt here, so there is no last fix and the address stays unresolved; the count
        // checks still run first.
        AddWaterActivity add = start(AddWaterActivity.class); // no fix: the phone cannot locate
        waitFor(() -> "100".equals(text(add, R.id.waterrule_count)));
        type(add, R.id.water_positionname, "厨房");
        type(add, R.id.water_devicecode, "HY0001");
        type(add, R.id.water_originalDatar, "12.5");
        // The checks go in order: 50 is below the minimum, a dot is no number, 250 is not a
        // multiple of 100, and only 200 passes on to the location check.
        type(add, R.id.waterrule_count, "50");
        click(add, R.id.water_add);
        assertEquals("用水量最小值为100，请重新输入", ShadowToast.getTextOfLatestToast());
        type(add, R.id.waterrule_count, ".");
        click(add, R.id.water_add);
        assertEquals("用水量需要为可整除100的整数，请重新输入", ShadowToast.getTextOfLatestToast());
        type(add, R.id.waterrule_count, "250");
        click(add, R.id.water_add);
        assertEquals("用水量需要为可整除100的整数，请重新输入", ShadowToast.getTextOfLatestToast());
        type(add, R.id.waterrule_count, "200");
        click(add, R.id.water_add);
        assertEquals("定位失败请重新选择地址", ShadowToast.getTextOfLatestToast());
        // All four refusals left the server's HY meter list empty.
        assertEquals(0, json("/app/app/hy/selhyWatMeterlist").getAsJsonArray("results").size());
    }
}
