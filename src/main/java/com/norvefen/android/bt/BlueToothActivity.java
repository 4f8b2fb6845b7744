/*
 * Runs one Bluetooth reading session for a subclass screen: it discovers a nearby device whose
 * name passes a filter, connects through BlueToothChatService, sends two command frames, collects
 * the reply one byte at a time, and parses it into a blood-pressure (BP) or blood-glucose (BG)
 * header and record list. Callers must run prepareBluetoothAdapter, then enableBTAdapter, then
 * startBTCommunication. After that, control moves through broadcast events in mReceiver and then
 * through messages on mHandler. The handler chain runs connected, command after 800 ms, zone read
 * after 1600 ms, bytes, parse, and a service stop after 20 ms. The byte buffer and the finished,
 * bRun and bDeviceFound flags are shared state that clearData resets, and every outcome reaches
 * the subclass through the abstract status callbacks.
 */
package com.norvefen.android.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fromtw.android.tools.ByteUtils;
import com.fromtw.android.tools.HexToInteger;
import com.norvefen.tools.DataFormatException;
import com.norvefen.tools.HeadDataParser;
import com.norvefen.tools.bg.BGHeader;
import com.norvefen.tools.bg.BGRawDataParser;
import com.norvefen.tools.bg.BGValues;
import com.norvefen.tools.bp.BPHeader;
import com.norvefen.tools.bp.BPRawDataParser;
import com.norvefen.tools.bp.BPValues;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Set;
import java.util.Vector;

/**
 * Subclasses supply the UI through the abstract status methods, and every call to them comes from
 * the main-thread handler or the broadcast receiver.
 */
public abstract class BlueToothActivity extends Activity {
	
	/**
	 * Because this constant is true, every guarded debug log line, including the full hex dump of
	 * the receive buffer, is always emitted.
	 */
	protected static final boolean D = true;
	protected static final String TAG = "H&L-BaseLib-BlueTooth";
	
	/************* 外部修改參數 ****************/
	public static String  EXTRA_DEVICE_ADDRESS = "device_address";
	/**
	 * These codes are passed to statusFinish as the session result, and because they are not
	 * final, outside code can reassign them before a session runs.
	 */
	public static int     STATUS_FINISH_OK = 8888;
	public static int     STATUS_FINISH_OK_BUT_NO_DATA = 6666;
	public static int     STATUS_FINISH_DATA_FORMAT_ERROR = 9999;
	public static int     STATUS_TRANSFERING_DATA = 7777;
	public static final String TIMEOUT_TIME_CONNETION = "TIMEOUT_TIME_CONNETION";
	public static final String TIMEOUT_DATA_BUFFER = "TIMEOUT_DATA_BUFFER";
	/*************                   ****************/	
	///////////////////////////////////////////////////////////
	// 可設定參數
	protected static int iDefaultConnectionTimeout = 6000;
	/**
	 * Set true by startBTCommunication and cleared on every finish path, on stop and when
	 * discovery ends with no match.
	 */
	protected boolean bRun = false;
	/**
	 * Set once the received bytes have been judged, so a READ_TIMEOUT queued later is ignored and
	 * the connection loss caused by the following service stop is not reported as an error.
	 */
	protected boolean finished = false;
	
	// Member fields
	protected String mConnectedDeviceName = null;
	/**
	 * Filled from the "device_adress" key of the MESSAGE_DEVICE_NAME bundle, spelled exactly as
	 * the service sends it.
	 */
	protected String mConnectedDeviceAddress = null;

    protected BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Created on the first startBTCommunication, bound to mHandler, and set back to null only in
     * onDestroy.
     */
    protected BlueToothChatService mChatService = null;
    protected ByteBuffer bufInputData = ByteBuffer.allocate(11);
    
