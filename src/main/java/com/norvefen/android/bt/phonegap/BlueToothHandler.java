/*
 * Finds and connects to a Bluetooth measuring device by scanning, then leaves the data exchange to
 * a BlueToothChatService that reports through the Handler set with setHander. Callers run
 * setContext, setHander, prepareBluetoothAdapter, enableBTAdapter and startBTCommunication in that
 * order. prepareBluetoothAdapter fetches the adapter and registers mReceiver; startBTCommunication
 * resets state, starts or restarts the chat service and begins discovery; the receiver then
 * connects to the first device whose name matches. Progress is reported through the public status
 * methods, which do nothing here and can be overridden. stopBTCommunication tears this down and
 * drops the adapter, so prepareBluetoothAdapter must run again before the next start.
 */
package com.norvefen.android.bt.phonegap;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothChatService;
import com.norvefen.tools.HeadDataParser;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Set;

public class BlueToothHandler {

    public static final String TIMEOUT_TIME_CONNETION = "TIMEOUT_TIME_CONNETION";
    public static final String TIMEOUT_DATA_BUFFER = "TIMEOUT_DATA_BUFFER";
    /**
     * Status finish
     */
    public static int STATUS_FINISH_OK = 8888;
    /**
     * Status finish
     */
    public static int STATUS_FINISH_OK_BUT_NO_DATA = 6666;
    /**
     * Status finish
     */
    public static int STATUS_FINISH_DATA_FORMAT_ERROR = 9999;
    /**
     * Status transferring data
     */
    public static int STATUS_TRANSFERING_DATA = 7777;
    /**
     * Static, so setConnectionTimeout changes the value for every instance even though it is
     * written through this.
     */
    protected static int iDefaultConnectionTimeout = 8000;
    protected static final String TAG = "H&L-BaseLib-BlueTooth";
    protected static final boolean D = true;
    /**
     * Device MAC Address
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * Static: the context from the last setContext call is the one every instance uses to register
     * receivers and start activities.
     */
    protected static Context aContext;
    protected boolean bRun = false;
    protected boolean finished = false;
    public String mConnectedDeviceName = null;
    public String mConnectedDeviceAddress = null;
    protected BluetoothAdapter mBluetoothAdapter = null;
    protected BlueToothChatService mChatService = null;
    protected ByteBuffer bufInputData = ByteBuffer.allocate(11);
    protected int iDataLength = 0;
    /**
     * clearData replaces this with a 3500-byte array on every start, enable or stop, so this
     * initial size only lasts until then.
     */
    protected byte[] byteData = new byte[1024];
    protected HeadDataParser aParser = HeadDataParser.getInstance();
    protected boolean bDeviceFound = false;
    protected boolean bBTRebond = false;
    protected Handler mHandler = null;
    protected Set<BluetoothDevice> aPairedBT = null;
    protected ArrayList<BTInfo> aPairedBTList = null;
    protected BTInfo aBTInfo = null;
    protected Object aHeader;
    protected Object aValues;
    protected int iUserZone = 0;
    protected boolean bReadFinished = false;
    /**
     * prepareBluetoothAdapter registers this for found, name-changed and discovery-finished
     * broadcasts, and it is the only path here that connects to a device.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action == null)
                return;
            // get Device Information
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // get the BluetoothDevice object
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // if device name is null, cut it
                if (device != null && device.getName() == null) return;
                // The null-name check just above keeps getName() from being dereferenced as null
                // here. A name such as "BPM-01" passes (length 6, contains "BPM") while "HID1"
                // does not. Discovery is cancelled before connecting, and bDeviceFound is set so
                // the later discovery-finished broadcast is not reported as a miss.
                if (device != null && device.getName().length() >= 4 && (device.getName().indexOf("ISSC") != -1 || device.getName().indexOf("BPM") != -1)) {
                    statusDeviceFound(device.getName());
                    mBluetoothAdapter.cancelDiscovery();
                    BluetoothDevice mdevice = mBluetoothAdapter.getRemoteDevice(device.getAddress());
                    mChatService.connect(mdevice, false);
                    bDeviceFound = true;
                } else {
                    if (D) System.out.println("not H&L device skip...");
                }
            } else if (BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
                // change name message
                if (D)
                    Log.i(TAG, "ACTION_NAME_CHANGED, skip...");
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // if device not found
                if (!bDeviceFound) {
                    // Only a discovery that ends without a match reaches here; bRun is cleared so
                    // isBTCommunicationRunning reports false.
                    statusDeviceNotFound();
                    bRun = false;
                    bDeviceFound = false;
                }
            }
        }
    };

    /**
     * Set Application Context
     *
     * @param context Activity.this.getApplication()
     */
    public void setContext(Context context) {
        this.aContext = context;
    }

    public void setUserZone(int userZone) {
        this.iUserZone = userZone;
    }

    /**
     * Set Connection time (mSeconds) Default 8000ms
     *
     * @param mSeconds miliSeconds
     */
    public void setConnectionTimeout(int mSeconds) {
        this.iDefaultConnectionTimeout = mSeconds;
    }

    /**
     * Get Connection time (mSeconds) Default 8000ms
     */
    public int getConnectionTimeout() {
        return this.iDefaultConnectionTimeout;
    }

