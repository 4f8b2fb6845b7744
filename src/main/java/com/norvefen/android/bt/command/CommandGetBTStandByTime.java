/*
 * Sends the single byte 0x43 with an 800 ms timeout and reads a two-byte reply through getData.
 * When the second byte arrives and the first was 0x44, both bytes and the BTInfo go to the
 * callback handler as MESSAGE_STATUS_DEVICE_GET_BT_STANDBY_TIME. getBTStandByTime can then take
 * the value from that reply. If no matching reply finishes the command first, handleTimeout sends
 * the timeout code instead. bFinished stops any second report.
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

public class CommandGetBTStandByTime extends BTCommands
{
	protected static final boolean D = true;
	protected static final String TAG = "H&L-BaseLib-BlueTooth";

	protected Handler mCallBackHandler = null;

	protected int iDataLength = 0;

	protected byte[] byteData = null;
	protected byte[] byteCmd = null;

	public CommandGetBTStandByTime()
	{
		BTCommand btCommand = new BTCommand();

		byteCmd = new byte[1];
		byteCmd[0] = (byte) 0x43;
		if (D)
		{
			Log.i(TAG, "CommandGetBTStandByTime cmd = " + BPRawDataParser.getHex(byteCmd, byteCmd.length));
		}

		btCommand.setCommandString(byteCmd);
		addCommand(btCommand);
		setTimeout(800);
		initData();
	}

	private void initData()
	{
		iDataLength = 0;
		// Room for the reply header and one value byte; any further bytes are dropped by the
		// bounds check in getData.
		byteData = new byte[2];
	}


	@Override
	public void setCallBackHandler(Handler handler)
	{
		mCallBackHandler = handler;
	}
	
	// Header 1
	// Command 1
	@Override
	public void getData(int data)
	{

		iDataLength++;
		if (iDataLength > byteData.length)
		{
			return;
		}
		byteData[iDataLength - 1] = (byte) data;

		if (D)
		{
			Log.i(TAG, "CommandGetVersion length=" + iDataLength + "," + "data=" + data);
		}

		if (!bFinished)
		{
			// Tests the previous byte, so the header has to be the first byte received. If it is
			// not, the buffer fills without a match and only the timeout can end the command.
			if (iDataLength > 1
				&& (byteData[iDataLength - 2] == (byte) 0x44))
			{// 長度正確，而且為回應標頭
				if (mCallBackHandler != null)
				{
					Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_GET_BT_STANDBY_TIME,1, -1);
					
					Bundle bundle = new Bundle();
					bundle.putByteArray(BlueToothGlobal.BUNDLE_KEY_DATA,
					Arrays.copyOf(byteData, iDataLength));

					// 然後加入藍芽資訊，讓資料可以回復
					bundle.putParcelable(BlueToothGlobal.BUNDLE_KEY_BLUETOOTH_INFO, aBTInfo);

					msg.setData(bundle);
					mCallBackHandler.sendMessage(msg);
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
	public void setBTInfo(BTInfo info)
	{
		aBTInfo = info;
	}


	@Override
	public BTInfo getBTInfo()
	{
		return aBTInfo;
	}

	
	/**
	 * BT standby 時間
	 */
	public static int getBTStandByTime(byte[] data)
	{
		// Keeps the low four bits of the second byte, so 0x25 gives 5. An array shorter than two
		// bytes throws ArrayIndexOutOfBoundsException.
		return data[1] & 0xF;
	}

	@Override
	public void handleTimeout()
	{
		// Without a handler nothing is sent, but the command is still marked finished, so a late
		// reply will not be reported.
		if (!bFinished)
		{
			if (mCallBackHandler != null)
			{
				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_GET_BT_STANDBY_TIME_TIMEOUT, 1, -1);
				Bundle bundle = new Bundle();

				// 然後加入藍芽資訊，讓資料可以回復
				bundle.putParcelable(BlueToothGlobal.BUNDLE_KEY_BLUETOOTH_INFO, aBTInfo);
				msg.setData(bundle);
				mCallBackHandler.sendMessage(msg);
			}
			bFinished = true;
		}
	}

	@Override
	public void handleException(Object data)
	{
	}

}
