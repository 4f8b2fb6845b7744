/*
 * Bridges a Cordova "BT" action to a BlueToothHandler: execute builds and starts a fresh handler
 * wired to mHandler, and keeps the JavaScript callback open with a NO_RESULT reply. When a
 * connection is made, mHandler sends two commands, then passes each received byte to
 * parseInputData, which collects the bytes in byteData until a terminator appears. returnValues
 * then parses the buffer as blood pressure or blood glucose records and completes the callback
 * with a JSON array. iDataLength, byteData and bReadFinished are shared by these steps and reset
 * by every execute call.
 */
package com.norvefen.android.bt.phonegap;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvefen.android.bt.BlueToothChatService;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.android.bt.command.CommandGetDeviceRecords;
import com.norvefen.tools.bg.BGHeader;
import com.norvefen.tools.bg.BGRecord;
import com.norvefen.tools.bg.BGValues;
import com.norvefen.tools.bp.BPHeader;
import com.norvefen.tools.bp.BPRecord;
import com.norvefen.tools.bp.BPValues;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlueToothHandlerPlugin extends CordovaPlugin {


    protected static final String TAG = "H&L-BaseLib-BlueTooth";
    int iDataLength = 0;
    byte[] byteData = null;
    boolean bReadFinished = false;
    BlueToothHandler aBlueToothHandler = null;
    CallbackContext aCallbackContext = null;
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BlueToothGlobal.MESSAGE_STATE_CHANGE:
                    // state change
                    Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    switch (msg.arg1) {
                        case BlueToothChatService.STATE_CONNECTED: {
                            // connected: request the records
                            iDataLength = 0;
                            aBlueToothHandler.sendCommand("BT:9".getBytes());
                            try {
                                // Blocks the thread running this handler for 1.3 s between the two
                                // commands, so messages queued meanwhile, including read bytes,
                                // wait until both commands are sent.
                                Thread.sleep(1300);
                            } catch (Exception e) {
                            }
                            aBlueToothHandler.sendCommand("BT:0".getBytes());
                            break;
                        }
                    }
                    break;
                case BlueToothGlobal.MESSAGE_READ: {
                    // one byte read
                    parseInputData(msg.arg1);
                    break;
                }
            }
        }
    };


    private void parseInputData(int arg1) {
        Log.i(TAG, "byte data = " + arg1 + ",size=" + iDataLength);
        // Bytes that arrive before execute allocates the buffer, or after all 2048 bytes are
        // filled, are dropped.
        if (byteData == null || iDataLength >= byteData.length) {
            return;
        }
        byteData[iDataLength++] = (byte) arg1;
        // data ends with 0xF7 0xF8
        if (iDataLength > 287) {
            if (!bReadFinished) {
                if (byteData[iDataLength - 1] == (byte) 0xF8
                        && byteData[iDataLength - 2] == (byte) 0xF7) {

                    // The flag is set before stopping and parsing so later bytes cannot produce a
                    // second result; the whole array, including the unused zeros after the
                    // terminator, is passed on.
                    bReadFinished = true;
                    aBlueToothHandler.stopBTCommunication();
                    returnValues(byteData);
                }

            }
        }
    }

    private void returnValues(byte[] byteData) {
        Object header = CommandGetDeviceRecords.parseHeaderHexData(byteData);
        Object values = null;
        if (header instanceof BPHeader) {
            ((BPHeader) header).setCurrentUser(0);
            values = CommandGetDeviceRecords.parseValuesHexData(header,
                    byteData);
        } else if (header instanceof BGHeader) {
            values = CommandGetDeviceRecords.parseValuesHexData(header,
                    byteData);
        }

        // Any other header type leaves values null, so the callback still succeeds, but with an
        // empty array.
        JSONArray aRecords = new JSONArray();
        if (values != null) {
            if (values instanceof BPValues) {
                BPValues valuesBP = (BPValues) values;
                Log.i(TAG, "data record size="
                        + valuesBP.getRecordList().size());
                for (BPRecord r : valuesBP.getRecordList()) {
                    // If a put throws, the partly filled object is still added; in the glucose
                    // loop below, a failing record is skipped instead.
                    JSONObject json = null;
                    try {
                        json = new JSONObject();
                        json.put("TYPE", "BPM");
                        json.put("DATE", r.getDate());
                        json.put("SYSTOLIC", r.getSystolic());
                        json.put("DIASTOLIC", r.getDiastolic());
                        json.put("PULSE", r.getPulse());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    aRecords.put(json);
                }
            } else if (values instanceof BGValues) {

                BGHeader headersBG = (BGHeader) header;

                if (headersBG.getUnit() != 0) {
                    System.out
                            .println("Blood Glucose device Default unit is mg/dL");
                }
                for (BGRecord r : ((BGValues) values).getRecordList()) {
                    if (r.getACPC() == 1) {
                    } else {
                    }
                    JSONObject json = null;
                    try {
                        json = new JSONObject();
                        json.put("TYPE", "BGM");
                        json.put("DATE", r.getDate());
                        json.put("MGDL", r.getMGDL());
                        json.put("MMOL", r.getMMOL());
                        json.put("ACPC", r.getACPC());
                        aRecords.put(json);
                    } catch (Exception e) {
                    }
                }
            }
        }
        Log.i(TAG, "call back , json length = " + aRecords.length());
        // Only a "BT" action stores the callback, so with any other action the parsed records are
        // not delivered.
        if (this.aCallbackContext != null)
            this.aCallbackContext.success(aRecords);
    }

    public boolean execute(final String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        PluginResult result = null;
        // State is reset and any previous handler stopped before the action is checked, so even an
        // unknown action starts a new Bluetooth scan.
        iDataLength = 0;
        aCallbackContext = null;
        byteData = new byte[2048];
        bReadFinished = false;
        try {
            if (this.aBlueToothHandler != null) {
                this.aBlueToothHandler.stopBTCommunication();
            }
            this.aBlueToothHandler = new BlueToothHandler();
            aBlueToothHandler.setContext(cordova.getActivity().getApplicationContext());
            aBlueToothHandler.setHander(this.mHandler);
            aBlueToothHandler.prepareBluetoothAdapter();
            aBlueToothHandler.enableBTAdapter();
            aBlueToothHandler.setUserZone(0);
            aBlueToothHandler.startBTCommunication();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure is reported at once through error, and no callback is kept.
            callbackContext.error(e.toString());
            return true;
        }
        try {
            Log.i(TAG, "action=" + action);
            if (action.equals("BT")) {
                this.aCallbackContext = callbackContext;

                // NO_RESULT with keepCallback leaves the JavaScript callback open so returnValues
                // can complete it later with success.
                result = new PluginResult(PluginResult.Status.NO_RESULT);
                result.setKeepCallback(true);
                callbackContext.sendPluginResult(result);
                return true;
            }
            result = new PluginResult(PluginResult.Status.INVALID_ACTION);
            result.setKeepCallback(false);
            callbackContext.sendPluginResult(result);
            return true;
        } catch (Exception e) {

        }
        // Reached only when sending one of the results above throws.
        result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
        result.setKeepCallback(false);
        callbackContext.sendPluginResult(result);
        return true;
    }

}
