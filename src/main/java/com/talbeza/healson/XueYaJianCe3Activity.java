/*
 * Connects to a Bluetooth blood pressure monitor, starts a remote measurement on it and hands the
 * result to the rest of the app. onCreate starts BluetoothService after a delay. serviceHandler
 * receives discovery messages and, for an online-device list, builds one BlueToothDeviceConnection
 * per device in the static map, each with its own connectionHandler and a detect-device command.
 * When a device connects, beginTesting sends CommandRemoteStarting, and commandReturnDataHandler
 * shows live cuff values and stores the final reading in MyApp. Many error replies reach
 * reTesting, which drops all connections and stops the service. All of this state is static, so
 * every handler and every instance of the activity share it.
 */
package com.talbeza.healson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvefen.android.DeviceType;
import com.norvefen.android.PlayVoice;
import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothCommunication;
import com.norvefen.android.bt.BlueToothDeviceConnection;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.android.bt.command.BTCommands;
import com.norvefen.android.bt.command.CommandDetectDevice;
import com.norvefen.android.bt.command.CommandGetBTStandByTime;
import com.norvefen.android.bt.command.CommandGetDeviceLatestRecord;
import com.norvefen.android.bt.command.CommandGetDeviceRecords;
import com.norvefen.android.bt.command.CommandGetVersion;
import com.norvefen.android.bt.command.bpm.CommandGetReservationInfo;
import com.norvefen.android.bt.command.bpm.CommandRemoteStarting;
import com.norvefen.android.bt.command.bpm.CommandRemoteStop;
import com.norvefen.tools.FirmwareVersion;
import com.norvefen.tools.bg.BGHeader;
import com.norvefen.tools.bg.BGRecord;
import com.norvefen.tools.bg.BGValues;
import com.norvefen.tools.bp.BPHeader;
import com.norvefen.tools.bp.BPRecord;
import com.norvefen.tools.bp.BPValues;
import com.norvefen.tools.bp.ReservationInfo;
import com.dornenex.bluetoothauotpair.BluetoothService;
import com.talbeza.healson.app.MyApp;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.util.SharedpreferenceUtil;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * The screen that drives one measurement. onStop cancels a pending service start, stops an
 * unfinished remote measurement and stops the service. Because its views and connections are held
 * in static fields, the handlers always act on the instance whose onCreate ran last.
 */
@SuppressLint("HandlerLeak")
public class XueYaJianCe3Activity extends BaseActivity {
	protected static final String TAG = "info";
	protected static final boolean D = true;
	protected static Activity activity;
	private TextView mTitleTv;
	/**
	 * Holds the pending delayed service start. The runnable sets this field to null when it runs,
	 * so a non-null value means the start has not happened yet; onRestart and onStop rely on that.
	 */
	private Runnable startServiceRunnable;

	/**
	 * Keyed by device address, with one connection per address. It is filled by
	 * connectOnlineDevices, pruned on lost connections and read timeouts, and emptied by
	 * clearConnectionHashMap.
	 */
	static HashMap<String, BlueToothDeviceConnection> aHashMapBTConnection = new HashMap<String, BlueToothDeviceConnection>();
	/**
	 * Set to the connection created last in connectOnlineDevices. beginTesting and message 2025
	 * send their commands only to this connection, so with several online devices only the last
	 * one in the list receives them.
	 */
	static BlueToothDeviceConnection aCurrentBlueToothDeviceConnection = null;
	/**
	 * The latest remote-start command sent. onStop checks getFinished() on it to decide whether a
	 * measurement is still running and must be stopped.
	 */
	static CommandRemoteStarting aCommandRemoteStarting;
	// 3 = no device type set
	static int iCurrentConnectedDeviceType = 3;
	static BTInfo aInfoCon;// 当前连接的蓝牙
	static TextView tv1;

	static Handler handlerCon = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Used only to post and remove startServiceRunnable. It is created while the activity is
	 * constructed, so it runs on that thread's looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Goes up by one on each MESSAGE_CONNECTED and is reset to 0 when a connection is lost.
	 */
	static int blueConnetSucces = 0;

