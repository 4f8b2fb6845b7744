/*
 * Asks the device for its firmware version with "BT:V" and a 1500 ms timeout, buffering up to 20
 * reply bytes. When at least 10 bytes have arrived and the last two are 0x42, 0x54, it posts the
 * received bytes and aBTInfo once. Otherwise handleTimeout posts a timeout message.
 * parseValuesHexData turns the posted bytes into a FirmwareVersion.
 */
package com.norvefen.android.bt.command;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.tools.FirmwareVersion;

import java.util.Arrays;

public class CommandGetVersion extends BTCommands {

	protected final static String TAG = "H&L-BaseLib-BlueTooth";
	protected final static boolean D = true;

	protected Handler mCallBackHandler = null;// Caller's callback handler

	protected int iDataLength = 0;
	/**
	 * The constructor replaces this through initData, so the initial array is never filled.
	 */
	protected byte[] byteData = new byte[20];

	public CommandGetVersion()
	{
		BTCommand cmd = new BTCommand();
		cmd.setCommandString("BT:V".getBytes());

		addCommand(cmd);

		setTimeout(1500);
		
		// initail return data buffer
		initData();
	}

	private void initData()
	{
		iDataLength = 0;
		
		byteData = new byte[20];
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
		// Only the first 20 bytes are kept. If the end marker has not arrived by then, later bytes
		// are dropped and the command ends through handleTimeout.
		if (iDataLength > byteData.length)
		{
			return;
		}

		byteData[iDataLength - 1] = (byte) c;

		if (iDataLength >= 10)
		{
			if( (byteData[iDataLength - 1] == (byte) 0x54) && (byteData[iDataLength - 2] == (byte) 0x42) )
			{
				if (bFinished)
					return;
				else
				{
					if (mCallBackHandler != null)
					{
						Message aMessage = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_FIRMWARE_FETCHED, 1, -1);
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
	}

	/**
	 * Decodes every byte, end marker included, with the platform default charset, so callers
	 * should pass the trimmed Data array.
	 */
	public static FirmwareVersion parseValuesHexData(byte[] byteData)
	{
		FirmwareVersion aFirmwareVersion = new FirmwareVersion();
		aFirmwareVersion.setVersionInfo( new String(byteData) );
		return aFirmwareVersion;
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
				Message aMessage = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_FIRMWARE_FETCHED_TIMEOUT, 1, -1);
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
