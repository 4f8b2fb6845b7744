/*
 * Sends a two-byte command that sets the device's standby time, then waits up to 800 ms for a
 * one-byte acknowledgement. A reply byte of 0x41 posts that byte and aBTInfo to the caller's
 * Handler once; otherwise handleTimeout posts a timeout message.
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

public class CommandSetBTStandByTime extends BTCommands {

	protected final static String TAG = "H&L-BaseLib-BlueTooth";
	protected final static boolean D = true;

	protected Handler mCallBackHandler = null;// Caller's callback handler

	protected int iDataLength = 0;
	protected byte[] byteData = null;
	protected byte[] byteCmd = null;

	/**
	 * Private, so the command cannot be built without a standby time.
	 */
	@SuppressWarnings("unused")
	private CommandSetBTStandByTime()
	{		
	}
	
	/**
	 * set standByTime minutes
	 * @param standByTime the standby time of the device
	 */
	public CommandSetBTStandByTime(byte standByTime)
	{
		BTCommand cmd = new BTCommand();
		
		byteCmd = new byte[2];
		
		// '@' followed by the standby time
		byteCmd[0] = (byte)0x40;
		byteCmd[1] = standByTime;
		Log.i(TAG ,  "CommandSetBTStandByTime cmd = " + BPRawDataParser.getHex(byteCmd, byteCmd.length));	
		cmd.setCommandString( byteCmd );

		addCommand(cmd);

		setTimeout(800);
		
		// initail return data buffer
		initData();
	}

	private void initData()
	{
		iDataLength = 0;
		
		// With a single byte of capacity only the first reply byte is judged. If it is not 0x41,
		// every later byte is dropped and only the timeout can finish the command.
		byteData = new byte[1];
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

		if( (byteData[iDataLength - 1] == (byte) 0x41) )
		{
			if (bFinished)
				return;
			else
			{
				if (mCallBackHandler != null)
				{
					// The Data array posted here always has length 1.
					Message aMessage = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_SET_BT_STANDBY_TIME, 1, -1);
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
				Message aMessage = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_SET_BT_STANDBY_TIME_TIMEOUT, 1, -1);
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