	/**
	 * Set to true once an online-device list has been handled by serviceHandler.
	 */
	static boolean bDiscoveryFinish;
	/**
	 * Assigned in onCreate and written from static handlers, so the updates go to the views of the
	 * most recently created instance.
	 */
	private static TextView mCeLiangVlaue;
	private static ImageView mLanYaIv;

	static int saveStep = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueyajiance3);
		registerBackBtn();

		// 添加activity到集合
		MyApp.addXueYaActivity(this);
		MyApp.setXueYaJianCe3Act(this);

		setActivityTitle("血压检测");
		
		mCeLiangVlaue = (TextView) findViewById(R.id.xueyajiance3_value);
		mLanYaIv = (ImageView) findViewById(R.id.xueyajiance3_lanya_iv);

		// The service starts 1500 ms after creation. The runnable clears startServiceRunnable
		// before it starts the service, so a later onRestart will not start it a second time.
		handler.postDelayed(startServiceRunnable = new Runnable() {

			@Override
			public void run() {
				startServiceRunnable = null;
				Timber.e("sssss", "tag", "---ddd-----------");
				// 开启服务
				startBluetoothService();
			}
		}, 1500);

	}

	// 开启服务，搜索蓝牙
	private void startBluetoothService() {
		// If startService throws, the exception is only printed. The screen then stays without any
		// Bluetooth connection.
		try {
			Intent intent = new Intent(XueYaJianCe3Activity.this,
					BluetoothService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings({ "unused", "unchecked" })
	public final static class serviceHandler extends Handler {
		public static ArrayList<BTInfo> aOnlineDeviceList;
		private Bundle aBundle = null;

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case BlueToothGlobal.MESSAGE_START_COMMUNICATION:
				Timber.tag(TAG).e("START_COMMUNICATION...");
				break;
			case BlueToothGlobal.MESSAGE_STOP_COMMUNICATION:
				Timber.e(TAG, "STOP_COMMUNICATION...");
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_NOT_FOUND:
				Timber.e(TAG, "MESSAGE_STATUS_DEVICE_NOT_FOUND");
				// Device not found: every current connection is stopped and dropped. Discovery is
				// then asked for again, but only while the communication singleton reports that it
				// is running.
				clearConnectionHashMap();
				if (BlueToothCommunication.getInstance().isRunning())
					BlueToothCommunication.getInstance().doDiscovery();
				break;
			case BlueToothGlobal.MESSAGE_STATUS_ONLINE_DEVICE_LIST:
				aBundle = msg.getData();
				// The previous list is emptied and released before the new one from the bundle
				// replaces it.
				if (serviceHandler.aOnlineDeviceList != null) {
					serviceHandler.aOnlineDeviceList.clear();
					serviceHandler.aOnlineDeviceList = null;
				}
				// Expects the bundle to hold an ArrayList<BTInfo> under "ONLINE_DEVICE_LIST". If
				// the key is missing, the size() call in the log line below throws.
				serviceHandler.aOnlineDeviceList = (ArrayList<BTInfo>) aBundle
						.get("ONLINE_DEVICE_LIST");
				Timber.e(TAG,
						"online device list size="
								+ serviceHandler.aOnlineDeviceList.size());
				connectOnlineDevices(serviceHandler.aOnlineDeviceList);
				bDiscoveryFinish = true;
				break;
			case BlueToothGlobal.MESSAGE_STATUS_BLUETOOTH_OFF:
				Timber.e(TAG, "measureStepActivity disabled!");
				break;
			case BlueToothGlobal.MESSAGE_STATUS_BLUETOOTH_NOT_ENABLE:
				Timber.e(TAG, "measureStepActivity_NOT_ENABLE!");
				break;
			}
		}
	}

	/**
	 * Starts from an empty map, then for each device creates a connection, stores it by address,
	 * attaches a new connectionHandler, turns off forced time sync, connects and sends a
	 * detect-device command. A failure on one device is logged and the loop moves on to the next.
	 * An empty list asks for discovery again instead.
	 */
	private static void connectOnlineDevices(
			ArrayList<BTInfo> aDeviceOnlineList) {
		clearConnectionHashMap();
		if (aDeviceOnlineList.size() > 0) {
			for (BTInfo aInfo : aDeviceOnlineList) {
				try {
					Timber.e(TAG, "connect to device = " + aInfo.getDeviceName()
							+ ",address=" + aInfo.getDeviceAddress());
					aHashMapBTConnection.put(aInfo.getDeviceAddress(),
							new BlueToothDeviceConnection(aInfo));
					aCurrentBlueToothDeviceConnection = aHashMapBTConnection
							.get(aInfo.getDeviceAddress());
					aCurrentBlueToothDeviceConnection.setHandler(new connectionHandler());
					aCurrentBlueToothDeviceConnection.setForceSyncDeviceTime(false);
					aCurrentBlueToothDeviceConnection.connect();
					CommandDetectDevice aCommandDetectDevice = new CommandDetectDevice();
					// Replies to the detect command go to a new commandReturnDataHandler. There,
					// MESSAGE_STATUS_DEVICE_TYPE sets iCurrentConnectedDeviceType, and the timeout
					// case resets it to 3.
					aCommandDetectDevice
							.setCallBackHandler(new commandReturnDataHandler());
					aCurrentBlueToothDeviceConnection
							.sendBTCommand(aCommandDetectDevice);

				} catch (Exception e) {
					Timber.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}

		} else {

			// no device found!
			if (BlueToothCommunication.getInstance().isRunning()) {
				BlueToothCommunication.getInstance().doDiscovery();
			}

		}
	}

	/**
	 * Handles connection state for one connection. Each connection gets its own instance, so the
	 * fields below belong to that instance, while the maps and views it touches are shared
	 * statics.
	 */
	public static class connectionHandler extends Handler {
		Bundle aBundle = null;
		BTInfo aInfo = null;
		byte[] byteData = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BlueToothGlobal.MESSAGE_CONNECTED:
				Timber.e(TAG, "device Connected!");
				Timber.e("tag", "连接蓝牙成功！  260");
				MyApp.getXueYaJianCe3Act();
				// The icon is set on the static view, so the change shows on the latest registered
				// screen.
				mLanYaIv.setBackgroundResource(R.drawable.lanya_icon_yes);
				UtilToast.show("连接蓝牙成功");

				// 获取当前连上的设备的信息
				aInfoCon = msg.getData().getParcelable("BTInfo");
				blueConnetSucces += 1;
				// 开始测量血压
				beginTesting();
				break;

			case BlueToothGlobal.MESSAGE_CONNECTION_LOST:
				Timber.e(TAG, "数据连接断开----");
				UtilToast.show("数据连接断开");
				// The device type goes back to 3 before this connection is cleaned up.
				disable();
				aInfo = msg.getData().getParcelable("BTInfo");
				Timber.e(
						TAG,
						"HashMap connection = "
								+ aHashMapBTConnection.get(aInfo
										.getDeviceAddress()));
				
				if (aInfo != null
						&& aHashMapBTConnection.get(aInfo.getDeviceAddress()) != null) {
					Timber.e(TAG,
							"error :connection broken , try to remove connection object!");
					aHashMapBTConnection.get(aInfo.getDeviceAddress()).stop();
					aHashMapBTConnection.remove(aInfo.getDeviceAddress());
				}
				// Rediscovery happens only when no connection remains. It is requested 4000 ms
				// later on this handler's thread.
				if (aHashMapBTConnection.size() == 0) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							if (BlueToothCommunication.getInstance().isRunning()) {
								BlueToothCommunication.getInstance().doDiscovery();
								Timber.e(TAG, "开始重新连接-----");
							}
						}
					}, 1000 * 4);
				}
				// The success counter goes back to 0 on any lost connection, even if other
				// connections remain in the map.
				blueConnetSucces = 0;
				// Runs before the delayed discovery request, and stops the service and clears all
				// connections regardless.
				reTesting();
				break;
			// Sends a new remote-start command on the current connection. It replaces
			// aCommandRemoteStarting, so onStop will stop this command rather than an older one.
			case 2025:
				//发送当前点击测量按钮
				Timber.e(TAG, "点击开始测量按钮");
				aCommandRemoteStarting = new CommandRemoteStarting();
				aCommandRemoteStarting.setCallBackHandler(new commandReturnDataHandler());
				aCurrentBlueToothDeviceConnection.sendBTCommand(aCommandRemoteStarting);
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (startServiceRunnable != null)
			handler.postDelayed(startServiceRunnable, 1500);
	}

	@Override
	protected void onStop() {
		if (startServiceRunnable != null)
			handler.removeCallbacks(startServiceRunnable);
		try {
			if(aCommandRemoteStarting != null && !aCommandRemoteStarting.getFinished())
				aCommandRemoteStarting.handleException(new CommandRemoteStop());
			Timber.e(TAG, "onStop()");
			stopBluetoothService();
			Timber.e(TAG, "-- ON STOP --");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	/**
	 * Receives the replies to the commands sent in this class, and each command gets a new
	 * instance. The fields are overwritten by every message, so they hold only the values of the
	 * last message handled.
	 */
	public static class commandReturnDataHandler extends Handler {
		Bundle aBundle = null;
		BTInfo aInfo = null;
		byte[] byteData = null;
		int iData = 0;
		// 时间
		private SimpleDateFormat sdf1;
		private SimpleDateFormat sdf2;

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case BlueToothGlobal.MESSAGE_READ_TIMEOUT:// 读取超时
				Timber.e(TAG, "MESSAGE_READ_TIMEOUT");
				// Read timeout: if the connection for this address is still connected it is
				// stopped, and it is removed from the map. When no connection is left, discovery
				// is requested 4000 ms later on this handler's thread.
				aBundle = msg.getData();
				aInfo = aBundle.getParcelable("BTInfo");
				Timber.e(
						TAG,
						"HashMap connection = "
								+ aHashMapBTConnection.get(aInfo
										.getDeviceAddress()));
				if (aHashMapBTConnection.get(aInfo.getDeviceAddress()) != null) {
					if (aHashMapBTConnection.get(aInfo.getDeviceAddress())
							.isConnected()) {
						Timber.e(TAG,
								"error :Data Read Timeout , try to remove connection object!");
						aHashMapBTConnection.get(aInfo.getDeviceAddress())
								.stop();
					}
					aHashMapBTConnection.remove(aInfo.getDeviceAddress());
				}
				if (aHashMapBTConnection.size() == 0) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							if (BlueToothCommunication.getInstance().isRunning()) {
								BlueToothCommunication.getInstance().doDiscovery();
								Timber.e(TAG, "正在重新连接。。。。蓝牙");
							}
						}
					}, 1000 * 4);
				}
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DATA_FETCHED:// 设备记录数据
				// Only replies to GET_DEVICE_RECORDS are parsed here. Any other command that
				// reports fetched data falls through with nothing done.
				if (msg.arg1 == BTCommands.GET_DEVICE_RECORDS) {
					aBundle = msg.getData();
					aInfo = aBundle.getParcelable("BTInfo");
					byteData = aBundle.getByteArray("Data");
					// The header is parsed first to choose between the blood pressure and blood
					// glucose value parsers. A header of any other type leaves aObjValue null, and
					// the error path then stops the service.
					Object aObj = CommandGetDeviceRecords
							.parseHeaderHexData(byteData);
					Object aObjValue = null;
					if (aObj instanceof BPHeader) {
						BPHeader aBPHeader = (BPHeader) aObj;
						Timber.e("info",
								"device current user is = "
										+ aBPHeader.getCurrentUser());
						aObjValue = CommandGetDeviceRecords.parseValuesHexData(
								aObj, byteData);
					} else if (aObj instanceof BGHeader) {
						aObjValue = CommandGetDeviceRecords.parseValuesHexData(
								aObj, byteData);
					}
					if (aObjValue != null) {
						if (aObjValue instanceof BPValues) {
							BPValues aBPValues = (BPValues) aObjValue;
							Timber.e(TAG,
									"data record size="
											+ aBPValues.getRecordList().size());
							for (BPRecord aBPRecord : aBPValues.getRecordList()) {
								Timber.e(TAG, "date = " + aBPRecord.getDate()
										+ ",systolic="
										+ aBPRecord.getSystolic()
										+ ",diastolic="
										+ aBPRecord.getDiastolic() + ",pulse="
										+ aBPRecord.getPulse());
							}
						} else if (aObjValue instanceof BGValues) {
							BGHeader aBGHeader = (BGHeader) aObj;
							// A unit of 0 is logged as mmol. Any other value is logged as mg/dL.
							if (aBGHeader.getUnit() == 0) {
								Timber.e(TAG,
										"Blood Glucose device Default unit is mmol");
							} else {
								Timber.e(TAG,
										"Blood Glucose device Default unit is mg/DL");
							}
							BGValues aBGValues = (BGValues) aObjValue;
							for (BGRecord aBGRecord : aBGValues.getRecordList()) {
							}
						}
					} else {
						errorDialogCreate();
					}
				}
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_FIRMWARE_FETCHED:// 固件版本
				aBundle = msg.getData();
				aInfo = (BTInfo) aBundle.getParcelable("BTInfo");
				byteData = aBundle.getByteArray("Data");
				FirmwareVersion aFirmwareVersion = CommandGetVersion
						.parseValuesHexData(byteData);
				Timber.e(TAG,
						"Firmware Version : "
								+ aFirmwareVersion.getVersionInfo());
				Timber.e(TAG, "获取固件版本:" + "Firmware Version : "
						+ aFirmwareVersion.getVersionInfo());

				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_TIME_UPDATED:
				aBundle = msg.getData();
				aInfo = (BTInfo) aBundle.getParcelable("BTInfo");
				byteData = aBundle.getByteArray("Data");
				break;
			// A failed time update is treated like other errors: errorDialogCreate stops the
			// service and drops every connection.
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_TIME_UPDATED_TIMEOUT:
				errorDialogCreate();
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_FIRMWARE_FETCHED_TIMEOUT:// 获取固件版本失败
				Timber.e(TAG, "获取固件版本失败");
				errorDialogCreate();
				Timber.e(TAG, "get Firmware version failed!");
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_TYPE:// 设备类型
				Timber.e(TAG, "设备类型");
				aBundle = msg.getData();
				aInfo = (BTInfo) aBundle.getParcelable("BTInfo");

				// setDeviceType acts only on types 1 and 2. The raw value is stored either way and
				// stays until a timeout, a lost connection or disable() sets it back to 3.
				DeviceType aDeviceType = (DeviceType) aBundle
						.getParcelable("DeviceType");
				setDeviceType(aDeviceType.getDeviceType());
				iCurrentConnectedDeviceType = aDeviceType.getDeviceType();
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_TYPE_TIMEOUT:// 获取设备类型超时
				Timber.e(TAG, "获取设备类型超时");
				iCurrentConnectedDeviceType = 3;
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_FINAL_DATA:// 测量结束
				Timber.e(TAG, "测量结束------------");
				Timber.e("tag", "574测量结束-------------");
				aBundle = msg.getData();
				aInfo = aBundle.getParcelable("BTInfo");
				byteData = aBundle.getByteArray("Data");
				// A null record means the final data could not be turned into a reading. That
				// sends control to the else branch, which shows an error and stops the service.
				BPRecord aBPRecord = CommandRemoteStarting
						.getBPRecord(byteData);

				//语音播报血压值
				PlayVoice aPlayVoice = null;
				if (aBPRecord != null) {
					try {
						testSYS = aBPRecord.getSystolic();
						testDIA = aBPRecord.getDiastolic();
						testPulse = aBPRecord.getPulse();
						// testTime first takes the record's date, but the block below overwrites
						// it, together with testDate, using the phone's current time. If that
						// formatting throws, testTime keeps the record's date and testDate keeps
						// its previous value.
						testTime = aBPRecord.getDate();

						try {
							// 获取当前时间作为测量时间
							sdf1 = new SimpleDateFormat("yyyy-MM-dd");
							sdf2 = new SimpleDateFormat("HH:mm:ss");
							date = new Date();
							testDate = sdf1.format(date);
							testTime = sdf2.format(date);
						} catch (Exception e) {
							e.printStackTrace();
						}

						aPlayVoice = new PlayVoice();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Timber.e("ddd", "-");

					my_handler.sendEmptyMessage(3);
					
					//存入集合
					Map<String, String> map = new HashMap<String, String>();
					map.put("testSYS", testSYS + "");
					map.put("testDIA", testDIA + "");
					map.put("testPulse", testPulse + "");
					map.put("testDate", testDate);
					map.put("testTime", testTime);
					Timber.e("tag", "testSYS="+testSYS+"--testDIA="+testDIA+"---testDate="+testDate);
					
					//标记还是跳转至血压检测页面
					SharedpreferenceUtil.setBackFlag(MyApp.getXueYaJianCe3Act(), 1);
					
					//传值
					MyApp.setmXueYaValueMap(map);
					
					//页面销毁
					MyApp.exitXueYaActivity();
					
					// Voice output comes after the screens are closed. Any exception from it is
					// printed and ignored.
					try {
						aPlayVoice.playBPMNumberVoice(
								aBPRecord.getSystolic(),
								aBPRecord.getDiastolic(),
								aBPRecord.getPulse());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					errorDialogCreate();
					UtilToast.show("测量出错，请重新测量");
					Timber.e("tag", "644测量出错，请重新测量");
					Timber.e(TAG, "Data  unresonable!");
				}
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_TIMEOUT:// 实时远程测量失败
				// Each failure reply shows a toast and then calls errorDialogCreate, so the
				// service stops and the user has to start a new measurement.
				UtilToast.show("测量出错，请重新测量");
				Timber.e(TAG, "实时远程测量失败------------");
				errorDialogCreate();
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_PHYSICAL_STOP:// 设备上点击停止
				UtilToast.show("停止测量设备");
				Timber.e(TAG, "过程中点击设备停止按钮后------------");
				errorDialogCreate();
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_FAIL:// 测量过程中出错
				UtilToast.show("测量过程出错，请重新测量");
				my_handler.sendEmptyMessage(4);
				Timber.e("tag", "575测量过程中出错------------");
				int errorCode = msg.arg1;
				errorDialogCreate();
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_LOW_BATTERY:// 设备电量过低
				UtilToast.show("测量设备电量过低");
				Timber.e("tag", "545测量设备电量过");
				Timber.e(TAG, "过程中，设备停止，电量过低------------");
				errorDialogCreate();
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_APP_STOP:// App停止
				UtilToast.show("停止测量设备");
				Timber.e(TAG, "过程中App停止------------");
				errorDialogCreate();
				break;
			case 2026:// 远程停止
				Timber.e(TAG, "远程停止------------");
				UtilToast.show("远程测量设备停止");
				errorDialogCreate();
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_REALTIME_MEASUREMENT_DATA:// 测量过程中各个袖带阶段变化返回值
				// Live cuff values are shown as at least two digits. For example, 7 is shown as
				// "07" and 85 as "85". A missing view or a bad bundle is caught so the stream
				// keeps flowing.
				try {
					aBundle = msg.getData();
					aInfo = aBundle.getParcelable("BTInfo");
					iData = aBundle.getInt("Data");
					if (iData < 10) {
						mCeLiangVlaue.setText("0" + iData);
					} else {
						mCeLiangVlaue.setText("" + iData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_GET_RESERVATION_INFO:// 预约信息
				aBundle = msg.getData();
				aInfo = aBundle.getParcelable("BTInfo");
				byteData = aBundle.getByteArray("Data");
				// For slots 1 and 2, the value "FFFF" is written as "not set" in the text.
				// equals() is called on each slot value, so a slot that returns null would throw
				// here.
				ReservationInfo aReservationInfo = CommandGetReservationInfo
						.parseValuesHexData(byteData);
				Timber.e(TAG,
						"reservation 1 = " + aReservationInfo.getReservationTime(1));
				Timber.e(TAG,
						"reservation 2 = " + aReservationInfo.getReservationTime(2));
				Timber.e(TAG,
						"reservation 3 = " + aReservationInfo.getReservationTime(3));
				String reservationInfo = null;
				if (aReservationInfo.getReservationTime(1).equals("FFFF")) {
					reservationInfo = "\nreserve 1: not set";
				} else {
					reservationInfo = "\nreserve 1: "
							+ aReservationInfo.getReservationTime(1);
				}
				if (aReservationInfo.getReservationTime(2).equals("FFFF")) {
					reservationInfo += "\nreserve 2: not set";
				} else {
					reservationInfo += "\nreserve 2: "
							+ aReservationInfo.getReservationTime(2);
				}
				if (aReservationInfo.getReservationTime(3).equals("FFFF")) {

				} else {
					reservationInfo = aReservationInfo.getReservationTime(3);

				}
				break;
			case 2023:// 最后一次测量的结果
				Timber.e(TAG, "################获取最后一次测量的结果");
				aBundle = msg.getData();
				aInfo = aBundle.getParcelable("BTInfo");
				byteData = aBundle.getByteArray("Data");
				// Follows the same header-first dispatch as the records case, but returns a single
				// latest record. An ACPC value of 1 is logged as before a meal, 2 as after a meal,
				// and any other value with no tag.
				Object aObj2 = CommandGetDeviceLatestRecord
						.parseHeaderHexData(byteData);
				Object aObjValue2 = null;
				if (aObj2 instanceof BPHeader) {
					BPHeader aBPHeader = (BPHeader) aObj2;
					Timber.e(TAG,
							"device current user is = "
									+ aBPHeader.getCurrentUser());
					aObjValue2 = CommandGetDeviceLatestRecord.getLatestRecords(
							aObj2, byteData);
				} else if (aObj2 instanceof BGHeader) {
					aObjValue2 = CommandGetDeviceLatestRecord.getLatestRecords(
							aObj2, byteData);
				}
				if (aObjValue2 != null) {
					if (aObjValue2 instanceof BPRecord) {
						BPRecord aBPRecord2 = (BPRecord) aObjValue2;
						Timber.e(TAG,
								"date = " + aBPRecord2.getDate()
										+ ",systolic="
										+ aBPRecord2.getSystolic()
										+ ",diastolic="
										+ aBPRecord2.getDiastolic() + ",pulse="
										+ aBPRecord2.getPulse());
					} else if (aObjValue2 instanceof BGRecord) {
						BGHeader aBGHeader = (BGHeader) aObj2;
						if (aBGHeader.getUnit() == 0) {
							Timber.e(TAG,
									"Blood Glucose device Default unit is mmol");
						} else {
							Timber.e(TAG,
									"Blood Glucose device Default unit is mg/DL");
						}
						BGRecord aBGRecord = (BGRecord) aObjValue2;
						if (aBGRecord.getACPC() == 1) {
							Timber.e(TAG,
									"date = " + aBGRecord.getDate() + " "
											+ aBGRecord.getTime() + ",mg/dL="
											+ aBGRecord.getMGDL() + ",mmol="
											+ aBGRecord.getMMOL()
											+ ",before meal");
						} else if (aBGRecord.getACPC() == 2) {
							Timber.e(TAG,
									"date = " + aBGRecord.getDate() + " "
											+ aBGRecord.getTime() + ",mg/dL="
											+ aBGRecord.getMGDL() + ",mmol="
											+ aBGRecord.getMMOL()
											+ ",after meal");
						} else {
							Timber.e(TAG,
									"date = " + aBGRecord.getDate() + " "
											+ aBGRecord.getTime() + ",mg/dL="
											+ aBGRecord.getMGDL() + ",mmol="
											+ aBGRecord.getMMOL());
						}
					}
				} else {
					errorDialogCreate();
				}
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_GET_BT_STANDBY_TIME:// 蓝牙待机时间
				Timber.e(TAG, "MESSAGE_STATUS_DEVICE_GET_BT_STANDBY_TIME获取设备时间");
				aBundle = msg.getData();
				aInfo = aBundle.getParcelable("BTInfo");
				byteData = aBundle.getByteArray("Data");
				CommandGetBTStandByTime.getBTStandByTime(byteData);
				break;
			case BlueToothGlobal.MESSAGE_STATUS_DEVICE_SET_BT_STANDBY_TIME:
				aBundle = msg.getData();
				aInfo = aBundle.getParcelable("BTInfo");
				byteData = aBundle.getByteArray("Data");
				break;
			}
		}
	}

	/**
	 * Sets the device type back to 3, the value used when no type is set.
	 */
	private static void disable() {
		iCurrentConnectedDeviceType = 3;
	}

	/**
	 * Sends the start only when a current connection exists and reports that it is connected.
	 * Otherwise nothing is sent and no error is shown. Any exception is printed and ignored.
	 */
	private static void beginTesting() {

		try {
			if (aCurrentBlueToothDeviceConnection != null) {
				Timber.e(
						TAG,
						"aCurrentBlueToothDeviceConnection.isConnected = "
								+ aCurrentBlueToothDeviceConnection
										.isConnected());
			}

			if (aCurrentBlueToothDeviceConnection != null
					&& aCurrentBlueToothDeviceConnection.isConnected()) {
				aCommandRemoteStarting = new CommandRemoteStarting();
				aCommandRemoteStarting
						.setCallBackHandler(new commandReturnDataHandler());
				aCurrentBlueToothDeviceConnection
						.sendBTCommand(aCommandRemoteStarting);
				isMeasuring = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isMeasuring;
	// measuring
	@SuppressLint("HandlerLeak")
	public static	Handler my_handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 4){
				UtilToast.show("测量过程出错，请重新测量");
			}
		};
	};

	/**
	 * Shows no dialog. It only calls reTesting, so each caller ends by stopping the service and
	 * clearing the connections.
	 */
	private static void errorDialogCreate() {
		reTesting();
	}

	/**
	 * Type 1 calls enableBpmFunction and type 2 calls enableBgmFunction. Any other value does
	 * nothing.
	 */
	private static void setDeviceType(int iType) {
		if (iType == 1) {
			enableBpmFunction();
		} else if (iType == 2) {
			enableBgmFunction();
		}
	}

	private static void enableBgmFunction() {
	}

	private static void enableBpmFunction() {
	}

	/**
	 * The latest reading, shared statically. It is written by the final-data reply and copied as
	 * strings into the map passed to MyApp.
	 */
	private static Date date;
	private static int testSYS;
	private static int testDIA;
	private static int testPulse;
	private static String testDate;
	private static String testTime;

	private static void reTesting() {
		stopBluetoothService();
	}

	/**
	 * Each connected entry is stopped before the map is cleared. If stop() throws, the exception
	 * is printed and clear() is skipped, so the map keeps its entries.
	 */
	private static void clearConnectionHashMap() {
		try {
			if (aHashMapBTConnection != null) {
				for (int i = 0; i < aHashMapBTConnection.size(); i++) {
					for (Map.Entry<String, BlueToothDeviceConnection> entry : aHashMapBTConnection
							.entrySet()) {
						if (entry.getValue().isConnected())
							entry.getValue().stop();
					}
				}
				aHashMapBTConnection.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connections are dropped before the service is stopped, with the registered activity as the
	 * Context. If building the intent or stopService throws, disable() is skipped and the device
	 * type keeps its value.
	 */
	private static void stopBluetoothService() {
		try {
			Timber.e(TAG, "stopBluetoothService");
			clearConnectionHashMap();
			Intent i = new Intent(MyApp.getXueYaJianCe3Act(), BluetoothService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApp.getXueYaJianCe3Act().stopService(i);
			disable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
