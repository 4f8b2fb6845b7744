package com.talbeza.healson.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.crrepa.ble.CRPBleClient;
import com.github.mikephil.charting.charts.BarChart;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.bledevice.BleDeviceDetailActivity;
import com.talbeza.healson.bledevice.BleDeviceHeartRateActivity;
import com.talbeza.healson.bledevice.BleDeviceListActivity;
import com.talbeza.healson.bledevice.BleDeviceSleepActivity;
import com.talbeza.healson.bledevice.ScanBleDeviceListActivity;
import com.talbeza.healson.util.NewWatchUtils;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

/** The BLE bracelet: Robolectric's Bluetooth plays the bracelet (its scan record, connection, a heart-rate notification). */
public class BraceletTest extends DeviceTestBase {

    static final String MAC = "C0:11:22:33:44:55";

    @Before
    public void bluetoothOn() {
        NewWatchUtils.currentMac = "";
        NewWatchUtils.bleDevice = null;
        NewWatchUtils.bleConnection = null;
        // the agreement was accepted at an earlier start, so the application made its BLE client
        HealsonApplication app = (HealsonApplication) RuntimeEnvironment.getApplication();
        app.bleClient = CRPBleClient.create(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A scanned bracelet is bound and connected (then the default one); a heart rate it measures is uploaded and listed, a failed reading (0) not. */
    @Test
    public void scannedBraceletBoundConnectedAndMeasured() throws Exception {
        BleDeviceListActivity list = start(BleDeviceListActivity.class, new Intent());
        loaded();
        list.findViewById(R.id.ll_title_right_img).performClick();
        ScanBleDeviceListActivity scan = follow(ScanBleDeviceListActivity.class);
        BluetoothDevice band = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(band).setName("CRP手环");
        for (ScanCallback c : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            c.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(band, null, -60, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        rowOf(view(scan, "蓝牙:CRP手环")).performClick();
        toast("添加成功");

        resume(list);
        assertTrue(view(list, "MAC地址:").getText().toString().endsWith(MAC));
        Thread.sleep(1000); // taps closer than a second are ignored
        view(list, "连接设备").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BluetoothDevice used = NewWatchUtils.bleDevice.getBluetoothDevice();
        BluetoothGatt gatt = shadowOf(used).getBluetoothGatts().get(0);
        BluetoothGattService heartRate = new BluetoothGattService(uuid(0x180D), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(uuid(0x2A37),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        heartRate.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(heartRate);
        shadowOf(used).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        view(list, "断开连接");
        waitFor(() -> braceletList().contains("\"defaultBluetooth\":1"));

        BleDeviceHeartRateActivity heart = start(BleDeviceHeartRateActivity.class, new Intent());
        loaded();
        heart.findViewById(R.id.ll_title_right_text).performClick(); // 开始测量
        measurement.setValue(new byte[]{0, 0}); // a failed reading is not uploaded
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        toast("请重新测量");
        measurement.setValue(new byte[]{0, 72});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        toast("操作成功");
        ListView history = heart.findViewById(R.id.device_heart_list);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertTrue(braceletData().contains("\"heartrate\":\"72\""));
    }

    /** Without the bracelet in reach its settings (a touch on a switch too) refuse with a hint; unbinding still works and empties the list. */
    @Test
    public void unreachableBraceletUnbound() throws Exception {
        get("/app/aqgv2/app/addGeDevice?deviceName=CRP手环&mac=" + MAC);
        BleDeviceListActivity list = start(BleDeviceListActivity.class, new Intent());
        Thread.sleep(1000); // taps closer than a second (as in a test before) are ignored
        rowOf(view(list, "MAC地址:")).performClick();
        BleDeviceDetailActivity detail = follow(BleDeviceDetailActivity.class);
        assertEquals(MAC, text(detail, R.id.tv_ble_mac));
        detail.findViewById(R.id.rl_bleheartrate_setting).performClick();
        assertEquals("该设备未连接，请去列表页连接设备再同步数据", ShadowToast.getTextOfLatestToast());
        SwitchView sedentary = detail.findViewById(R.id.sv_blebluetooth_enable);
        boolean shown = sedentary.isOpened();
        ShadowToast.reset();
        tap(detail, sedentary); // a finger on 静坐提醒's switch does what its row does
        assertEquals("该设备未连接，请去列表页连接设备再同步数据", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, sedentary.isOpened());
        detail.findViewById(R.id.btn_bleunbind).performClick();
        dialog(detail, "DeviceUnbindFrg").findViewById(R.id.btn_dialog_ok).performClick();
        toast("解除绑定设备成功");
        assertTrue(detail.isFinishing());
        assertEquals("{\"status\":\"success\",\"errMsg\":\"\",\"results\":[]}", braceletList());
    }

    /** On a connected bracelet's detail the user confirms the step goal it already has: the dialog closes, nothing stays loading. */
    @Test
    public void unchangedStepGoalClosesDialog() throws Exception {
        get("/app/aqgv2/app/addGeDevice?deviceName=CRP手环&mac=" + MAC);
        get("/app/aqgv2/app/updGeDeviceStepObjective?mac=" + MAC + "&stepObjective=8000");
        BleDeviceListActivity list = start(BleDeviceListActivity.class, new Intent());
        Thread.sleep(1000); // taps closer than a second (as in a test before) are ignored
        view(list, "连接设备").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BluetoothDevice used = NewWatchUtils.bleDevice.getBluetoothDevice();
        shadowOf(shadowOf(used).getBluetoothGatts().get(0)).addDiscoverableService(
                new BluetoothGattService(uuid(0x180D), BluetoothGattService.SERVICE_TYPE_PRIMARY)); // heart rate only: the detail's load waits on a battery level
        shadowOf(used).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        view(list, "断开连接");
        Thread.sleep(1000);
        rowOf(view(list, "MAC地址:")).performClick();
        BleDeviceDetailActivity detail = follow(BleDeviceDetailActivity.class);
        tap(detail, detail.findViewById(R.id.tv_ble_teptarget));
        View goal = dialog(detail, "DeviceNameFrg");
        assertEquals("8000", text(goal, R.id.et_name));
        goal.findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("DeviceNameFrg"));
        loaded();
    }

    /** The sleep screen's day chart holds its 48 half-hour bars, and the text shows the selected bar's value. */
    @Test
    public void sleepDayChartShowsSelectedValue() {
        BleDeviceSleepActivity sleep = start(BleDeviceSleepActivity.class, new Intent());
        BarChart chart = sleep.findViewById(R.id.sleep_today_chart);
        assertEquals(48, chart.getData().getEntryCount());
        chart.highlightValue(10, 0); // a drag onto the tenth bar
        assertEquals(String.valueOf((int) chart.getData().getDataSetByIndex(0).getEntryForXValue(10).getY()),
                text(sleep, R.id.sleep_today_number));
    }

    private String braceletList() {
        return get("/app/aqgv2/app/device/list?brand=7");
    }

    private String braceletData() throws Exception {
        return get("/app/aqgv2/app/selGeDeviceByMac?mac=" + MAC);
    }

    private static View rowOf(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static UUID uuid(int shortId) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
    }
}