    // HEADER & VALUES
    protected int iDataLength = 0;
    /**
     * Raw reply bytes in arrival order, with iDataLength counting the filled slots; clearData
     * replaces this array with a 3500-byte one before each session.
     */
    protected byte[] byteData = new byte[2048];
    protected HeadDataParser aParser = HeadDataParser.getInstance();
    /**
     * Holds whatever parseHeaderHexData returned (a BPHeader, a BGHeader, another type or null),
     * and aValues then holds the matching BPValues or BGValues, or null.
     */
    protected Object aHeader;
    protected Object aValues;
    
    /**
     * Static, so it points at the last instance that ran prepareBluetoothAdapter or
     * enableBTAdapter, and the handler clears bRun through this reference instead of through its
     * own instance.
     */
    protected static Activity aActivity;
    
    // 是否尋找的到裝置
    protected boolean bDeviceFound = false;
    
    protected boolean bBTRebond = false;
    /**
     * Snapshot of the bonded devices taken in prepareBluetoothAdapter; devices paired later are
     * not seen until that method runs again.
     */
    protected Set<BluetoothDevice> aPairedBT = null;
    protected ArrayList<BTInfo> aPairedBTList = null;
    protected BTInfo aBTInfo = null;
    
    /**
     * Selects both the read command byte and the user slot checked in the BP header.
     */
    protected int iUserZone = 0;
    
    // 增加資料接收結束, 因為沒有固定長度
    protected boolean bReadFinished = false;
    
    // 藍芽裝置名稱過濾
    private Vector<String> aFilter = null;
    
    // 是否跳過尚未配對的裝置
    protected boolean bSkipDeviceIFNotPaired = false;
    
	///////////////////////////////////////////////////////////
    // external methods
    
     /**
     * 設定上傳的記憶體區塊
     * <p>
     *  有效值為 0, 1, 2
     */
	protected void setUserZone(int iZone) {
		// No range check is made; with a zone of 3, none of the handler's zone branches match, so
		// the command's last byte keeps its initial 0x00.
		iUserZone = iZone;
	}
    
    /**
     * 設定連線的最大時間
     * <p>
     *   單位 milliseconds
     */
    public void setConnectionTimeout(int iMilliSecond) {
    	// The field is static, so this timeout applies to every instance and to later sessions,
    	// and it decides how long the zone read waits before the data is parsed anyway.
    	iDefaultConnectionTimeout = iMilliSecond;
    }
    /**
     * 取得預設的連線的最大時間
     * 
     * @return int 回傳單位 milliseconds
     */
    public int getConnectionTimeout() {
    	return iDefaultConnectionTimeout;
    }
    /**
     * 如果可以使用BT使用此函式判斷
     * 
     * @return true or false
     */
    public boolean isBlueToothReady() {
    	// Fetches the default adapter lazily; on hardware without Bluetooth it stays null, and a
    	// thrown exception is reported as not ready.
    	if ( mBluetoothAdapter == null ) {
    		try {
    			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    		} catch (Exception e) {
    			e.printStackTrace();
    			return false;
    		}
    	}
    	return (mBluetoothAdapter != null);    	
    }
    
    /**
     * 裝置名稱過濾
     */
	protected void setBlueToothDeviceNameFilter(Vector<String> aFilterVector)
	{
		// The vector is kept by reference, so later changes to it affect filtering; null leaves
		// only the built-in name fragments.
		aFilter = aFilterVector;
	}
    
    /**
     * 是否要跳過尚未配對的裝置
     */
	protected void setSkipIfNotPaired(boolean bSkip)
	{
		bSkipDeviceIFNotPaired = bSkip;		
	}
	
	/**
     * 取得是否要跳過尚未配對的裝置
     */
	protected boolean getSkipIfNotPaired()
	{
		return bSkipDeviceIFNotPaired;		
	}
	
