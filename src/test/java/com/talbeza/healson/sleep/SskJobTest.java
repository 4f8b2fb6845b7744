/*
 * Exercises the SSK sleep-sensor screens against the session and server that AppSession sets up.
 * The device list leads to Wi-Fi setup and to the detail screen, where location edits and
 * unbinding reach the server. Wi-Fi setup is driven through shadowed Bluetooth discovery, pairing
 * and an RFCOMM socket whose written frame is checked. The record screen runs in a time zone
 * chosen so that local time is 9 o'clock. Each step taps real views, follows the activity it
 * starts and waits for asynchronous text or list changes before asserting.
 */
package com.talbeza.healson.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.talbeza.healson.ssk.SskDeviceDetailActivity;
import com.talbeza.healson.ssk.SskDevicesListActivity;
import com.talbeza.healson.ssk.SskRecordActivity;
import com.talbeza.healson.ssk.SskWifiConfigurationActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import igs.android.protocol.bluetooth.ProtocolBluetooth;

import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

/** SSK sleep sensors (睡睡康): list, Wi-Fi setup, detail with location edit and unbind, nightly report. */
public class SskJobTest extends AppSession {

    @Test
    public void listDetailEditLocationAndUnbind() throws Exception {
        SskDevicesListActivity list = Robolectric.buildActivity(SskDevicesListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.mlv_expense);
        // The list view wraps its adapter for a header, so counting goes through the wrapped
        // adapter to see only device rows.
        ListAdapter rows = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        // The server holds two sensors, SSK10_3 and SSK10_7, as the later checks show.
        waitFor(() -> rows.getCount() == 2);
        assertEquals("1. 主卧_3号设备", text(rows.getView(0, null, listView), R.id.tx_item_wifi_name));
        rows.getView(0, null, listView).performClick();
        Activity config = follow(SskWifiConfigurationActivity.class);
        assertEquals("已绑定：主卧_3号设备", text(config.getWindow().getDecorView(), R.id.tx_ssk_wifi_device));
        config.findViewById(R.id.ll_title_right_text).performClick();
        SskDeviceDetailActivity detail = follow(SskDeviceDetailActivity.class);
        assertEquals("主卧_3号设备", changed(detail.getWindow().getDecorView(), R.id.ssk_decicedetail_name, ""));
        assertEquals("主卧床垫下", text(detail.getWindow().getDecorView(), R.id.ssk_decicedetail_position));
        assertEquals("幸福小区3号楼201", text(detail.getWindow().getDecorView(), R.id.ssk_decicedetail_address));

        detail.findViewById(R.id.ssk_decicedetail_positionrl).performClick();
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        ((EditText) input.findViewById(R.id.input_name)).setText("床头柜下");
        input.findViewById(R.id.input_next).performClick();
        // The new position shows on the detail screen once the editor returns, and the server's
        // record for SSK10_3 carries it.
        assertEquals("床头柜下", changed(detail.getWindow().getDecorView(), R.id.ssk_decicedetail_position, "主卧床垫下"));
        assertTrue(get("/app/sskappdata/selsskDevice?sensorId=SSK10_3").contains("床头柜下"));

        detail.findViewById(R.id.ssk_decicedetail_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        waitFor(detail::isFinishing);
        // Unbinding finishes both the detail screen and the Wi-Fi setup screen that opened it.
        assertTrue(config.isFinishing());
        String left = get("/app/sskappdata/getdeviceInfobyuid");
        // Only SSK10_7 remains bound to the user after the delete.
        assertTrue(left.contains("SSK10_7") && !left.contains("SSK10_3"));

        // the other sensor has no address on the server yet: its address row opens the editor
        SskDeviceDetailActivity other = start(SskDeviceDetailActivity.class, new Intent().putExtra("id", "SSK10_7"));
        assertEquals("次卧_7号设备", changed(other.getWindow().getDecorView(), R.id.ssk_decicedetail_name, ""));
        other.findViewById(R.id.ssk_decicedetail_addressl).performClick();
        follow(EdittextIndexActivity.class);
    }

    /**
     * Wi-Fi setup from the list: the phone finds the sensor's Bluetooth locator, the sensor
     * vendor's service (the stand-in at the app's fixed address) names the locator's sensors, the
     * bound one is listed; paired and connected, it is sent the phone's Wi-Fi network.
     */
    @Test
    public void wifiSetupFindsTheLocatorsSensorAndSendsItsConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, because the screen's Bluetooth scanning and connecting need them.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWiFi");
        // The phone's current Wi-Fi reports SSID HomeWiFi, which the sent frame must carry.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // the locator: a classic Bluetooth device named as its sensors' nick, that accepts pairing
        BluetoothDevice locator = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:CC");
        shadowOf(locator).setName("主卧");
        shadowOf(locator).setCreatedBond(true);
        // The UUID is the standard Serial Port Profile one; the shadow socket exposes what the app
        // writes to it.
        ShadowBluetoothSocket link = Shadow.extract(locator.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));

