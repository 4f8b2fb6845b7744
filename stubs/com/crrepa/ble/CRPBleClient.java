// Stand-in for the watch maker's BLE SDK (com.crrepa.ble.CRPBleClient): scans for Bluetooth LE devices with
// the platform scanner and hands out devices by MAC address.
package com.crrepa.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CRPBleClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, CRPBleDevice> devices = new LinkedHashMap<>();

    private CRPBleClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CRPBleClient create(Context context) {
        return new CRPBleClient(context);
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** The device with this MAC address, or null when there is no Bluetooth or the address is not valid. */
    public CRPBleDevice getBleDevice(String mac) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) return null;
        CRPBleDevice device = devices.get(mac);
        if (device == null) {
            device = new CRPBleDevice(context, adapter.getRemoteDevice(mac));
            devices.put(mac, device);
        }
        return device;
    }

    /**
     * Scans for timeoutMillis, reporting each new device through onScanning and the whole list
     * through onScanComplete (on the main thread). Returns false when no scan could be started;
     * onScanComplete then reports an empty list.
     */
    public boolean scanDevice(final CRPScanCallback callback, int timeoutMillis) {
        final List<CRPScanDevice> found = new ArrayList<>();
        BluetoothAdapter adapter = adapter();
        final BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanComplete(found);
                }
            });
            return false;
        }
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CRPScanDevice d : found) {
                            if (d.getDevice().getAddress().equals(result.getDevice().getAddress())) return;
                        }
                        CRPScanDevice d = new CRPScanDevice(result.getDevice(), result.getRssi(),
                                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                        found.add(d);
                        callback.onScanning(d);
                    }
                });
            }
        };
        try {
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanComplete(found);
                }
            });
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    scanner.stopScan(scanCallback);
                } catch (RuntimeException ignored) {
                    // Bluetooth went off meanwhile
                }
                callback.onScanComplete(found);
            }
        }, Math.max(0, timeoutMillis));
        return true;
    }
}
