/*
 * Answers Bluetooth pairing requests: when the BlueToothCommunication singleton reports it is
 * searching for the requesting device, the device and a fixed PIN go to BlueToothUtils for setPin,
 * createBond and cancelPairingUserInput, in that order.
 */
package com.norvefen.android.bt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fromtw.android.tools.BlueToothUtils;

public class BlueToothAutoPairingReceiver extends BroadcastReceiver {
	  protected static final String TAG = "H&L-BaseLib-BlueTooth";
	  /**
	   * The same PIN is used for every matched device.
	   */
	  String strPsw = "0000";

	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
		Log.i(TAG, "BlueToothcommunication isDiscovering = " + BlueToothCommunication.getInstance().isDiscovering() + ",isRunning = " + BlueToothCommunication.getInstance().isRunning());
	    // Any other action is only logged.
	    if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) { 
	      BluetoothDevice btDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
	      
	      Log.i(TAG, "try to auto setting bluetooth pin code");
	      try {
	        // Requests from devices not being searched for return here untouched.
	        if (!BlueToothCommunication.getInstance().isSearchingFor(btDevice)) {
	          return;
	        }
	        BlueToothUtils.setPin(btDevice.getClass(), btDevice, strPsw);
	        BlueToothUtils.createBond(btDevice.getClass(), btDevice);
	        BlueToothUtils.cancelPairingUserInput(btDevice.getClass(), btDevice);
	      }
	      catch (Exception e)
	      {
	        // An exception is printed and swallowed, so any remaining calls in the sequence are
	        // skipped.
	        e.printStackTrace();
	      }
		}
	    
	  }
}