    /**
     * Check Bluetooth is ready
     *
     * @return is bluetooth ready ?
     */
    public boolean isBlueToothReady() {
        // getDefaultAdapter returns null on hardware without Bluetooth, so true means only that an
        // adapter exists, not that it is switched on.
        if (mBluetoothAdapter == null) {
            try {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return mBluetoothAdapter != null;
    }

    /**
     * Send Command
     *
     * @param data Data to send
     */
    public void sendCommand(byte[] data) {
        mChatService.write(data);
    }

    /**
     * prepareBluetoothAdapter
     */
    public void prepareBluetoothAdapter() {

        if (mBluetoothAdapter == null) {
            try {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A missing adapter is reported through BlueToothNotFound and no receiver is registered;
        // enableBTAdapter and startBTCommunication both need a non-null adapter afterwards.
        if (mBluetoothAdapter == null) {
            // BlueTooth is not available
            BlueToothNotFound();
        } else {
            // get existing pairs
            aPairedBT = mBluetoothAdapter.getBondedDevices();
            // The list is rebuilt on every call, so it holds exactly the currently bonded devices
            // and is empty when none are bonded.
            aPairedBTList = new ArrayList<BTInfo>();
            if (aPairedBT.size() > 0) {
                for (BluetoothDevice device : aPairedBT) {
                    aBTInfo = new BTInfo();
                    aBTInfo.setDeviceName(device.getName());
                    aBTInfo.setDeviceAddress(device.getAddress());
                    aPairedBTList.add(aBTInfo);
                }
            }

            try {
                // Unregistering first keeps a repeated prepare call from stacking registrations;
                // the exception thrown when the receiver was not registered is ignored.
                aContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
            // event listen - device was found
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            try {
                // The same receiver is registered under three filters, one for each action
                // onReceive handles.
                aContext.registerReceiver(mReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // event listen - device name changed
            filter = new IntentFilter(BluetoothDevice.ACTION_NAME_CHANGED);
            try {
                aContext.registerReceiver(mReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // event listen - device search finished , not found device
            filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            try {
                aContext.registerReceiver(mReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Enable BlueTooth
     */
    public void enableBTAdapter() {
        clearData();
        // Requires prepareBluetoothAdapter to have found an adapter, since mBluetoothAdapter is
        // used here without a null check. When Bluetooth is off, the system enable prompt is
        // started and this method returns without waiting for the user's answer.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Needed to start an activity from a non-Activity context, such as the application
            // context the plugin passes in.
            enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aContext.startActivity(enableIntent);
        }
    }

    /**
     * Is BlueTooth communication running ?
     *
     * @return is running ?
     */
    public boolean isBTCommunicationRunning() {
        return bRun;
    }

    /**
     * stop BlueTooth action
     */
    public void stopBTCommunication() {
        // The chat service object is kept after stopping, so the next startBTCommunication
        // restarts it instead of creating a new one.
        if (mChatService != null) {
            try {
                Log.i(TAG, "try stop BlueTooth service");
                mChatService.stop();
                Log.i(TAG, "BlueTooth service stop!");
                clearData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            if (mReceiver != null) {
                try {
                    // IllegalArgumentException means the receiver was not registered; it is
                    // ignored so a second stop does not throw.
                    aContext.unregisterReceiver(mReceiver);
                } catch (IllegalArgumentException e) {
                }
            }
            // With the adapter dropped, prepareBluetoothAdapter must run again before any new
            // start, because doDiscovery calls startDiscovery on it unchecked.
            mBluetoothAdapter = null;
        }
        bRun = false;
    }

    /**
     * setHander message
     *
     * @param handler Handler
     */
    public void setHander(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * startBTCommunication
     */
    public void startBTCommunication() {

        // clearData sets bRun to false, so bRun must be set to true after it, not before.
        bBTRebond = false;
        clearData();
        bRun = true;

        statusDetectingBTDevice();
        // find the BlueTooth Device

        if (D)
            Log.d(TAG, "startBTCommunication()");

        if (mChatService == null) {
            // The handler is passed only when the service is first created, so setHander must be
            // called before the first start; a handler set later is not passed to an existing
            // service here.
            this.mChatService = new BlueToothChatService(mHandler);
            this.mChatService.start();
        } else {
            try {
                // An existing service is stopped and then started so a rerun restarts it rather
                // than starting it twice; failures in either step are only printed and do not
                // prevent discovery.
                mChatService.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mChatService.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        doDiscovery();

    }

    /**
     * clear some data
     */
    private void clearData() {
        bRun = false;
        iDataLength = 0;
        aParser = HeadDataParser.getInstance();
        bDeviceFound = false;
        finished = false;
        // Along with the larger buffer, the found and finished flags are reset so a new discovery
        // can report its outcome again.
        byteData = new byte[3500];
        bReadFinished = false;
    }

    /**
     * doDiscovery, find BthDevice
     */
    private void doDiscovery() {

        if (D)
            Log.d(TAG, "doDiscovery()");

        // Any scan still running is cancelled so startDiscovery begins a fresh one; the adapter
        // must be non-null by the call below, which has no check.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        Log.i(TAG, "BlueToothActivity doDiscovery");

        mBluetoothAdapter.startDiscovery();
    }

    /**
     * device not found
     */
    public void statusDeviceNotFound() {
    }

    /**
     * device is found , start connection
     */
    public void statusDeviceFound(String name) {
    }

    /**
     * BluetoothAdapter not found
     */
    public void BlueToothNotFound() {
    }

    /**
     * Retrieving Data
     */
    public void statusTransferingData() {
    }

    /**
     * Finish !
     *
     * @param status
     */
    public void statusFinish(int status) {
    }

    /**
     * GetConnectedBTDevice
     */
    public void statusGetConnectedBTDeviceMacAddress(String sMacAddress) {
    }

    public void statusTryBTPairng(String macAddress) {

    }

    public void statusDetectingBTDevice() {
    }

    public void statusDeviceConnected() {
    }


    public void statusConnectionFail() {
    }

    public void statusConnectionLost() {
    }

}