        SskDevicesListActivity list = Robolectric.buildActivity(SskDevicesListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.mlv_expense);
        ListAdapter rows = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 2);
        // Lets pending main-thread work settle, so the list's child views exist before one is
        // tapped.
        idle();
        // Child index getHeaderViewsCount() is the first device row, just past the header.
        tap(list, listView.getChildAt(listView.getHeaderViewsCount()));
        SskWifiConfigurationActivity config = follow(SskWifiConfigurationActivity.class);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, locator));
        toast("发现睡睡康设备：主卧_3");
        ListView sensors = config.findViewById(R.id.list_sskwifi);
        // One row: of the sensors the service names for this locator, only the bound one is
        // listed.
        assertEquals(1, sensors.getAdapter().getCount());

        tap(config, sensors.getChildAt(0).findViewById(R.id.bt_ssk_wifi_confg_save)); // 未配对: pair
        // The bond-state broadcast completes pairing; the row's button then reads 保存, and a second
        // tap sends the configuration.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, locator));
        toast("设备主卧_3连接成功！！！");
        TextView save = sensors.getChildAt(0).findViewById(R.id.bt_ssk_wifi_confg_save);
        assertEquals("保存", save.getText().toString());
        tap(config, save);
        PipedInputStream sent = link.getOutputStreamSink();
        // The write is asynchronous, so the pipe is polled until bytes arrive; an IOException
        // fails the test.
        waitFor(() -> {
            try {
                return sent.available() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        byte[] frame = new byte[sent.available()];
        sent.read(frame);
        assertEquals(5, frame[5]); // the configuration command
        // The SSID sits in 32 bytes from offset 38, and trim drops the trailing fill bytes.
        assertEquals("HomeWiFi", new String(frame, 38, 32, StandardCharsets.US_ASCII).trim());
        // Closes the static Bluetooth connection so it does not carry into other tests.
        ProtocolBluetooth.closeConnect_Bluetooth();
    }

    /**
     * A night's report belongs to the day it began: before noon the newest one is yesterday's,
     * and the screen opens on it; the forward arrow goes no further, the back arrow reaches a
     * day without a report.
     */
    @Test
    public void recordOpensOnLastNightAndParsesTheReport() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset that makes local time 9 o'clock. With UTC hour 3, (9-3+36)%24-12 = 6
        // gives GMT+6 and 09:xx. With UTC hour 20 it is 25%24-12 = -11, so GMT-11, again 09:xx.
        // The offset stays within -12..+11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (9 - utcHour + 36) % 24 - 12)));
        try {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            // Formatted the way the screen shows dates, in the zone just set.
            String day = new SimpleDateFormat("yyyy年MM月dd日").format(yesterday.getTime());
            SskRecordActivity record = Robolectric.buildActivity(SskRecordActivity.class).setup().get();
            assertEquals(day, text(record.getWindow().getDecorView(), R.id.tx_ssk_record_data));
            assertEquals("上床22:40", changed(record.getWindow().getDecorView(), R.id.tx_ssk_record_gobed, ""));
            assertEquals("离床06:35", text(record.getWindow().getDecorView(), R.id.tx_ssk_record_bedaway));
            // The sleep chart's first data set holds four points from the report.
            assertEquals(4, ((LineChart) record.findViewById(R.id.form_ssk_record_sleep)).getData()
                    .getDataSetByIndex(0).getEntryCount());
            record.findViewById(R.id.img_ssk_record_data_right).performClick();
            assertEquals(day, text(record.getWindow().getDecorView(), R.id.tx_ssk_record_data));

            record.findViewById(R.id.img_ssk_record_data_left).performClick();
            waitFor(() -> "当日没有睡眠报告".equals(ShadowToast.getTextOfLatestToast()));
            // A day without a report resets the shown fields to placeholders and empties the list.
            assertEquals("上床 --", text(record.getWindow().getDecorView(), R.id.tx_ssk_record_gobed));
            assertEquals("--", text(record.getWindow().getDecorView(), R.id.tx_ssk_record_rate_heartHealth));
            assertEquals(0, ((ListView) record.findViewById(R.id.list_ssk_record)).getAdapter().getCount());
        } finally {
            // The default zone is global to the JVM, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }

    /** The date picker goes no further than the forward arrow: a later day picked opens last night's report. */
    @Test
    public void recordDatePickerStopsAtLastNight() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (9 - utcHour + 36) % 24 - 12)));
        try {
            Calendar today = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            String day = new SimpleDateFormat("yyyy年MM月dd日").format(yesterday.getTime());
            SskRecordActivity record = Robolectric.buildActivity(SskRecordActivity.class).setup().get();
            // Stepping back first puts the screen on a day without a report, so the later move to
            // yesterday's report is visible.
            record.findViewById(R.id.img_ssk_record_data_left).performClick();
            waitFor(() -> "当日没有睡眠报告".equals(ShadowToast.getTextOfLatestToast()));

            record.findViewById(R.id.tx_ssk_record_data).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Today is picked, one day past the last allowed day, yesterday.
            picker.getDatePicker().updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(day, text(record.getWindow().getDecorView(), R.id.tx_ssk_record_data));
            // The bed time changes from the placeholder back to the report's value.
            assertEquals("上床22:40", changed(record.getWindow().getDecorView(), R.id.tx_ssk_record_gobed, "上床 --"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