    /**
     * ---- 須在外部調用 ----
     * <p>
     *  在要使用BT的宣告，準備 BTAdapter
     */
    protected void prepareBluetoothAdapter()
    {
    	// Records this instance as the static target that the handler uses to clear bRun.
    	aActivity = this;
    	
    	// Get local Bluetooth Info
        if (mBluetoothAdapter == null) 
        	try {
        		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        // Without an adapter, the method reports through BlueToothNotFound and returns before any
        // receiver is registered.
        if (mBluetoothAdapter == null) {
        	// If the adapter is null, then Bluetooth is not supported
        	BlueToothNotFound();
        	return;
        }
        
        aPairedBT = mBluetoothAdapter.getBondedDevices();
        aPairedBTList = new ArrayList<BTInfo>();
        // With no bonded devices the list stays empty, so if skip-if-not-paired is on, every
        // discovered device is rejected.
        if (aPairedBT.size()>0) {
			for (BluetoothDevice d : aPairedBT) {
				aBTInfo = new BTInfo();
				aBTInfo.setDeviceName(d.getName());
				aBTInfo.setDeviceAddress(d.getAddress());
				aPairedBTList.add(aBTInfo);
			}
		}
        
        try{
        	// Unregistering first keeps repeated calls from registering the receiver twice; the
        	// exception thrown when it was not registered is ignored.
        	this.unregisterReceiver(mReceiver); // if has register, unregister it
        }catch (Exception e){;}
        // Three separate registrations bind the same receiver to the found, name-changed and
        // discovery-finished broadcasts.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        try{
        	registerReceiver(mReceiver, filter);
        }catch (Exception e){e.printStackTrace();}

        IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_NAME_CHANGED);
        try{
        	registerReceiver(mReceiver, filter2);
        }catch (Exception e){e.printStackTrace();}
        
