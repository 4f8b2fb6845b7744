/*
 * Holds the shared constants that connect the Bluetooth service, the command classes and their
 * callers: handler message codes used as Message.what, activity request codes, and Bundle keys.
 * Each command class here obtains a message with one of the 20xx status codes and sends it to its
 * callback handler. It puts either the raw reply bytes under BUNDLE_KEY_DATA or a parsed
 * DeviceType under BUNDLE_KEY_DEVICE_TYPE. In every message it also adds its BTInfo under
 * BUNDLE_KEY_BLUETOOTH_INFO, so the receiver gets the link details back with the result.
 */
package com.norvefen.android.bt;

public class BlueToothGlobal {
	/**
	 * Kept as a String in the standard 8-4-4-4-12 UUID text form, so a java.util.UUID has to be
	 * made from it with UUID.fromString.
	 */
	public static final String UUID = "00001101-0000-1000-8000-00805F9B34FB";

	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_READ_TIMEOUT = 6;
	public static final int MESSAGE_READ_FORMAT_ERROR = 7;
	public static final int MESSAGE_SEND_DATA = 8;
	public static final int MESSAGE_CONNECTION_LOST = 9;
	public static final int MESSAGE_CONNECTION_FAIL = 10;
	/**
	 * CONNECTED is 12 while SERVICE_STOP is 11, so the values do not follow declaration order;
	 * compare codes by name, never by position.
	 */
	public static final int MESSAGE_CONNECTED = 12;
	public static final int MESSAGE_SERVICE_STOP = 11;
	/**
	 * These two sit in the 10000 range, apart from both the 1–12 link codes and the 1000/2000
	 * status codes.
	 */
	public static final int MESSAGE_START_COMMUNICATION = 10001;
	public static final int MESSAGE_STOP_COMMUNICATION = 10002;

	public static final int MESSAGE_STATUS_ONLINE_DEVICE_LIST = 1004;
	public static final int MESSAGE_STATUS_NO_BLUETOOTH_MODULE = 1005;
	public static final int MESSAGE_STATUS_BLUETOOTH_NOT_ENABLE = 1006;
	// Device not found 
	// 1007
	public static final int MESSAGE_STATUS_DEVICE_NOT_FOUND = 1007;
	public static final int MESSAGE_STATUS_DISCONNECT_REQUESTED = 1008;
	public static final int MESSAGE_STATUS_BLUETOOTH_OFF = 1009;
	/**
	 * TRY_PAIRING is 1003 although it is declared after 1009, so the 100x block is not sequential
	 * in the source.
	 */
	public static final int MESSAGE_STATUS_TRY_PAIRING = 1003;

	public static final int MESSAGE_STATUS_DEVICE_TIME_RESERVATION = 2009;// for
																			// time
																			// reservation
																			// command
	public static final int MESSAGE_STATUS_DEVICE_TIME_RESERVATION_TIMEOUT = 2010;// for
																					// time
																					// reservation
																					// command
																					// timeout
	public static final int MESSAGE_STATUS_DEVICE_TYPE = 2011;
	public static final int MESSAGE_STATUS_DEVICE_TYPE_TIMEOUT = 2012;
	// 2013
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STARTING = 2013;
	// 2014
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STARTING_TIMEOUT = 2014;

	/**
	 * Codes 2015 to 2020 are separate outcomes of the remote-start flow and have no timeout
	 * partners of their own; 2014 is the only remote-start timeout.
	 */
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STARTING_REALTIME_MEASUREMENT_DATA = 2015;
	// 2016
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STARTING_FINAL_DATA = 2016;
	// 2017
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STARTING_PHYSICAL_STOP = 2017;
	// 2018
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STARTING_APP_STOP = 2018;
	// 2019
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STARTING_FAIL = 2019;
	// 2020
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STARTING_LOW_BATTERY = 2020;

