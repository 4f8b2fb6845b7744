/*
 * Drives a two-command exchange that fetches the device's latest record: "BT:9", then after an
 * 1800 ms delay "BT:" plus a zone, all under a 5000 ms timeout. getData collects reply bytes one
 * at a time into a 2100-byte buffer. Once the buffer holds more than 287 bytes and ends with F7
 * F8, it posts a trimmed copy and aBTInfo to the caller's Handler at most once and sets bFinished.
 * Otherwise handleTimeout posts a timeout message. The static helpers turn the posted bytes into a
 * header and then into the newest BP or BG record.
 */
package com.norvefen.android.bt.command;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fromtw.android.tools.ByteUtils;
import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.tools.DataFormatException;
import com.norvefen.tools.HeadDataParser;
import com.norvefen.tools.bg.BGHeader;
import com.norvefen.tools.bg.BGRawDataParser;
import com.norvefen.tools.bg.BGValues;
import com.norvefen.tools.bp.BPHeader;
import com.norvefen.tools.bp.BPRawDataParser;
import com.norvefen.tools.bp.BPValues;

import java.util.Arrays;

public class CommandGetDeviceLatestRecord extends BTCommands {

	protected final static String TAG = "H&L-BaseLib-BlueTooth";
	protected final static boolean D = true;

	protected Handler mCallBackHandler = null;// Caller's callback handler

	protected boolean bRun = false;
	protected int iDataLength = 0;
	protected byte[] byteData = null;
	
	private boolean bAutoFetchDataAccrodingToDeviceCurrentUser = false;
	

	public CommandGetDeviceLatestRecord(String timeZone)
	{
		BTCommand cmd = new BTCommand();
		cmd.setCommandString("BT:9".getBytes());
		cmd.setDelayTime(1800);

		addCommand(cmd);
		
		cmd = new BTCommand();
		cmd.setCommandString(("BT:" + timeZone).getBytes());
		addCommand(cmd);
		
		setTimeout(5000);
		
		// initail return data buffer
		initData();
	}
	
	public CommandGetDeviceLatestRecord()
	{
		this("0");
	}
	
	/**
	 * Rewrites only the bytes of the second command the constructor built, so it must run before
	 * the list is sent. The "BT:9" command and the timeout stay as built.
	 */
	public void setUserZone(String timeZone)
	{
		BTCommand cmd = getCommandList().get(1);
		cmd.setCommandString(("BT:" + timeZone).getBytes());
	}
	
	private void initData()
	{
		bRun = false;
		iDataLength = 0;
		
		byteData = new byte[2100];
	}
	
	@Override
	public boolean isDataTransferingCompleted()
	{
		return bFinished;
	}

	/**
	 * Returns the header's current user only when the parsed header is a BPHeader; a BGHeader or
	 * any other result, including null, gives 0.
	 */
	private int getDeviceCurrentUser(byte[] data)
	{
		int iCurrentUser = 0;
		
		Object aRawData = parseHeaderHexData(data);
		if( aRawData instanceof BPHeader )
		{
			int iUSER = ((BPHeader)aRawData).getCurrentUser();
			iCurrentUser = iUSER;
		}
		
		return iCurrentUser;
	}
	
	public void setFectDataAccordingToDeviceCurrentUser(boolean b)
	{
		bAutoFetchDataAccrodingToDeviceCurrentUser = b;
	}
	
	public boolean getFectDataAccordingToDeviceCurrentUser()
	{
		return bAutoFetchDataAccrodingToDeviceCurrentUser;
	}
	