        IntentFilter filter3 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        try{
        	registerReceiver(mReceiver, filter3);
        }catch (Exception e){e.printStackTrace();}
    }
    
    /**
     * 檢查可使用的藍芽裝置
     * <p>
     *   必須要先執行 prepareBluetoothAdapter()，才能使用該function
     */
    protected void enableBTAdapter() {
        // Clear data
        clearData();
        
        aActivity = this;
        
        // When the BT device is turn off
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, BlueToothGlobal.REQUEST_ENABLE_BT);
        }
    }
    
    /**
     * 藍芽資料傳輸中 
     * @return boolean
     */
    protected boolean isBTCommunicationRunning()
    {
    	return bRun;
    }
    
    /**
     * 停止與藍芽連接
     */
    protected void stopBTCommunication()
    {
    	// clearData runs only here, when a service exists; discovery is cancelled in either case.
    	if (mChatService != null){
			try{
				mChatService.stop();
				clearData();
			}catch(Exception e){e.printStackTrace();}
    	}
        
	    if (mBluetoothAdapter != null) {
	    	if (mBluetoothAdapter.isDiscovering()) {
	    		mBluetoothAdapter.cancelDiscovery();
	    	}
	    }
	    
		bRun = false;
    }
    
    /**
     * 開始與藍芽連接
     */
	protected void startBTCommunication() {
		bBTRebond = false;
		
        // Clear data
        clearData();
        
		bRun = true;
		
		// Send Status
		statusDetectingBTDevice();

        Log.d(TAG, "startBTCommunication()");
        
        // The first call builds the service; later calls stop and restart it to drop any previous
        // connection before discovering again.
        if (mChatService == null) {
            // Initialize the BluetoothChatService to perform bluetooth connections
            mChatService = new BlueToothChatService(mHandler);
            mChatService.start();
        } else {
            // Restart the running service
            try{
            	mChatService.stop();
            }catch(Exception e){e.printStackTrace();}
            
            try{
            	mChatService.start();
            }catch(Exception e){e.printStackTrace();}
        }
        
        // Discovery results arrive asynchronously in mReceiver, which starts the connection.
        doDiscovery();
    }
    
	/**
	 * Restarts the service only when it reports STATE_NONE, for example after a finished session
	 * stopped it.
	 */
	protected void forResume() {
        if (mChatService != null) {
            if (mChatService.getState() == BlueToothChatService.STATE_NONE) {
                mChatService.start();
            }
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + resultCode);

		switch (requestCode) {
		// A device chosen elsewhere comes back as an address extra and is connected without
		// discovery.
		case BlueToothGlobal.REQUEST_CONNECT_DEVICE:
			// Returned with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(
						EXTRA_DEVICE_ADDRESS);
				// Get the BLuetoothDevice object
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(address);
				// Attempt to connect to the device
				mChatService.connect(device, false);
			}
			break;
		// An accepted enable request needs no further action; a refusal or error is reported as
		// Bluetooth not available.
		case BlueToothGlobal.REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				return;
			} else {
				// User did not enable Bluetooth or an error occurred
				Log.d(TAG, "BT not enabled");
				BlueToothNotFound();
			}
		}
	}

    @Override
    public synchronized void onPause() {
        super.onPause();
        if(D) Log.e(TAG, "- ON PAUSE -");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if(D) Log.e(TAG, "-- ON STOP --");
    }

    @Override
    public void onDestroy() {
        // The service is stopped and dropped, so any later startBTCommunication builds a new one;
        // the receiver is unregistered with the same ignore-if-absent pattern used in
        // prepareBluetoothAdapter.
        super.onDestroy();
        
        // BT Service Destroy
        if (mChatService != null) mChatService.stop();
        
        mChatService = null;

        try{
        	this.unregisterReceiver(mReceiver); // if has register, unregister it
        }catch (Exception e){;}
        
        if(D) Log.e(TAG, "--- ON DESTROY ---");
        
		finish();
    }
	
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
    	finish();
    }
	///////////////////////////////////////////////////////////
    
    ///////////////////////////////////////////////////////////
    /**
     * Detecting BT Device
     */
	protected abstract void statusDetectingBTDevice();
	
    /**
     * Device not found
     */
	protected abstract void statusDeviceNotFound();

    /**
     * Device found condition
     */
	protected abstract void statusDeviceFound(String DeviceName);
	
    /**
     * Made connection for the device
     */
	protected abstract void statusDeviceConnected();

	/**
	 * Pairing fail, try again for user action push pairing request
	 */
	protected abstract void statusTryBTPairing(String DeviceName);
	
	/**
	 * Transfer data fail and maybe connection is lost
	 */
	protected abstract void statusConnectionLost();
	
	/**
	 * Can not connection for the device
	 */
	protected abstract void statusConnectionFail();
	
	/**
	 * Connection finished status
	 * 
	 * for UI control
	 */
	protected abstract void statusFinish(int iFinishCondition);	
	
	/**
	 * Send status when connected to BT device, get MAC Address
	 * 
	 *  for check the pairing data
	 * @param strDeviceAddress
	 */
	protected abstract void statusGetConnectedBTDeviceMacAddress(String strDeviceAddress);

	protected abstract void statusTransferingData();
	
	protected abstract void BlueToothNotFound();
	
	///////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////
	// private functions
	 /**
     * Clear data in variable
     */
    private void clearData() {
    	// Resets all per-session state and takes a new parser instance, and it also discards
    	// earlier bytes by allocating a new buffer.
    	bRun = false;
        iDataLength = 0;
		aParser = HeadDataParser.getInstance();
		
		// 是否尋找的到裝置
		bDeviceFound = false;
    	finished = false;
    	byteData = new byte[3500];
    	// 增加結束檢查
    	bReadFinished  = false;
    }
    
    /**
	 * Process before, parse input data
	 */
	private void parseInputData(int iStreamData) {
		byte breturn;
		// Once the buffer is full, further bytes are dropped without notice.
		if (iDataLength >= byteData.length) return;
		iDataLength = iDataLength + 1;
		
		breturn = (byte)iStreamData;
		
			byteData[iDataLength-1] = breturn;
			// The end marker F9 F8 is only looked for once more than 287 bytes are stored, so an
			// earlier F9 F8 pair counts as data; at 288 bytes the check reads positions 286 and
			// 287.
			if (iDataLength>287) {
				// F9 F8 marks the end of the data
				int iLength = iDataLength-1;
				// Once set, the flag stays true until clearData, so every later byte also queues a
				// READ_TIMEOUT, which the finished flag then ignores.
				if ((!bReadFinished) && (byteData[iLength] == (byte)0xF8))
					if (byteData[iLength-1] == (byte)0xF9)
						bReadFinished = true;
			}			
	}
	
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Broadcasts with no intent or no action are ignored.
        	if (intent == null) return;
            // When discovery finds a device
            String action = intent.getAction();
            if(action == null) return;
            
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            	BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Skip devices without a name
                if (device != null)
                	if (device.getName() == null) return;

                // Skip devices that are not paired
                if (getSkipIfNotPaired()){
                	Log.i(TAG, "checking none paired device");
                	boolean bFound = false;
                	
                	// Addresses are compared case-insensitively against the bonded list captured
                	// at prepare time.
                	for (BTInfo d : aPairedBTList) {
                		if (device.getAddress().equalsIgnoreCase(d.getDeviceAddress()))
                			bFound = true;
					}
                	
                	if (!bFound) {
                		Log.i(TAG, "skip none paired device!");
                		return ;
                	}
                }
                
                // 裝置讀取過濾
            	BluetoothDevice bd = device;
            	// For the first matching device, discovery is cancelled before connecting, because
            	// a running discovery slows connection setup, and bDeviceFound then stops the
            	// finished broadcast from reporting not found.
            	if (bd != null && filterFoundBTDevice(bd.getName())) {
            		// 先把找到的裝置掛在畫面上
            		statusDeviceFound(bd.getName());
            		
            		// Stop discovery if we found a device
                	mBluetoothAdapter.cancelDiscovery();
                	
                	// Get BT Device
                	BluetoothDevice d = mBluetoothAdapter.getRemoteDevice(bd.getAddress());
    				
                	//  Connect Device
					mChatService.connect(d, false);
                    // find the device
                    bDeviceFound = true;
            	} else System.out.println("not H&L device skip...");
            } else if (BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
                // Name changes are ignored
        		System.out.println("ACTION_NAME_CHANGED, skip...");
            } else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            {
            	// This broadcast also follows the cancelDiscovery above, so only a discovery that
            	// ended with no match reports not found.
            	if(!bDeviceFound) 
            	{
	            	statusDeviceNotFound();
	            	bRun = false;
	            	bDeviceFound = false;
            	}
            }
        }
    };
    
    /**
     * A name matches if it is longer than three characters and contains one of three built-in
     * fragments, or if it contains any entry of the custom filter; a three-character name can only
     * pass through the custom filter.
     */
    private boolean filterFoundBTDevice(String strDeviceName){
    	
    	if (strDeviceName==null) return false;
    	
    	if (strDeviceName.length()>3 &&
    		(strDeviceName.indexOf("ISSC") != -1 || 
    		strDeviceName.indexOf("BT-BPM") != -1 ||
    		strDeviceName.indexOf("BT-BGM") != -1))
    		return true;
    	
    	// 藍芽裝置名稱過濾
    	if (aFilter!=null) {
	    	for (String name : aFilter) {
				if (strDeviceName.indexOf(name) != -1) 
					return true;
			}
    	}
    	
    	return false;
    }
    
    /**
     * A running discovery is cancelled and restarted, so results always come from a fresh scan.
     */
    private void doDiscovery() {
        Log.d(TAG, "doDiscovery()");
        
        // If we're already discovering, stop it
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
        	mBluetoothAdapter.cancelDiscovery();
        }
        
        // Request discover from BluetoothAdapter 
        mBluetoothAdapter.startDiscovery();
    }
    
    // The Handler that gets information back from the BluetoothChatService
    protected final Handler mHandler = new Handler() {
    	
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so these steps never overlap with each other or with
            // mReceiver.
            switch (msg.what) {
            case BlueToothGlobal.MESSAGE_STATE_CHANGE: // state change
                if(D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                switch (msg.arg1) {
                case BlueToothChatService.STATE_CONNECTED: // device found and connected
                	// After connecting, the handler waits 800 ms and then sends the command with
                	// arg1 9.
                	sendMessageDelayed(obtainMessage(BlueToothGlobal.MESSAGE_SEND_DATA, 9, -1), 800);
                	break;

                // The literal state 6 is treated as a lost connection, and the service is
                // restarted so it can accept a new connection.
                case 6: // connection lost
                	if (mChatService != null) {
	                	try{
		                	mChatService.stop();
		                	mChatService.start();
		                }catch (Exception e){e.printStackTrace();}
                	}
                	break;
                }
                break;
            case BlueToothGlobal.MESSAGE_SEND_DATA: // send data
            	// A new four-byte frame is built for each message, and only its last byte changes
            	// with the command.
            	byte[] byteSendData = {0x42, 0x54, 0x3A, 0x00 };        // "BT:" + code
            	if(D) Log.i(TAG, "MESSAGE_SEND_DATA: " + msg.arg1);
            	
                switch (msg.arg1) {

                case 9: // write date and time
                	byteSendData[3] = 0x39;        // code
                	mChatService.write(byteSendData);
                	statusTransferingData();
                	// The zone read is sent 1600 ms after the first command.
                	sendMessageDelayed(obtainMessage(BlueToothGlobal.MESSAGE_SEND_DATA, 0, -1), 1600);
                	break;
                case 0: // read data of the user zone
                	if(iUserZone == 0) byteSendData[3] = 0x30;
                	else if(iUserZone == 1) byteSendData[3] = 0x31;
                	else if(iUserZone == 2) byteSendData[3] = 0x32;
                	
                	mChatService.write(byteSendData);
                	statusTransferingData();
                	// The fallback timer parses whatever has arrived if the end marker never
                	// comes, after 6000 ms by default.
                	sendEmptyMessageDelayed(BlueToothGlobal.MESSAGE_READ_TIMEOUT, iDefaultConnectionTimeout);
                	break;
                }
	
                break;
            case BlueToothGlobal.MESSAGE_READ: // read
            	// Each READ message carries a single received byte in arg1.
            	parseInputData(msg.arg1);
            	if (bReadFinished) //當所有資料傳輸完成，處理資料
            		sendEmptyMessageDelayed(BlueToothGlobal.MESSAGE_READ_TIMEOUT, 10);
                break;
            case BlueToothGlobal.MESSAGE_WRITE: // write
                byte[] writeBuf = (byte[]) msg.obj;
                new String(writeBuf);
                break;
            // The device name and address come from the message bundle, then the subclass is told
            // of the connection and given the MAC address.
            case BlueToothGlobal.MESSAGE_DEVICE_NAME: // device name
                // save the connected device's name
                mConnectedDeviceName = msg.getData().getString("device_name");
                mConnectedDeviceAddress = msg.getData().getString("device_adress");
                statusDeviceConnected();
                statusGetConnectedBTDeviceMacAddress(mConnectedDeviceAddress);
                break;
            case BlueToothGlobal.MESSAGE_READ_TIMEOUT: // time out, parse the received data
            	if(D) Log.i(TAG, "read time out, finised status = " + finished);
            	
            	if(D) Log.i(TAG, HexToInteger.getHexToString(byteData));
            	
            	if (!finished) {
            		// For Header
            		aHeader = aParser.parseHeaderHexData(ByteUtils.subbytes(byteData, 8, 24));
            		aValues = null;
					if(D) Log.i(TAG, "MESSAGE FINISHED -- get Header" + aHeader);
            		
                	if (aHeader != null)
                	{	
                		if (aHeader instanceof BPHeader)
                		{
                			if(D) Log.i(TAG, "mem type = " + ((BPHeader)aHeader).getMemType());
                			
							BPHeader tmp = (BPHeader)aHeader;
							
							// 選擇要上傳的記憶體區塊, 視使用者設定值
							tmp.setCurrentUser(iUserZone);
							
                			BPRawDataParser _p = BPRawDataParser.getInstance();
                    		try {
								aValues = _p.parseValuesHexData(tmp, ByteUtils.subbytes(byteData, 40, byteData.length-8));
							} catch (DataFormatException e) {
								if(D) Log.e(TAG, e.getErrorMessage());
							}
                		}
                		else if (aHeader instanceof BGHeader)
                		{
                			BGHeader tmp = (BGHeader)aHeader;
                			
                			BGRawDataParser _p = BGRawDataParser.getInstance();
                    		try {
								// The range grows by six bytes per record; with 10 records the
								// call is subbytes(byteData, 40, 100).
								aValues = _p.parseValuesHexData(tmp, ByteUtils.subbytes(byteData, 40, (tmp.getRecords()*6)+40));	// 6 bytes per record
							} catch (DataFormatException e) {
								if(D) Log.e(TAG, e.getErrorMessage());
							}
                		}
                		else
                		{
            				// An unknown header type ends the session at once with a format error,
            				// and the service stop is queued here because return skips the common
            				// stop below.
            				if(D) Log.e(TAG, "header is not bp or bg");
                			statusFinish(STATUS_FINISH_DATA_FORMAT_ERROR);
        					finished = true;
        					if (aActivity!=null)
        						((BlueToothActivity)aActivity).bRun = false;
        					sendEmptyMessageDelayed(BlueToothGlobal.MESSAGE_SERVICE_STOP, 20);
        					return ;
                		}
						if(D) Log.i(TAG, "aValues = " + aValues);
						
				        // 必須判斷輸出值的記錄與header所標示的一致
						if (aValues!=null) {
							if(aValues instanceof BPValues) {	// process the BP data
								if(D) Log.i(TAG, "get personfull(iUserZone) = " + ((BPHeader)aHeader).getPersonFull(iUserZone) + ",person index=" + ((BPHeader)aHeader).getPersonIndex(iUserZone)+ ",mem type=" + ((BPHeader)aHeader).getMemType());
								// A memory type of 0 in the header counts as a failed record and
								// ends with a format error.
								if ( (aHeader==null) || (((BPHeader)aHeader).getMemType() == 0) //record fail 
									) { 
			            			statusFinish(STATUS_FINISH_DATA_FORMAT_ERROR);
			    					finished = true;
			    					if (aActivity!=null)
			    						((BlueToothActivity)aActivity).bRun = false;
			    					sendEmptyMessageDelayed(BlueToothGlobal.MESSAGE_SERVICE_STOP, 20);
			    					return ;
								} else if( !((BPHeader)aHeader).getPersonFull(iUserZone) && (((BPHeader)aHeader).getPersonIndex(iUserZone) == 0) ) {
			            			statusFinish(STATUS_FINISH_OK_BUT_NO_DATA);
			    					finished = true;
			    					if (aActivity!=null)
			    						((BlueToothActivity)aActivity).bRun = false;
			    					sendEmptyMessageDelayed(BlueToothGlobal.MESSAGE_SERVICE_STOP, 20);
			    					return ;

								} else if( ((BPHeader)aHeader).getPersonFull(iUserZone) ) {
									int iNumItems = ((BPValues)aValues).getRecordList().size();
									int iNumItemsExpected = BPRawDataParser.getInstance().getMaxRecordByMemType(((BPHeader)aHeader).getMemType());
									
									// check records
									if (iNumItems!=iNumItemsExpected) {
				            			statusFinish(STATUS_FINISH_DATA_FORMAT_ERROR);
				    					finished = true;
				    					if (aActivity!=null)
				    						((BlueToothActivity)aActivity).bRun = false;
				    					sendEmptyMessageDelayed(BlueToothGlobal.MESSAGE_SERVICE_STOP, 20);
				    					return ;
									}
									
 								} else if( ((BPValues)aValues).getRecordList().size() != ((BPHeader)aHeader).getPersonIndex(iUserZone) ) {
			            			statusFinish(STATUS_FINISH_DATA_FORMAT_ERROR);
			    					finished = true;
			    					if (aActivity!=null)
			    						((BlueToothActivity)aActivity).bRun = false;
			    					sendEmptyMessageDelayed(BlueToothGlobal.MESSAGE_SERVICE_STOP, 20);
			        				return ;
								}
								
								if(D) Log.i(TAG, "get size = " + ((BPValues)aValues).getRecordList().size());
				            	
				            	// After the count checks, an empty list still counts as OK with no
				            	// data rather than as an error.
				            	if ( ((BPValues)aValues).getRecordList().size() == 0 ) {
									if(D) Log.i(TAG, "STATUS_FINISH_OK_BUT_NO_DATA");
									statusFinish(STATUS_FINISH_OK_BUT_NO_DATA);
									finished = true;
				            	} else {
									if(D) Log.i(TAG, "STATUS_FINISH_OK");
									finished = true;
									statusFinish(STATUS_FINISH_OK);
				            	}								
							} else if(aValues instanceof BGValues) {
								BGHeader tmp = (BGHeader)aHeader;								
								// BG data is valid only if the parsed record count equals the
								// count in the header; an equal count of zero is reported as no
								// data.
								if(((BGValues)aValues).getRecordList().size() != tmp.getRecords()){
			            			statusFinish(STATUS_FINISH_DATA_FORMAT_ERROR);
			    					finished = true;
								} else if (((BGValues)aValues).getRecordList().size() == 0 ) {
									statusFinish(STATUS_FINISH_OK_BUT_NO_DATA);
									finished = true;
				            	} else {
									statusFinish(STATUS_FINISH_OK);
									finished = true;
				            	}
							} else {
		            			statusFinish(STATUS_FINISH_DATA_FORMAT_ERROR);
		    					finished = true;
							}
						} else {
	            			statusFinish(STATUS_FINISH_DATA_FORMAT_ERROR);
	    					finished = true;
						}
    					
    					// Clears bRun on the static activity reference after the BP and BG
    					// outcomes that reach this point.
    					if (aActivity!=null)
    						((BlueToothActivity)aActivity).bRun = false;
            		} else {
    					if (aActivity!=null)
    						((BlueToothActivity)aActivity).bRun = false;
            			statusFinish(STATUS_FINISH_DATA_FORMAT_ERROR);
    					finished = true;
            		}
					// Stops the service 20 ms after judging the data, so a new session can begin;
					// the loss that follows is kept silent by finished.
					sendEmptyMessageDelayed(BlueToothGlobal.MESSAGE_SERVICE_STOP, 20);
            	}
            	break;
                
            // Pending send, read-timeout and stop messages are dropped; if the session had already
            // finished, the loss is expected, so only the flag is reset.
            case BlueToothGlobal.MESSAGE_CONNECTION_LOST: // connection lost
            	removeCallbacksAndMessages(null);
            	if (finished) {
                	finished = false;
            	} else {
                	statusConnectionLost();
            	}
            	break;
            // Follows the same rule as a lost connection, so a failure after a finished session
            // resets the flag instead of reporting.
            case BlueToothGlobal.MESSAGE_CONNECTION_FAIL: // connection fail
            	removeCallbacksAndMessages(null);
            	if (finished) {
                	finished = false;
            	} else {
            		statusConnectionFail();
            	} 
            	break;
            // The stop ends the session's link; forResume or startBTCommunication starts the
            // service again.
            case BlueToothGlobal.MESSAGE_SERVICE_STOP: // close
            	// stop BT service for Reciving next data
                if (mChatService != null) mChatService.stop();
            	break;
            }
        }
    };
	///////////////////////////////////////////////////////////
}
