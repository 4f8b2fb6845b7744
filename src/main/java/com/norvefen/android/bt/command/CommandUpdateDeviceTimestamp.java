/*
 * Sets the device clock by sending 0xA1 followed by six bytes of local date and time taken when
 * the object is built, then waits up to 3000 ms for a reply. If any of the first five reply bytes
 * equals 0x66, it posts the bytes received so far and aBTInfo once. Otherwise handleTimeout posts
 * a timeout message.
 */
package com.norvefen.android.bt.command;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.tools.bp.BPRawDataParser;

import java.util.Arrays;
import java.util.Calendar;

public class CommandUpdateDeviceTimestamp extends BTCommands {

	protected final static String TAG = "H&L-BaseLib-BlueTooth";
	protected final static boolean D = true;

	protected Handler mCallBackHandler = null;// Caller's callback handler

	protected int iDataLength = 0;
	protected byte[] byteData = null;
	protected byte[] byteCmd = null;

	public CommandUpdateDeviceTimestamp()
	{
		BTCommand cmd = new BTCommand();
		
		byteCmd = new byte[7];
		// set update time
		byteCmd[0] = (byte)0xA1;
		// Read once in the constructor with the default time zone, so a command built early and
		// sent later carries the earlier time.
		Calendar aTimeStamp = Calendar.getInstance();
		// The year goes out as a single byte counted from 2000.
		byteCmd[1] = (byte) ( aTimeStamp.get(Calendar.YEAR) - 2000 );
		// Calendar.MONTH counts from 0, so January (0) is sent as 1.
		byteCmd[2] = (byte) ( aTimeStamp.get(Calendar.MONTH) + 1 );
		byteCmd[3] = (byte) ( aTimeStamp.get(Calendar.DAY_OF_MONTH) );
		byteCmd[4] = (byte) ( aTimeStamp.get(Calendar.HOUR_OF_DAY) );
		byteCmd[5] = (byte) ( aTimeStamp.get(Calendar.MINUTE) );
		byteCmd[6] = (byte) ( aTimeStamp.get(Calendar.SECOND) );
		
		Log.i(TAG ,  "CommandUpdateDeviceTimestamp cmd = " + BPRawDataParser.getHex(byteCmd, byteCmd.length));	
		cmd.setCommandString( byteCmd );

		addCommand(cmd);

		setTimeout(3000);
		
		// initail return data buffer
		initData();
	}

	private void initData()
	{
		iDataLength = 0;
		
		// Up to five reply bytes are kept. If 0x66 is not among them, later bytes are dropped and
		// the timeout ends the command.
		byteData = new byte[5];
	}
	
	@Override
	public void setCallBackHandler(Handler hand)
	{
		mCallBackHandler = hand;
	}

	@Override
	public void getData(int c)
	{
	    iDataLength++;
		if (iDataLength > byteData.length)
		{
			return;
		}

		byteData[iDataLength - 1] = (byte) c;

		if( (byteData[iDataLength - 1] == (byte) 0x66) )
		{
			if (bFinished)
				return;
			else
			{
				if (mCallBackHandler != null)
				{
					// Data holds every byte up to and including the 0x66, e.g. two bytes if it
					// arrives second.
					Message aMessage = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_TIME_UPDATED, 1, -1);
					Bundle b = new Bundle();
					b.putByteArray("Data", Arrays.copyOf(byteData, iDataLength));
					b.putParcelable("BTInfo", aBTInfo);
					aMessage.setData(b);
					mCallBackHandler.sendMessage(aMessage);
				}
				
				bFinished = true;
			}
		}
	}

	@Override
	public boolean isDataTransferingCompleted()
	{
		return bFinished;
	}

	@Override
	public void setBTInfo(BTInfo b)
	{
		aBTInfo = b;
	}

	@Override
	public BTInfo getBTInfo()
	{
		return aBTInfo;
	}

	@Override
	public void handleTimeout()
	{
		if (!bFinished)
		{
			if (mCallBackHandler != null)
			{
				Message aMessage = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_TIME_UPDATED_TIMEOUT, 1, -1);
				Bundle b = new Bundle();
				b.putParcelable("BTInfo", aBTInfo);
				aMessage.setData(b);
				mCallBackHandler.sendMessage(aMessage);
			}
			
			bFinished = true;
		}
	}

	@Override
	public void handleException(Object e)
	{		
	}

}
