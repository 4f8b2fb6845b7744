/*
 * Runs an Android service that drives the shared BlueToothCommunication singleton: onStartCommand
 * starts communication and onDestroy stops it. Bound clients get this service object through the
 * binder and can start or stop communication directly. Starting sets the application context, a
 * FourSetpActivity handler that carries results back to the app, scan discovery mode and a
 * device-name filter, but only when the singleton is not already running.
 */
package com.dornenex.model;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.norvefen.android.bt.BlueToothCommunication;
import com.talbeza.healson.FourSetpActivity;
import com.sbl.helper.util.UtilToast;

import java.util.Vector;

import timber.log.Timber;

public class BluetoothService extends Service {
	final protected static String TAG = "H&L-BaseLib-bluetooth-background-sample";
	/**
	 * One binder is returned to every client that binds.
	 */
	private final IBinder mBinder = new BluetoothServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		Timber.e(TAG, "BluetoothService onBind()");
		return mBinder;
	}

	class BluetoothServiceBinder extends Binder {
		BluetoothService getService() {
			return BluetoothService.this;
		}
	}

	/**
	 * When the singleton is already running, no setting is changed, so the earlier handler and
	 * filter stay in effect.
	 */
	public void startBlueToothCommunication() {
		BlueToothCommunication client = BlueToothCommunication.getInstance();
		// 设置允许连接的蓝牙广播名
		Vector<String> deviceNameFilter = new Vector<String>();
		deviceNameFilter.add("BT-BPM");
		deviceNameFilter.add("BT-BGM");
		deviceNameFilter.add("DailyChek");
		// 判断是否已运行连接线程，如果没有就开始
		if (!client.isRunning()) {
			// 设置本类的上下文
			client.setContext(this.getApplicationContext());
			// 设置APP的handler对象，通过该对象将返回值传递给app
			client.setHandler(new FourSetpActivity.serviceHandler());

			// 设置发现模式
			client.setDiscoveryMode(BlueToothCommunication.DISCOVERY_MODE_SCAN);
			// 设置过滤的蓝牙设备名
			client.setBlueToothDeviceNameFilter(deviceNameFilter);
			try {
				client.startCommunication();
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
	}

	public void stopBlueToothCommunication() {
		// 停止蓝牙通讯
		if (BlueToothCommunication.getInstance().isRunning())
			BlueToothCommunication.getInstance().stopCommunication();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UtilToast.show("BluetoothService onStartCommand()");
		Timber.e(TAG, "BluetoothService onStartCommand()");
		startBlueToothCommunication();
		// With START_NOT_STICKY, the system does not recreate this service after killing it unless
		// start intents are still pending.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// The isRunning check lets destroy pass quietly when communication never started or was
		// already stopped.
		if (BlueToothCommunication.getInstance().isRunning())
			BlueToothCommunication.getInstance().stopCommunication();
		super.onDestroy();
		Timber.e(TAG, "BluetoothService onDestroy()");
	}
}