	@Override
	public void getData(int c)
	{
	    // The counter rises even for dropped bytes, so after 2100 bytes every further byte returns
	    // here and the end-marker check below is never reached again.
	    iDataLength++;
		if (iDataLength > byteData.length)
		{
			return;
		}

		byteData[iDataLength - 1] = (byte) c;
		
		// first auto fetch user data
		if( bAutoFetchDataAccrodingToDeviceCurrentUser )
		{
			// At exactly the 30th byte the header is parsed once from what has arrived so far,
			// while the reply is still streaming.
			if( iDataLength == 30 )
			{
				int iCurrentUser = getDeviceCurrentUser(byteData);
				
				// Drops the old zone command and appends the new one, so with the two commands
				// from the constructor it again sits at index 1.
				aCommandList.remove(1);
				
				BTCommand cmd = new BTCommand();
				cmd.setCommandString(("BT:" + iCurrentUser).getBytes());
				
				addCommand(cmd);
			}
		}

		// Requiring more than 287 bytes means an F7 F8 pair inside the first 287 bytes is ignored;
		// a pair at bytes 287 and 288 is the earliest that ends the reply.
		if (iDataLength > 287)
		{
			if( (byteData[iDataLength - 1] == (byte) 0xF8) && (byteData[iDataLength - 2] == (byte) 0xF7) )
			{
				// bFinished is shared with handleTimeout, so at most one of the two messages is
				// ever posted.
				if (bFinished)
					return;
				else
				{
					if (mCallBackHandler != null)
					{
						Message aMessage = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_LATEST_RECORD_FETCHED, 1, -1);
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

	@Override
	public void setCallBackHandler(Handler hand)
	{
		mCallBackHandler = hand;
	}
	
	/**
	 * Returns the last entry of the parsed record list, or null when the header is neither BP nor
	 * BG, parsing fails or there are no BP records.
	 */
	public static Object getLatestRecords(Object aRawData, byte[] byteData)
	{
		Object aObject = null;
		
		if( aRawData instanceof BPHeader )
		{
			// 取得原始資料值
			BPValues aBPValues = null;
			
			BPRawDataParser aBPRawDataParser = BPRawDataParser.getInstance();
			try
			{
				// BP values start at offset 40, and the second argument comes from this array's
				// length, so the result depends on passing the trimmed Data bytes.
				byte[] values = ByteUtils.subbytes(byteData, 40, byteData.length - 8);
				aBPValues = aBPRawDataParser.parseValuesHexData((BPHeader)aRawData , values);
			}
			catch (DataFormatException e)
			{
				aBPValues = null;
				Log.e(TAG , e.getErrorMessage());
			}
			
			// 完成後建立物件
			if( (aBPValues != null) && (aBPValues.getRecordList() != null) && (aBPValues.getRecordList().size() > 0) )
			{
				aObject = aBPValues.getRecordList().get(aBPValues.getRecordList().size() - 1 );
			}
		}
		else if ( aRawData instanceof BGHeader )
		{
			// 取得原始資料值
			BGValues aBGValues = null;
			
			BGRawDataParser aBGRawDataParser = BGRawDataParser.getInstance();
			try
			{
				// The BG range grows by 6 per record: for 3 records the second argument is 6*3+40
				// = 58.
				byte[] values = ByteUtils.subbytes(byteData, 40, 6 * ((BGHeader)aRawData).getRecords() + 40 );
				aBGValues = aBGRawDataParser.parseValuesHexData( (BGHeader)aRawData , values );
			}
			catch (DataFormatException e)
			{
				aBGValues = null;
				Log.e(TAG, e.getErrorMessage());
			}
			
			// 完成後建立物件
			if( aBGValues != null )
			{
				if( aBGValues.getRecordList().size() > 0 )
				{
					aObject = aBGValues.getRecordList().get( aBGValues.getRecordList().size() - 1 );
				}
			}
		}
		
		return aObject;
	}
	
	/**
	 * Hands the bytes selected by arguments 8 and 24 to the shared header parser; callers then
	 * test the result for BPHeader or BGHeader.
	 */
	public static Object parseHeaderHexData(byte[] data)
	{
		HeadDataParser aHeadDataParser = HeadDataParser.getInstance();
		return aHeadDataParser.parseHeaderHexData(ByteUtils.subbytes(data, 8, 24));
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
				Message aMessage = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_LATEST_RECORD_FETCHED_TIMEOUT, 1, -1);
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
