/*
 * Runs a blood glucose reading over Bluetooth and hands the latest value back to the activity that
 * started this screen. The start button checks that the adapter is enabled, shows a loading
 * indicator and starts BluetoothService. serviceHandler reacts to discovery and adapter status
 * messages: for an online device list it opens one connection per device, each with its own
 * commandReturnDataHandler, and keeps them in a static map keyed by device address.
 * commandReturnDataHandler requests stored records once a device connects, parses them, and for
 * glucose records sets the result and finishes the screen. Both handlers reach the screen and the
 * connections only through static fields, and stopping or leaving the screen stops the service and
 * clears the map.
 */
package com.talbeza.healson;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvefen.android.DeviceType;
import com.norvefen.android.PlayVoice;
import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothCommunication;
import com.norvefen.android.bt.BlueToothDeviceConnection;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.android.bt.command.BTCommands;
import com.norvefen.android.bt.command.CommandGetDeviceRecords;
import com.norvefen.android.bt.command.CommandGetVersion;
import com.norvefen.tools.FirmwareVersion;
import com.norvefen.android.bt.command.bpm.CommandRemoteStarting;
import com.norvefen.tools.bg.BGHeader;
import com.norvefen.tools.bg.BGRecord;
import com.norvefen.tools.bg.BGValues;
import com.norvefen.tools.bp.BPHeader;
import com.norvefen.tools.bp.BPRecord;
import com.norvefen.tools.bp.BPValues;
import com.dornenex.model.BluetoothService;
import com.talbeza.healson.app.MyApp;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * The nested handler classes are static and reach this screen through the static activity field,
 * which onCreate sets to the newest instance, so all connection and result state lives in static
 * fields shared across instances.
 */
public class FourSetpActivity extends BaseActivity {
    protected static final boolean D = true;
    protected static final String TAG = "H&L-BaseLib-bluetooth-background-sample";
    /**
     * Holds the mmol value of every glucose record received, as strings in arrival order; onCreate
     * recreates it, and its last entry becomes the returned result.
     */
    private static ArrayList<String> list;
    /**
     * Keyed by device address and filled only by connectOnlineDevices; entries leave on connection
     * loss, on a read timeout with a dropped link, or in clearConnectionHashMap, and handlers
     * schedule rediscovery whenever it ends up empty.
     */
    static HashMap<String, BlueToothDeviceConnection> aHashMapBTConnection = new HashMap<String, BlueToothDeviceConnection>();
    /**
     * Sets the length, 5, of the two command arrays below.
     */
    static int iMaxBTDevice = 5;
    static CommandGetDeviceRecords[] aArrayGetDeviceRecords = new CommandGetDeviceRecords[iMaxBTDevice];
    static CommandGetVersion[] aCommandGetVersion = new CommandGetVersion[iMaxBTDevice];
    /**
     * Starts at 0 in onCreate and is changed by MyOnItemSelectedListener; it is applied to every
     * blood pressure header before its values are parsed.
     */
    static int iUserZone = 0;//用户区
    static boolean bDiscoveryFinish = false;
    /**
     * Starts at 3 and falls back to 3 when the device type query times out; otherwise it holds the
     * type the device reported, where 1 and 2 select branches in setDeviceType.
     */
    static int iCurrentConnectedDeviceType = 3;
    /**
     * Last mmol string taken from list; sent back in the result intent under "shuju".
     */
    static String shuju;
    protected static Activity activity;
    protected static Context aContext;
    /**
     * Message code commandReturnDataHandler sends to itself 15 s after each records fetch so the
     * records request is repeated.
     */
    public static final int RESEND_COMMAND = 1974;
    View.OnClickListener listener_start = null;
    View.OnClickListener listener_stop = null;
    Button aStartButton = null;
    Button aStopButton = null;
    /**
     * Read from the starting intent with default 0 and echoed back unchanged in the result intent.
     */
    private static int fid;
    /**
     * Its background is switched to a drawable for each connection that connectOnlineDevices
     * starts.
     */
    private static ImageView connectionImage;
    static TextView tt1;


    /**
     * Static, so it keeps no hidden reference to the screen; it casts the static activity field
     * whenever it must hide the loading indicator or show a toast.
     */
    public static final class serviceHandler extends Handler {