	public static final int MESSAGE_STATUS_DEVICE_DELETE_TIME_RESERVATION = 2021;// Time
																					// Reservation
																					// 清除
	public static final int MESSAGE_STATUS_DEVICE_DELETE_TIME_RESERVATION_TIMEOUT = 2022;
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STOP = 2023;
	public static final int MESSAGE_STATUS_DEVICE_REMOTE_STOP_TIMEOUT = 2024;
	/**
	 * Unlike its neighbours, 2025 has no matching timeout code.
	 */
	public static final int MESSAGE_STATUS_DEVICE_PHYSICAL_STARTING = 2025;
	public static final int MESSAGE_STATUS_DEVICE_LATEST_RECORD_FETCHED = 2026;// Latest
																				// record
	public static final int MESSAGE_STATUS_DEVICE_LATEST_RECORD_FETCHED_TIMEOUT = 2027;
	/**
	 * Real-time record results come as a triple: fetched 2028, fail 2029 and timeout 2030.
	 */
	public static final int MESSAGE_STATUS_DEVICE_REAL_TIME_RECORD_FETCHED = 2028;
	public static final int MESSAGE_STATUS_DEVICE_REAL_TIME_RECORD_FAIL = 2029;
	public static final int MESSAGE_STATUS_DEVICE_REAL_TIME_RECORD_FETCHED_TIMEOUT = 2030;
	public static final int MESSAGE_STATUS_DEVICE_GET_RESERVATION_INFO = 2031;// Time
																				// Reservation.
	public static final int MESSAGE_STATUS_DEVICE_GET_RESERVATION_INFO_TIMEOUT = 2032;
	public static final int MESSAGE_STATUS_DEVICE_GET_BT_STANDBY_TIME = 2033;// BT
																				// standby
																				// time.
	public static final int MESSAGE_STATUS_DEVICE_GET_BT_STANDBY_TIME_TIMEOUT = 2034;
	public static final int MESSAGE_STATUS_DEVICE_SET_BT_STANDBY_TIME = 2035;// BT
																				// standby
																				// time.
	public static final int MESSAGE_STATUS_DEVICE_SET_BT_STANDBY_TIME_TIMEOUT = 2036;
	public static final int MESSAGE_STATUS_DEVICE_SET_CURRENT_USER = 2037;// Set
																			// current
																			// user.
	public static final int MESSAGE_STATUS_DEVICE_SET_CURRENT_USER_TIMEOUT = 2038;

	/**
	 * Most command results here pair with a timeout code one higher, for example 2007/2008 sent by
	 * CommandDeleteRecords, 2011/2012 by CommandDetectDevice and 2033/2034 by
	 * CommandGetBTStandByTime.
	 */
	public static final int MESSAGE_STATUS_DATA_FETCHED = 2001;

	public static final int MESSAGE_STATUS_DATA_FETCHED_TIMEOUT = 2002;
	public static final int MESSAGE_STATUS_DEVICE_FIRMWARE_FETCHED = 2003;

	// 2004
	public static final int MESSAGE_STATUS_DEVICE_FIRMWARE_FETCHED_TIMEOUT = 2004;
	public static final int MESSAGE_STATUS_DEVICE_TIME_UPDATED = 2005;

	// 2006
	public static final int MESSAGE_STATUS_DEVICE_TIME_UPDATED_TIMEOUT = 2006;
	public static final int MESSAGE_STATUS_DEVICE_USER_DATA_DELETED = 2007;// 2007
	// 2008
	public static final int MESSAGE_STATUS_DEVICE_USER_DATA_DELETED_TIMEOUT = 2008;

	// Intent request codes
	public static final int REQUEST_CONNECT_DEVICE = 1;
	/**
	 * Request codes 1 and 2 repeat the values of MESSAGE_STATE_CHANGE and MESSAGE_READ, so they
	 * can only be told apart by the channel they arrive on, not by value.
	 */
	public static final int REQUEST_ENABLE_BT = 2;

	// Key names received from the BluetoothChatService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String DEVICE_ADRESS = "device_adress";
	/**
	 * Under this key CommandDetectDevice stores a DeviceType parcelable, not raw bytes.
	 */
	public static final String BUNDLE_KEY_DEVICE_TYPE = "DeviceType";
	/**
	 * Every message built by the command classes here carries the command's BTInfo under this key,
	 * even when it is null.
	 */
	public static final String BUNDLE_KEY_BLUETOOTH_INFO = "BTInfo";

	public static final String TOAST = "toast";

	/**
	 * Holds a byte array cut to the number of reply bytes actually received.
	 */
	public static final String BUNDLE_KEY_DATA = "Data";

	public static final String BUNDLE_ONLINE_DEVICE_LIST = "ONLINE_DEVICE_LIST";

	/**
	 * Its value is 1, which differs from Activity.RESULT_OK (-1), so result checks must use the
	 * same constant the sender used.
	 */
	public static final int FOR_RESULT_OK = 1;
}
