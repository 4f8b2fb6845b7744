/*
 * Binds one gateway on the server, then checks that the add-device chooser counts it under the
 * gateway type and that each type's add button and row open the matching flow.
 */
package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talbeza.healson.yjsh.activity.AddGwDeviceFirstActivity;
import com.talbeza.healson.yjsh.activity.AddTypeChooseActivity;
import com.talbeza.healson.yjsh.activity.DeviceListActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.health.R;

import org.junit.Test;

/** The 'add device' chooser lists the device types with what the user has bound, and opens their flows. */
public class AddDeviceChooserTest extends SmartHomeTestBase {

    @Test
    public void chooserCountsBoundDevicesAndOpensAddAndListFlows() throws Exception {
        // Bound before the chooser starts, so the chooser's first load already counts this
        // gateway.
        post("/app/yjsyDevice/bindGateway", "devId=dev-1&model=SY25009&gwId=10000001&name=客厅&address=杭州&longitude=120.1&latitude=30.2");
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        view(chooser, "设备类型：网关");
        assertTrue(shows(chooser, "设备数量：1"));
        view(chooser, "设备类型：MESH红外探测器");

        clickIn(chooser, "设备类型：网关", R.id.item_add_add);
        follow(AddGwDeviceFirstActivity.class);

        clickIn(chooser, "设备类型：MESH红外探测器", R.id.item_add_add);
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        // The infrared sensor's add button opens the editor with type 1.
        assertEquals(1, input.type); // 红外: name and alarm rule

        row(view(chooser, "设备类型：网关")).performClick();
        Intent list = follow(DeviceListActivity.class).getIntent();
        // The gateway row opens the device list with type extra 0; the -1 default would mean the
        // extra was missing.
        assertEquals(0, list.getIntExtra("type", -1));
    }
}
