/*
 * Exercises the device hub and the binding flows. The hub test seeds a bound meter and watch on
 * the server, stores the dictionary, and grants permissions and GPS before it opens the hub and
 * follows each row's screens. The other tests drive AqgDeviceAddActivity in three ways: a watch by
 * IMEI, a blood-pressure meter reached from its type list, and a breaker bound with an address and
 * place. Each scanned code goes through scan, which answers the screen's request to
 * CaptureActivity.
 */
package com.talbeza.healson.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;

import com.sbl.helper.permission.PermissionsActivity;
import com.talbeza.healson.Constant;
import com.talbeza.healson.aqg.AqgDeviceAddActivity;
import com.talbeza.healson.aqg.AqgDeviceListActivity;
import com.talbeza.healson.more.DevicesChangeActivity;
import com.talbeza.healson.more.DevicesSettingActivity;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The device hub, binding devices. */
public class DeviceBindTest extends DeviceTestBase {

    /** The dictionary's device types, then the watch brands; each row opens its own list. */
    @Test
    public void hubListsTypesAndOpensTheirLists() throws Exception {
        get("/app/user/setting/binddevice?deviceType=bloodpressure&deviceID=101");
        get("/app/aqgv2/app/device/bind?deviceId=" + IMEI);
        Application app = RuntimeEnvironment.getApplication();
        storeDictionary(); // the dictionary as the start screen stores it
        // Granted up front so that permission checks on the way to a list find them already held
        // and no system request interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA);
        // GPS is switched on for the same reason: screens that look for location find it enabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        DevicesSettingActivity hub = start(DevicesSettingActivity.class, new Intent());
        ListView list = hub.findViewById(R.id.list);
        // row waits until the hub lists 12 rows; row 0 is the blood-pressure type and row 3 holds
        // the watches.
        assertEquals("血压计", row(list, 12, 0, R.id.tv_device_type));
        assertEquals("爱牵挂设备", row(list, 12, 3, R.id.tv_device_type));
        loaded();
        click(list, 0); // the bound meter model goes along to the type's list
        // 101 is the deviceID bound through binddevice above.
        assertEquals(101, follow(DevicesChangeActivity.class).getIntent().getIntExtra("deviceId", -1));
        click(list, 1);
        // Row 1's type has no bound meter, so the extra is missing and the default -1 comes back.
        assertEquals(-1, follow(DevicesChangeActivity.class).getIntent().getIntExtra("deviceId", -1));
        // The watch row first passes through PermissionsActivity; follow takes the started screens
        // in order, so that one must be picked up before the watch list.
        click(list, 3);
        follow(PermissionsActivity.class);
        AqgDeviceListActivity watches = follow(AqgDeviceListActivity.class);
        assertEquals("暂未维护", row(watches.findViewById(R.id.lv), 1, 0, R.id.tv_title));
    }

    /** A watch is bound by its 15-digit IMEI; a scanned 20-character code carries it first. */
    @Test
    public void watchBoundByScannedImei() {
        AqgDeviceListActivity list = start(AqgDeviceListActivity.class, new Intent());
        loaded();
        list.findViewById(R.id.ll_title_right_text).performClick();
        AqgDeviceAddActivity add = follow(AqgDeviceAddActivity.class);
        // substring(1) leaves 14 digits, one short of an IMEI, so saving is refused.
        type(add, R.id.et_imei, IMEI.substring(1));
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的15位IMEI号码", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_title_right_text).performClick();
        // The 20-character code is the 15-digit IMEI followed by 00001; the field keeps only the
        // first 15 characters.
        scan(add, IMEI + "00001");
        assertEquals(IMEI, text(add, R.id.et_imei));
        add.findViewById(R.id.btn_save).performClick();
        toast("绑定设备成功");
        // Hands the add screen's result back to the list that started it, which then shows the
        // bound watch.
        returnResult(add, list);
        assertEquals("暂未维护", row(list.findViewById(R.id.lv), 1, 0, R.id.tv_title));
    }

    /** A blood-pressure meter's scanned S/N is bound at once and listed with the user's meters. */
    @Test
    public void bpMeterBoundByScan() {
        // The codeName and codeNo extras put the meter list on the blood-pressure type.
        DevicesChangeActivity meters = start(DevicesChangeActivity.class,
                new Intent().putExtra("codeName", "血压计").putExtra("codeNo", "bloodpressure"));
        meters.findViewById(R.id.ll_title_right_text).performClick();
        AqgDeviceAddActivity add = follow(AqgDeviceAddActivity.class);
        // For a meter the add screen asks for an S/N instead of an IMEI.
        assertEquals("请输入设备的S/N号码", text(add, R.id.name_imei));
        add.findViewById(R.id.ll_title_right_text).performClick();
        // No save is pressed: the scanned S/N is bound as soon as the scan result arrives.
        scan(add, "BP2024001");
        toast("绑定设备成功");
        returnResult(add, meters);
        // Waits for two rows; the scanned meter is the row at position 1.
        assertEquals("BP2024001", row(meters.findViewById(R.id.list), 2, 1, R.id.tv_device_type_no));
    }

    /** A breaker's QR code goes through the Tuya cloud (parse, bind under the home), then is bound with its place. */
    @Test
    public void breakerBoundThroughTuyaCloud() throws Exception {
        TuyaHomeSdk.init(RuntimeEnvironment.getApplication()); // as the application starts it
        DeviceAddress address = new DeviceAddress();
        address.address = "杭州市西湖区文三路90号";
        address.latitude = 30.27;
        address.longitude = 120.15;
        // Type 4 puts the add screen in breaker mode; the address and position extras are sent
        // along with the bind.
        AqgDeviceAddActivity add = start(AqgDeviceAddActivity.class,
                new Intent().putExtra("type", 4).putExtra("address", address).putExtra("position", "厨房"));
        add.findViewById(R.id.ll_title_right_text).performClick();
        scan(add, "6c1234abcd");
        toast("绑定设备成功");
        // The breaker list for the user must hold the position extra as location and the scanned
        // code as deviceLongId.
        String breakers = get("/app/cutoutSwitchDevice/appDeviceList?uid=" + Constant.USERUID);
        assertTrue(breakers, breakers.contains("\"location\":\"厨房\"") && breakers.contains("\"deviceLongId\":\"6c1234abcd\""));
    }
}
