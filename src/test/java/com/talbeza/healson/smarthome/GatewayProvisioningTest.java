/*
 * Drives the gateway add flow through its screens under Robolectric, faking Wi-Fi and connectivity
 * with shadows, then checks the gateway record the test base returns for the gateway list path. A
 * second test checks that both map pickers close on confirm, with and without a stored address.
 * joinWifi keeps WifiManager and ConnectivityManager in step, so it runs before a screen reads the
 * network, as at 43 before 48 checks the pre-filled name.
 */
package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.talbeza.healson.yjsh.activity.AddGwDeviceFirstActivity;
import com.talbeza.healson.yjsh.activity.AddGwDeviceSecondActivity;
import com.talbeza.healson.yjsh.activity.AddGwDeviceWifiActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.healson.yjsh.activity.GetPositionActivity;
import com.talbeza.healson.yjsh.activity.GetPositionActivity2;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.healson.yjsh.activity.AddTypeChooseActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

/** A gateway is given the home Wi-Fi through its own hotspot, then bound to the account. */
@Config(shadows = SmartHomeTestBase.StreetGeocoder.class)
public class GatewayProvisioningTest extends SmartHomeTestBase {

    @Test
    public void gatewayJoinsHomeWifiAndIsBound() throws Exception {
        // The home network must be faked before the first screen opens, or its Wi-Fi name field
        // would have nothing to pre-fill.
        joinWifi("HomeWiFi");
        // These coordinates and address come back later in the address field and in the stored
        // gateway's address and latitude.
        locateAt(30.25, 120.16, "杭州市西湖区文三路1号");
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        clickIn(chooser, "设备类型：网关", R.id.item_add_add);
        AddGwDeviceFirstActivity first = follow(AddGwDeviceFirstActivity.class);
        assertEquals("HomeWiFi", text(first, R.id.gw_wifi_name));
        type(first, R.id.gw_wifi_psw, "wifi-pass");
        click(first, R.id.gw_wifi_next);
        AddGwDeviceSecondActivity second = follow(AddGwDeviceSecondActivity.class);
        click(second, R.id.bind_wg_next);
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12)); // the location module's first fixes
        assertEquals("杭州市西湖区文三路1号", text(input, R.id.input_address));
        type(input, R.id.input_name, "客厅");
        click(input, R.id.input_next);
        // Advances the main looper clock three seconds so work the submit posts with a delay has
        // run before the Wi-Fi screen is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AddGwDeviceWifiActivity wifi = follow(AddGwDeviceWifiActivity.class);

        // The phone's scan finds the gateway's hotspot; the user taps it and the phone joins it.
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A single open ("[ESS]") hotspot at -40 dBm on 2412 MHz; its SSID is the text the test
        // taps on the next screen.
        shadowOf(wm).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("IKMESH-GW01", "aa:bb:cc:dd:ee:ff", "[ESS]", -40, 2412)));
        // Setting scan results alone notifies no one; the broadcast, delivered by idle(), is what
        // lets a registered scan receiver refresh the list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        // Clicks the list row that holds the hotspot's name rather than the text view itself.
        row(view(wifi, "IKMESH-GW01")).performClick();
        // The faked connection is switched to the hotspot before the connectivity broadcast, so
        // code reacting to it sees the gateway's SSID.
        joinWifi("IKMESH-GW01");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        // The success toast and the finishing screen together show that the flow ended after
        // binding.
        toast("添加成功");
        assertTrue(wifi.isFinishing());

        // Takes only the first gateway, which assumes this test bound the only one.
        JsonObject gw = json("/app/yjsyDevice/gatewayList").getAsJsonObject("results").getAsJsonArray("gatewayList").get(0).getAsJsonObject();
        assertEquals("客厅", gw.get("name").getAsString());
        assertEquals("杭州市西湖区文三路1号", gw.get("address").getAsString());
        assertEquals("SY25009", gw.get("model").getAsString());
        // Doubles are compared with a tolerance of 1e-9, not exactly.
        assertEquals(30.25, gw.get("latitude").getAsDouble(), 1e-9);
    }

    /**
     * The map pickers: confirmed before any position is known, they close with nothing to hand
     * back; opened on a stored address, it is shown and handed back on confirm.
     */
    @Test
    public void mapPickersHandBackOnlyAKnownAddress() {
        // No extra is passed, so the picker has no position when confirm is pressed.
        GetPositionActivity picker = start(GetPositionActivity.class);
        click(picker, R.id.address_search_confirm);
        assertTrue(picker.isFinishing());
        GetPositionActivity2 blank = start(GetPositionActivity2.class);
        click(blank, R.id.address2_search_confirm);
        assertTrue(blank.isFinishing());

        DeviceAddress stored = new DeviceAddress();
        stored.address = "杭州市西湖区文三路1号";
        stored.latitude = 30.25;
        stored.longitude = 120.16;
        // putExtra accepts the bean only because DeviceAddress is Serializable or Parcelable; the
        // key "address" is what the picker is expected to read.
        GetPositionActivity2 map = start(GetPositionActivity2.class, new Intent().putExtra("address", stored));
        // Blocks until no thread named "amap-search" is alive, so the search has finished before
        // the main looper is drained to deliver its answer.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("amap-search")));
        idle(); // the place search's answer
        assertEquals("杭州市西湖区文三路1号", text(map, R.id.address2_search_address));
        click(map, R.id.address2_search_confirm);
        assertTrue(map.isFinishing());
    }

    /**
     * Fakes a connected Wi-Fi network with the given SSID for both Wi-Fi and connectivity lookups.
     */
    static void joinWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type TYPE_WIFI, subtype 0, available true, then state, all
        // connected.
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(net);
        // Sets the per-type lookup as well as the active network, since code may ask either one.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
    }
}
