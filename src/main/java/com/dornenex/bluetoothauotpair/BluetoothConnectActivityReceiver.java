/*
 * Handles Bluetooth pairing-request broadcasts: when BlueToothCommunication reports it is
 * searching for the requesting device, the fixed PIN is set on that device, bonding is started and
 * the user-input pairing prompt is cancelled through ClsUtils. Devices it is not searching for are
 * left to the normal system pairing flow.
 */
package com.dornenex.bluetoothauotpair;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvefen.android.bt.BlueToothCommunication;

import timber.log.Timber;

public class BluetoothConnectActivityReceiver extends BroadcastReceiver{

	/**
	 * Fixed PIN handed to ClsUtils.setPin for every device that passes the search check.
	 */
	String strPsw = "0000";   //设置蓝牙密码

	@Override
	public  void onReceive(Context context, Intent intent) {
		// The literal string is the value of BluetoothDevice.ACTION_PAIRING_REQUEST, so only
		// pairing requests are handled here.
		if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST"))                                                         //如果捕捉到的action是ACTION_PAIRING_REQUEST
		{
			BluetoothDevice btDevice =intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			try {
				// 只给正在搜索的血压计、血糖仪配对
				if (!BlueToothCommunication.getInstance().isSearchingFor(btDevice)) {
					// Returning without touching the device leaves its pairing request to the
					// system and the user.
					return;
				}
				//设置密码
				ClsUtils.setPin(btDevice.getClass(), btDevice, strPsw); // 手机和蓝牙采集器配对
				//发起配对
				ClsUtils.createBond(btDevice.getClass(), btDevice);		//开始配对
				ClsUtils.cancelPairingUserInput(btDevice.getClass(), btDevice);

				Timber.e("~~~~~~~~~~~~~~",  "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~!!!!!!!!!!!!!!!!!!!!!!!!!");


			} catch (Exception e) {
				// Any failure in the check or the ClsUtils calls is printed and swallowed, so
				// onReceive never throws.
				e.printStackTrace();
			}

		}
		
	}



}
