/*
 * Runs one classic Bluetooth discovery per start command and reports which scale it found through
 * one of three broadcast actions. It reports BIG for a device named "Electronic Scale" and SMALL
 * for "YoHealth" when the phone supports BLE. It reports NOTHING when discovery cannot start or
 * ends without a match. It stops itself after each report. The receiver is registered in onCreate
 * and unregistered in onDestroy, and the isSearching flag keeps the finish event of a cancelled
 * earlier run from being reported as NOTHING.
 */
package com.talbeza.healson.counter;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;

public class BluetoothScannerTwoService extends Service {

    /**
     * Listeners must filter on these exact action strings, which are all the service sends.
     */
    public final static String ACTION_DEVICE_BIG = "com.talbeza.healson.counter.BluetoothScannerService.BIG";
    public final static String ACTION_DEVICE_SMALL = "com.talbeza.healson.counter.BluetoothScannerService.SMALL";
    public final static String ACTION_DEVICE_NOTHING = "com.talbeza.healson.counter.BluetoothScannerService.NOTHING";

    private BluetoothAdapter adapter;

    private BroadcastReceiver receiver;

    /**
     * Set by doDiscovery when it cancels a running scan and cleared by the receiver when that
     * scan's finish event arrives.
     */
    private volatile boolean isSearching = false;

    @Override
    public void onCreate() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        receiver = new FoundReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);              //设备搜索到
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //搜索结束
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);  //开始搜索
        this.registerReceiver(receiver, filter);
    }

    private boolean isBLE(){
        // SMALL is only reported on hardware that declares the BLE feature.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {         //检查设备是否支持BLE
            return true;
        }else {
            return false;
        }
    }

    private class FoundReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){    //开始搜索

            }else if (BluetoothDevice.ACTION_FOUND.equals(action)){           //发现设备
                BluetoothDevice bluetoothDevice  = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice!=null&&bluetoothDevice.getName()!=null){
                    // Names are compared exactly and case-sensitively, and the first matching
                    // device ends the service.
                    if ("Electronic Scale".equals(bluetoothDevice.getName())){
                        Intent i = new Intent(ACTION_DEVICE_BIG);
                        BluetoothScannerTwoService.this.sendBroadcast(i);
                        BluetoothScannerTwoService.this.stopSelf();
                    }else if ("YoHealth".equals(bluetoothDevice.getName())&&isBLE()){
                        Intent i = new Intent(ACTION_DEVICE_SMALL);
                        BluetoothScannerTwoService.this.sendBroadcast(i);
                        BluetoothScannerTwoService.this.stopSelf();
                    }
                }
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){    //搜索结束,没有发现设备

                // Example: a scan is running when a new start arrives, so doDiscovery sets the
                // flag and cancels it. The cancelled scan's finish event then only clears the
                // flag, and the new scan's finish sends NOTHING.
                if (!isSearching) {                                                 //被取消的上一次搜索结束时不发广播
                    Intent i = new Intent(ACTION_DEVICE_NOTHING);                   //此广播是自发广播
                    BluetoothScannerTwoService.this.sendBroadcast(i);
                    BluetoothScannerTwoService.this.stopSelf();
                }
                else {
                    isSearching = false;
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command restarts discovery, even while a scan from a previous start is still
        // running.
        doDiscovery();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null){
            this.unregisterReceiver(receiver);
            // Nulling the receiver keeps a repeated onDestroy from unregistering it twice.
            receiver = null;
        }

    }

    private void doDiscovery() {
        if (adapter != null){
            if (adapter.isDiscovering()){
                isSearching = true;
                adapter.cancelDiscovery();
            }
            if (adapter.startDiscovery()) {
                return;
            }
        }
        // Reached when there is no Bluetooth adapter or startDiscovery returns false, for example
        // when Bluetooth is off, so callers still get a NOTHING result.
        sendBroadcast(new Intent(ACTION_DEVICE_NOTHING));
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
