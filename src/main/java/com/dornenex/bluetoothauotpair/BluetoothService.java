/*
 * Service that owns the lifetime of the shared BlueToothCommunication singleton. Each start
 * command configures it with the application context, a new XueYaJianCe3Activity.serviceHandler,
 * scan discovery mode and three device-name filters, then starts it. Destroying the service stops
 * it. Bound clients get the service instance through BluetoothServiceBinder and can call start or
 * stop directly. Both start and stop check isRunning first, so a repeated start does not
 * reconfigure a running session.
 */
package com.dornenex.bluetoothauotpair;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.norvefen.android.bt.BlueToothCommunication;
import com.talbeza.healson.XueYaJianCe3Activity;

import java.util.Vector;

import timber.log.Timber;

public class BluetoothService extends Service {
    protected static final String TAG = "info";
    /**
     * A single binder instance is created with the service and returned to every client that
     * binds.
     */
    private final IBinder mBinder = new BluetoothServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        Timber.e("Blu onBind() 1");
        return mBinder;
    }

    public void startBlueToothCommunication() {
        final BlueToothCommunication btComm = BlueToothCommunication.getInstance();
        Vector<String> filters = new Vector<String>();
        filters.add("BT-BPM");
        filters.add("BT-BGM");
        filters.add("DailyChek");

        // Configuration is applied only when communication is not running; a call while it runs
        // keeps the existing context, handler, mode and filters.
        if (btComm.isRunning() == false) {

            btComm.setContext(this.getApplicationContext());
            // Each start gets a fresh handler instance, and the singleton reports to that handler.
            btComm.setHandler(new XueYaJianCe3Activity.serviceHandler());
            btComm.setDiscoveryMode(BlueToothCommunication.DISCOVERY_MODE_SCAN);
            btComm.setBlueToothDeviceNameFilter(filters);

            try {
                // A failure to start is printed and not rethrown, so callers get no signal that
                // communication did not begin.
                btComm.startCommunication();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void stopBlueToothCommunication() {
        if (BlueToothCommunication.getInstance().isRunning() == true) {
            BlueToothCommunication.getInstance().stopCommunication();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Timber.e("BluetoothService onStartCommand()");
            startBlueToothCommunication();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_NOT_STICKY means the system does not recreate this service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            // The stop is wrapped in try so super.onDestroy still runs if stopping throws.
            if (BlueToothCommunication.getInstance().isRunning() == true) {
                BlueToothCommunication.getInstance().stopCommunication();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        Timber.e("BluetoothService onDestroy()");
    }

    /**
     * BluetoothServiceBinder
     * <p>
     * 在 Service 和其他组建（比如 Activity ）之间作为通信组带传递数据。
     */
    class BluetoothServiceBinder extends Binder {
        /**
         * Returns the outer service so a bound client can call startBlueToothCommunication and
         * stopBlueToothCommunication on it.
         */
        BluetoothService getService() {
            return BluetoothService.this;
        }
    }
}
