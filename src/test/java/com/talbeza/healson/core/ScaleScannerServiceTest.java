/*
 * Tests the scanner service: each start begins Bluetooth discovery, a found scale name is
 * broadcast as BIG or SMALL and the service stops itself, and the end of a discovery with no scale
 * found is broadcast as NOTHING. The listen step registers a receiver for the three actions and
 * records each one's last segment. The found and finished helpers fake the adapter broadcasts and
 * then idle the main looper, so the service's receiver has run before any assertion. The second
 * test shows that a restart cancels the first run and that only the end of the current run counts.
 */
package com.talbeza.healson.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.talbeza.healson.counter.BluetoothScannerTwoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** One discovery per start, reporting which kind of scale is near. */
@RunWith(RobolectricTestRunner.class)
public class ScaleScannerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * The action suffixes received, in order, such as BIG or SMALL.
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void listen() {
        // The permissions are granted before any start, since the service scans as soon as it is
        // started.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        IntentFilter filter = new IntentFilter(BluetoothScannerTwoService.ACTION_DEVICE_BIG);
        filter.addAction(BluetoothScannerTwoService.ACTION_DEVICE_SMALL);
        filter.addAction(BluetoothScannerTwoService.ACTION_DEVICE_NOTHING);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The greedy pattern removes everything up to the last dot, leaving the suffix
                // that the assertions compare.
                reports.add(intent.getAction().replaceAll(".*\\.", ""));
            }
        }, filter);
    }

    private ServiceController<BluetoothScannerTwoService> start() {
        // Creates the service and delivers one start with flags 0 and start id 1.
        return Robolectric.buildService(BluetoothScannerTwoService.class).create().startCommand(0, 1);
    }

    private void found(String name) {
        // The last address byte follows the report count: no reports yet gives 00:11:22:33:44:10,
        // one report gives :11.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:" + (10 + reports.size()));
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Runs the queued broadcast so the service has handled the device before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void finished() {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScaleFoundIsReportedAndTheServiceStops() {
        ServiceController<BluetoothScannerTwoService> scan = start();
        assertTrue(adapter.isDiscovering());
        found("Mi Band");
        found("Electronic Scale");
        // A band name is ignored; only the scale name produces a report.
        assertEquals("[BIG]", reports.toString());
        assertTrue(shadowOf(scan.get()).isStoppedBySelf());
        scan.destroy(); // as the system does after stopSelf

        // BLE is declared before the second start, and in that run "YoHealth" is reported as
        // SMALL.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        scan = start();
        found("YoHealth");
        assertEquals("[BIG, SMALL]", reports.toString());
        assertTrue(shadowOf(scan.get()).isStoppedBySelf());
    }

    @Test
    public void aRestartedScanReportsNothingOnceWhenItEnds() {
        ServiceController<BluetoothScannerTwoService> scan = start();
        scan.startCommand(0, 2); // started again while discovering: the first run is cancelled
        assertTrue(adapter.isDiscovering());
        // This finish belongs to the cancelled run: nothing is reported and the service keeps
        // running.
        finished();
        assertTrue(reports.isEmpty());
        assertFalse(shadowOf(scan.get()).isStoppedBySelf());
        finished();
        assertEquals("[NOTHING]", reports.toString());
        assertTrue(shadowOf(scan.get()).isStoppedBySelf());
    }
}