        /**
         * Replaced with the list from each device list message, so it always reflects the latest
         * discovery only.
         */
        public static ArrayList<BTInfo> aOnlineDeviceList;
        private Bundle aBundle = null;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BlueToothGlobal.MESSAGE_START_COMMUNICATION:
                    Timber.e("START_COMMUNICATION...");
                    break;
                case BlueToothGlobal.MESSAGE_STOP_COMMUNICATION:
                    Timber.e("STOP_COMMUNICATION...");
                    break;
                case BlueToothGlobal.MESSAGE_STATUS_TRY_PAIRING:
                    Timber.e("TRY_PAIRING...");
                    break;
                case BlueToothGlobal.MESSAGE_STATUS_ONLINE_DEVICE_LIST:
                    aBundle = msg.getData();
                    // The previous list is emptied and dropped before the new one from the bundle
                    // takes its place.
                    if (aOnlineDeviceList != null) {
                        aOnlineDeviceList.clear();
                        aOnlineDeviceList = null;
                    }
                    aOnlineDeviceList = (ArrayList<BTInfo>) aBundle.get("ONLINE_DEVICE_LIST");
                    // An empty list hides the loading indicator and shows a toast, but still
                    // reaches connectOnlineDevices, which for zero devices restarts discovery if
                    // the communication instance is running.
                    if (aOnlineDeviceList.size() <= 0) {
                        ((FourSetpActivity) activity).dismissLoading();
                        ((FourSetpActivity) activity).showToast("暂无可用设备");
                    }
                    Timber.e("online device list size=" + aOnlineDeviceList.size());
                    connectOnlineDevices(aOnlineDeviceList);
                    // Set once a device list has been handled, whether or not it held devices.
                    bDiscoveryFinish = true;
                    break;
                // With the adapter off only the loading indicator is hidden; nothing retries, so
                // the user must press start again.
                case BlueToothGlobal.MESSAGE_STATUS_BLUETOOTH_OFF:
                    Timber.e("bluetooth disabled!");
                    ((FourSetpActivity) activity).dismissLoading();
                    break;
                case BlueToothGlobal.MESSAGE_STATUS_BLUETOOTH_NOT_ENABLE:
                    Timber.e("BLUETOOTH_NOT_ENABLE!");
                    ((FourSetpActivity) activity).dismissLoading();
                    break;
                // All connections are stopped and dropped first, then discovery restarts at once
                // rather than after the 4 s delay used by commandReturnDataHandler, and the user
                // is told no device was found.
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_NOT_FOUND:
                    clearConnectionHashMap();
                    if (BlueToothCommunication.getInstance().isRunning()) {
                        BlueToothCommunication.getInstance().doDiscovery();
                    }
                    ((FourSetpActivity) activity).dismissLoading();
                    Timber.e("没有设备...");
                    ((FourSetpActivity) activity).showToast("暂无可用设备");
                    break;

            }
        }
    }

    /**
     * A new instance is made for each connection and for each records command, and its fields keep
     * the values of the last message it handled; RESEND_COMMAND relies on that, sending to the
     * device whose BTInfo an earlier message left in aInfo.
     */
    public static class commandReturnDataHandler extends Handler {
        Bundle aBundle = null;
        BTInfo aInfo = null;
        byte[] byteData = null;
        int iData = 0;

        public void handleMessage(Message msg) {
            Timber.e("sss", "zhezhixingle");
            Timber.e("sss", "返回数据==" + msg.what);
            switch (msg.what) {

                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STOP:
                    Timber.e("info", "远程停止------------");
                    break;
                // The lost device's connection is stopped before its entry is removed, so the map
                // never holds a broken link.
                case BlueToothGlobal.MESSAGE_CONNECTION_LOST:
                    aBundle = msg.getData();
                    aInfo = aBundle.getParcelable("BTInfo");
                    Timber.e(TAG, "HashMap connection = " + aHashMapBTConnection.get(aInfo.getDeviceAddress()));
                    if (aHashMapBTConnection.get(aInfo.getDeviceAddress()) != null) {
                        Timber.e(TAG, "error :connection broken , try to remove connection object!");
                        aHashMapBTConnection.get(aInfo.getDeviceAddress()).stop();
                        aHashMapBTConnection.remove(aInfo.getDeviceAddress());
                    }
                    // Once no connection is left, restarts discovery 4 s later on this handler's
                    // thread, but only if the Bluetooth service is still running then.
                    if (aHashMapBTConnection.size() == 0) {
                        discoverLater();
                    }
                    break;
                // Unlike a lost connection, a read timeout does not drop a live link: the records
                // request is sent again, and only a link that reports itself disconnected is
                // removed.
                case BlueToothGlobal.MESSAGE_READ_TIMEOUT:
                    aBundle = msg.getData();
                    aInfo = aBundle.getParcelable("BTInfo");
                    Timber.e(TAG, "HashMap connection = " + aHashMapBTConnection.get(aInfo.getDeviceAddress()));
                    if (aHashMapBTConnection.get(aInfo.getDeviceAddress()) != null) {
                        Timber.e(TAG, "error :Data Read Timeout , try to remove connection object!");
                        BlueToothDeviceConnection connection = null;
                        if (aHashMapBTConnection.size() > 0) {
                            if (aHashMapBTConnection.get(aInfo.getDeviceAddress()) != null) {
                                connection = aHashMapBTConnection.get(aInfo.getDeviceAddress());
                                CommandGetDeviceRecords aRecords = new CommandGetDeviceRecords();
                                aRecords.setCallBackHandler(new commandReturnDataHandler());
                                if (connection.isConnected()) {
                                    connection.sendBTCommand(aRecords);
                                } else {
                                    // Returning here skips the empty-map check below, so removing
                                    // the last connection on this path does not schedule
                                    // rediscovery.
                                    aHashMapBTConnection.remove(aInfo.getDeviceAddress());
                                    return;
                                }
                            }
                        }
                    }
                    if (aHashMapBTConnection.size() == 0) {
                        discoverLater();
                    }
                    break;
                // The first request after a link comes up is for stored device records; if the map
                // entry already reports disconnected it is removed instead.
                case BlueToothGlobal.MESSAGE_CONNECTED:
                    aBundle = msg.getData();
                    aInfo = aBundle.getParcelable("BTInfo");
                    if (aHashMapBTConnection.size() > 0) {
                        if (aHashMapBTConnection.get(aInfo.getDeviceAddress()) != null) {
                            BlueToothDeviceConnection aConnection = aHashMapBTConnection.get(aInfo.getDeviceAddress());
                            CommandGetDeviceRecords aRecords = new CommandGetDeviceRecords();
                            aRecords.setCallBackHandler(new commandReturnDataHandler());
                            if (aConnection.isConnected()) {
                                aConnection.sendBTCommand(aRecords);
                            } else {
                                aHashMapBTConnection.remove(aInfo.getDeviceAddress());
                            }
                        }
                    }
                    break;
                // Repeats the records request of the connected case for the device last recorded
                // in aInfo; a device no longer in the map is skipped, and one that reports
                // disconnected is removed.
                case RESEND_COMMAND:
                    if (aHashMapBTConnection.size() > 0) {
                        if (aHashMapBTConnection.get(aInfo.getDeviceAddress()) != null) {
                            BlueToothDeviceConnection aConnection = aHashMapBTConnection.get(aInfo.getDeviceAddress());
                            CommandGetDeviceRecords aRecords = new CommandGetDeviceRecords();
                            aRecords.setCallBackHandler(new commandReturnDataHandler());
                            if (aConnection.isConnected()) {
                                aConnection.sendBTCommand(aRecords);
                            } else {
                                aHashMapBTConnection.remove(aInfo.getDeviceAddress());
                            }
                        }
                    }
                    break;
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_TIMEOUT:
                    Timber.e("info", "实时远程测量失败------------");
                    break;
                // Stores the in-progress value of a remote measurement in iData.
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_REALTIME_MEASUREMENT_DATA: {
                    try {
                        aBundle = msg.getData();
                        aInfo = aBundle.getParcelable("BTInfo");
                        iData = aBundle.getInt("Data");
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // The final bytes are parsed into one blood pressure record, which is spoken as
                // systolic, diastolic and pulse and then logged; bytes that do not parse give null
                // and are only logged.
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_FINAL_DATA: {
                    Timber.e("info", "测量结束------------");
                    aBundle = msg.getData();
                    aInfo = aBundle.getParcelable("BTInfo");
                    byteData = aBundle.getByteArray("Data");
                    BPRecord aRecord = CommandRemoteStarting.getBPRecord(byteData);
                    if (aRecord != null) {
                        PlayVoice aVoice = null;
                        try {
                            aVoice = new PlayVoice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        aVoice.playBPMNumberVoice(aRecord.getSystolic(), aRecord.getDiastolic(), aRecord.getPulse());
                        Timber.e(TAG, "date=" + aRecord.getDate() + " " + aRecord.getTime() + ", sys="
                                + aRecord.getSystolic() + ",dia=" + aRecord.getDiastolic() + ",pulse:"
                                + aRecord.getPulse());
                    } else {
                        Timber.e("Data  unresonable!");
                    }
                    break;
                }

                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_PHYSICAL_STOP:
                    Timber.e("info", "过程中点击设备停止按钮后------------");
                    break;
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_APP_STOP:
                    Timber.e("info", "过程中App停止------------");
                    break;

                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_FAIL:
                    Timber.e("info", "测量过程中出错------------");
                    int iError = msg.arg1;
                    break;
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_LOW_BATTERY:
                    Timber.e("info", "过程中，设备停止，电量过低------------");
                    break;
                // Only results of the GET_DEVICE_RECORDS command are handled; other data arriving
                // with this code is ignored, and no resend is queued for it.
                case BlueToothGlobal.MESSAGE_STATUS_DATA_FETCHED://接收历史数据
                    if (msg.arg1 == BTCommands.GET_DEVICE_RECORDS) {
                        aBundle = msg.getData();
                        aInfo = aBundle.getParcelable("BTInfo");
                        byteData = aBundle.getByteArray("Data");

                        // The header parsed from the raw bytes picks the value parser: a BPHeader
                        // or a BGHeader leads to value parsing of the same bytes, and any other
                        // header leaves aObject null.
                        Object aObjectHeader = CommandGetDeviceRecords.parseHeaderHexData(byteData);
                        Object aObject = null;

                        if (aObjectHeader instanceof BPHeader) {
                            BPHeader aHeader = (BPHeader) aObjectHeader;
                            // The current user zone is put on the header before the values are
                            // parsed from it.
                            aHeader.setCurrentUser(iUserZone);
                            // A parse exception is swallowed and leaves aObject null, so nothing
                            // is logged or returned for this fetch, but the resend below is still
                            // queued.
                            try {
                                aObject = CommandGetDeviceRecords.parseValuesHexData(aHeader, byteData);
                            } catch (Exception e) {

                            }
                        } else if (aObjectHeader instanceof BGHeader) {
                            try {
                                aObject = CommandGetDeviceRecords.parseValuesHexData(aObjectHeader, byteData);
                            } catch (Exception e) {

                            }
                        }
                        if (aObject != null) {
                            // Blood pressure records are only logged; they neither fill list nor
                            // end the screen.
                            if (aObject instanceof BPValues) {
                                BPValues aValues = (BPValues) aObject;
                                Timber.e("data record size=" + aValues.getRecordList().size());
                                ArrayList<BPRecord> aRecordList = aValues.getRecordList();
                                for (BPRecord aRecord : aRecordList) {
                                    Timber.e("date = " + aRecord.getDate() + ","
                                            + "systolic=" + aRecord.getSystolic() + ","
                                            + "diastolic=" + aRecord.getDiastolic() + ","
                                            + "pulse=" + aRecord.getPulse());
                                }
                            } else if (aObject instanceof BGValues) {
                                // A header unit of 0 is logged as mmol, any other value as mg/dL.
                                if (((BGHeader) aObjectHeader).getUnit() == 0)
                                    Timber.e(TAG, "Blood Glucose device Default unit is mmol");
                                else
                                    Timber.e(TAG, "Blood Glucose device Default unit is mg/DL");
                                ArrayList<BGRecord> aRecordList = ((BGValues) aObject).getRecordList();
                                for (BGRecord aRecord : aRecordList) {
                                    // ACPC 1 tags the record as before meal, 2 as after meal, and
                                    // any other value adds no tag.
                                    if (aRecord.getACPC() == 1)
                                        Timber.e("date = " + aRecord.getDate() + " " + aRecord.getTime() + "," + "mg/dL=" + aRecord.getMGDL() + "," + "mmol=" + aRecord.getMMOL() + "," + "before meal");
                                    else if (aRecord.getACPC() == 2)
                                        Timber.e("date = " + aRecord.getDate() + " " + aRecord.getTime() + "," + "mg/dL=" + aRecord.getMGDL() + "," + "mmol=" + aRecord.getMMOL() + "," + "after meal");
                                    else
                                        Timber.e("date = " + aRecord.getDate() + " " + aRecord.getTime() + "," + "mg/dL=" + aRecord.getMGDL() + "," + "mmol=" + aRecord.getMMOL());
                                    // Every glucose record adds its mmol value, so if the records
                                    // give 5.6 and then 6.1 the list ends with the string of 6.1
                                    // and that becomes shuju.
                                    list.add("" + aRecord.getMMOL());

                                }
                                // A glucose reply with no records leaves list empty, so the screen
                                // stays open and the next fetch comes from the resend.
                                if (list != null && list.size() != 0) {
                                    shuju = list.get(list.size() - 1);
                                    UtilToast.show("血糖数据为" + shuju + "mmol/L");
                                    Intent aIntent = new Intent();
                                    aIntent.putExtra("fid", fid);
                                    aIntent.putExtra("shuju", shuju);
                                    // The result carries RESULT_OK with fid and shuju; after
                                    // finish, MyApp.exitXueTangActivity runs for the activities
                                    // registered through addXueTangActivity in onCreate.
                                    activity.setResult(RESULT_OK, aIntent);
                                    activity.finish();
                                    MyApp.exitXueTangActivity();
                                }

                            }

                        }
                        Timber.e(TAG, "HashMap connection = " + aHashMapBTConnection.get(aInfo.getDeviceAddress()) + ",size=" + aHashMapBTConnection.size());

                        // Queued after every records fetch of either kind: 1000 * 15 gives 15,000
                        // ms, after which RESEND_COMMAND asks the same device again while it is
                        // still in the map.
                        sendEmptyMessageDelayed(RESEND_COMMAND, 1000 * 15L);
                        if (aHashMapBTConnection.size() == 0) {
                            discoverLater();
                        }
                    }
                    break;
                // A missing or failed type reply resets the stored type to 3.
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_TYPE_TIMEOUT://获取设备类型超时或无回应或错误
                    Timber.e("info", "获取设备类型超时");
                    iCurrentConnectedDeviceType = 3;
                    break;
                // The reported type is dispatched to setDeviceType and then kept in
                // iCurrentConnectedDeviceType.
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_TYPE://接收设备类型
                    Timber.e("info", "设备类型");
                    aBundle = msg.getData();
                    aInfo = aBundle.getParcelable("BTInfo");
                    DeviceType aDeviceType = aBundle.getParcelable("DeviceType");
                    setDeviceType(aDeviceType.getDeviceType());
                    iCurrentConnectedDeviceType = aDeviceType.getDeviceType();
                    break;
                // The firmware bytes are parsed into a version object whose text is only logged.
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_FIRMWARE_FETCHED://接收固件版本号
                    aBundle = msg.getData();
                    aInfo = aBundle.getParcelable("BTInfo");
                    byteData = aBundle.getByteArray("Data");
                    FirmwareVersion aCommand = CommandGetVersion.parseValuesHexData(byteData);
                    Timber.e("Firmware Version : " + aCommand.getVersionInfo());
                    break;
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_FIRMWARE_FETCHED_TIMEOUT://固件版本号超无版本信息
                    Timber.e("Firmware no version information");
                    break;
                // A successful time sync reply shows a toast; the timeout case below shows a
                // failure toast instead.
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_TIME_UPDATED://同步时间返回参数
                    aBundle = msg.getData();
                    aInfo = aBundle.getParcelable("BTInfo");
                    byteData = aBundle.getByteArray("Data");

                    UtilToast.show("时间同步成功");
                    break;
                case BlueToothGlobal.MESSAGE_STATUS_DEVICE_TIME_UPDATED_TIMEOUT://同步时间超时或无回应
                    UtilToast.show("时间同步失败");
                    break;
            }
        }

        /** Restarts discovery 4 s later on this handler's thread, if the Bluetooth service is still running then. */
        private void discoverLater() {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BlueToothCommunication.getInstance().isRunning()) {
                        BlueToothCommunication.getInstance().doDiscovery();
                    }
                }
            }, 4000L);
        }

    }

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fourstep);
        setActivityTitle("血糖检测");
        registerBackBtn();
        MyApp.addXueTangActivity(this);
        aContext = this;
        list = new ArrayList<>();
        activity = this;
        Intent aIntent = getIntent();
        fid = aIntent.getIntExtra("fid", 0);

        connectionImage = (ImageView) findViewById(R.id.haha);
        aStartButton = (Button) findViewById(R.id.jibamaode_button);


        listener_start = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                BluetoothAdapter aAdapter = BluetoothAdapter.getDefaultAdapter();
                // With the adapter disabled only a toast is shown; the service is started only
                // when Bluetooth is already on.
                if (!aAdapter.isEnabled()) {
                    showToast("请打开蓝牙");
                } else {
                    ((FourSetpActivity) activity).dismissLoading();
                    showLoading();
                    startBluetoothService();
                }
            }
        };
        aStartButton.setOnClickListener(listener_start);

        // Each new screen starts from user zone 0, whatever an earlier instance selected.
        iUserZone = 0;

    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.e("++ ON START ++");
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        Timber.e("+ ON RESUME +");
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        Timber.e("- ON PAUSE -");
        // Hiding the loading indicator here means it never outlives a paused screen, even if no
        // handler message arrives.
        dismissLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops the service and drops every connection, so returning to it
        // needs another press of start.
        stopBluetoothService();
        Timber.e("-- ON STOP --");
    }

    @Override
    public void onDestroy() {
        Timber.e("-- ON Destroy --");
        // Repeats the stop from onStop; stopping a service that is not running has no effect.
        stopBluetoothService();
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also stops the service; hiding the loading indicator after it is wrapped so any
        // exception from it is ignored.
        super.onBackPressed();
        stopBluetoothService();
        try {
            ((FourSetpActivity) activity).dismissLoading();
        } catch (Exception e) {
        }
    }

    /**
     * The only way the screen starts discovery; the loading indicator shown before this call is
     * hidden by handler messages for an empty list, an adapter that is off, or no device found, or
     * by onPause.
     */
    private void startBluetoothService() {
        Timber.e("xxx", "zhixingle2");
        Intent aIntent = new Intent(this, BluetoothService.class);
        aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(aIntent);
    }

    /**
     * Connections are stopped and forgotten before the service itself is stopped.
     */
    private void stopBluetoothService() {
        clearConnectionHashMap();
        Intent aIntent = new Intent(this, BluetoothService.class);
        aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stopService(aIntent);

    }

    /**
     * Replaces all current connections with one per listed device, each with forced time sync
     * turned off and its own commandReturnDataHandler, stored under the device address; an empty
     * list restarts discovery instead of connecting.
     */
    private static void connectOnlineDevices(ArrayList<BTInfo> aOnlineDeviceList) {
        clearConnectionHashMap();
        if (aOnlineDeviceList.size() > 0) {
            for (BTInfo aInfo : aOnlineDeviceList) {

                BlueToothDeviceConnection aConnection = new BlueToothDeviceConnection(aInfo);
                aConnection.setForceSyncDeviceTime(false);
                aConnection.setHandler(new commandReturnDataHandler());
                aConnection.connect();
                aHashMapBTConnection.put(aInfo.getDeviceAddress(), aConnection);
                connectionImage.setBackgroundResource(R.drawable.nanya1);

            }
        } else {
            if (BlueToothCommunication.getInstance().isRunning()) {
                BlueToothCommunication.getInstance().doDiscovery();
            }
        }
    }

    /**
     * Every connection that reports itself connected is stopped and then the whole map is emptied;
     * entries already disconnected are simply dropped.
     */
    private static void clearConnectionHashMap() {
        if (aHashMapBTConnection != null) {
            for (int i = 0; i < aHashMapBTConnection.size(); i++) {
                for (Map.Entry<String, BlueToothDeviceConnection> entry : aHashMapBTConnection.entrySet()) {
                    if (entry.getValue().isConnected()) {
                        entry.getValue().stop();
                    }
                }
            }
            aHashMapBTConnection.clear();
        }
    }


    /**
     * Type 1 goes to enableBpmFunction and type 2 to enableBgmFunction; any other value changes
     * nothing.
     */
    private static void setDeviceType(int iDeviceType) {
        if (iDeviceType == 1) {
            enableBpmFunction();
        } else if (iDeviceType == 2) {
            enableBgmFunction();
        }
    }

    private static void enableBpmFunction() {


    }

    private static void enableBgmFunction() {


    }

    /**
     * Stores the selected item index as the user zone that later blood pressure headers receive.
     */
    class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int index,
                                   long id) {
            iUserZone = index;
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

}
