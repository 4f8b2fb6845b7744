/*
 * Requests the device's stored records with "BT:9", then after a delay "BT:" plus a user zone. It
 * collects the streamed reply byte by byte into a 2100-byte buffer. At the 25th byte it lines up
 * the header's user flag with iCurrentUser, either by adopting the device's user (auto mode) or by
 * rewriting byte 8 to the requested user. When more than 287 bytes end in F7 F8, it posts a
 * trimmed copy once with arg1 1001. If that never happens, handleTimeout posts message 6. The
 * static helpers parse the posted bytes into a header and full BP or BG values.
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

public class CommandGetDeviceRecords extends BTCommands {

	protected final static String TAG = "H&L-BaseLib-BlueTooth";
	protected final static boolean D = true;

	protected Handler mCallBackHandler = null;// Caller's callback handler

	protected boolean bRun = false;
	protected int iDataLength = 0;
	protected byte[] byteData = null;
	
	private boolean bAutoFetchDataAccrodingToDeviceCurrentUser = false;
	/**
	 * Requested user; when auto mode is off, getData writes this user's flag (0, 16 or 32) into
	 * header byte 8.
	 */
	protected int iCurrentUser = 0;
	

	public CommandGetDeviceRecords(String userZone)
	{
		BTCommand cmd = new BTCommand();
		cmd.setCommandString("BT:9".getBytes());
		cmd.setDelayTime(1800);

		addCommand(cmd);
		
		// Unlike the setters, a non-numeric zone here throws NumberFormatException out of the
		// constructor.
		iCurrentUser = Integer.parseInt(userZone);
		cmd = new BTCommand();
		cmd.setCommandString(("BT:" + userZone).getBytes());
		addCommand(cmd);
		
		setTimeout(5000);
		
		// initail return data buffer
		initData();
	}
	
	public CommandGetDeviceRecords()
	{
		this("0");
	}
	
	/**
	 * Called from getData once the header user is known. A parse failure leaves iCurrentUser
	 * unchanged, and a list without an index 1 only logs a warning.
	 */
	private void setInternalUserZone(String userZone)
	{
		try{
			iCurrentUser = Integer.parseInt(userZone);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			BTCommand cmd = getCommandList().get(1);
			cmd.setCommandString(("BT:" + userZone).getBytes());
		}
		catch( Exception e )
		{
			Log.w(TAG,"this command(CommandGetDeviceRecords) had been used before , please re-allocate a new object and setInternalUserZone must use before aBlueToothDeviceConnection.sendCommand ");
		}
	}
	
	/**
	 * Rebuilds both commands and resets the buffer, so it can follow construction. It uses a 1500
	 * ms delay and a 4000 ms timeout rather than the constructor's 1800 and 5000.
	 */
	public void setUserZone(String userZone)
	{
		try
		{
			iCurrentUser = Integer.parseInt(userZone);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			getCommandList().clear();

			BTCommand cmd = new BTCommand();
			cmd.setCommandString("BT:9".getBytes());
			cmd.setDelayTime(1500);

			addCommand(cmd);
			
			cmd = new BTCommand();
			cmd.setCommandString(("BT:" + userZone).getBytes());
			addCommand(cmd);
			
			setTimeout(4000);
			
			// initail return data buffer
			initData();
		}
		catch( Exception e )
		{
			Log.w(TAG,"this command(CommandGetDeviceRecords) had been used before , please re-allocate a new object and setUserZone must use before aBlueToothDeviceConnection.sendCommand ");
		}
	}
	
	public void setFectDataAccordingToDeviceCurrentUser(boolean b)
	{
		bAutoFetchDataAccrodingToDeviceCurrentUser = b;
	}
	
	public boolean getFectDataAccordingToDeviceCurrentUser()
	{
		return bAutoFetchDataAccrodingToDeviceCurrentUser;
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

	// maps the header's user flag byte (0x00 / 0x10 / 0x20) to user 0 / 1 / 2
	private int getDeviceCurrentUser(byte[] data)
	{
		int iCurrentUser = 0;
		
		// Any flag other than the three mapped values also falls back to user 0.
		if( ( (int)data[8] & 0xFF ) == 0 )
			iCurrentUser = 0;
		else if( ( (int)data[8] & 0xFF ) == 16 )
			iCurrentUser = 1;
		else if( ( (int)data[8] & 0xFF ) == 32 )
			iCurrentUser = 2;
		else
			iCurrentUser = 0;
		
		return iCurrentUser;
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
		
		// make test data comes from device current user
		if ( iDataLength == 25 )
		{
			int iCheckHeaderUserFlag = ( (int)byteData[8] & 0xFF );
			if( (iCheckHeaderUserFlag == 0) || (iCheckHeaderUserFlag == 16) || (iCheckHeaderUserFlag == 32) )
			{
				if( bAutoFetchDataAccrodingToDeviceCurrentUser )
				{
					iCurrentUser = getDeviceCurrentUser(byteData);
					setInternalUserZone("" + iCurrentUser);
				}
				else
				{
					// Forces the header to name the requested user: with iCurrentUser 2 and a
					// device flag of 0, byte 8 becomes 32 before the data is posted. A user
					// outside 0..2 leaves the byte as received.
					if( (this.iCurrentUser == 0))
						byteData[8] = 0;
					else if( (this.iCurrentUser == 1))
						byteData[8] = 16;
					else if( (this.iCurrentUser == 2))
						byteData[8] = 32;
				}
			}
		}

		if (iDataLength > 287)
		{
			if( (byteData[iDataLength - 1] == (byte) 0xF8) && (byteData[iDataLength - 2] == (byte) 0xF7) )
			{
				if (bFinished)
					return;
				else
				{
					if (mCallBackHandler != null)
					{
						Message aMessage = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DATA_FETCHED, 1, -1);
						// The arg1 of 1 passed to obtainMessage is replaced here, so receivers see
						// 1001.
						aMessage.arg1 = 1001;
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
	 * Unlike the latest-record helper, returns the whole parsed BPValues or BGValues. It returns
	 * null on a parse failure or a header of any other type.
	 */
	public static Object parseValuesHexData(Object aRawData, byte[] byteData)
	{
		if( aRawData instanceof BPHeader )
		{
			// 取得原始資料值
			BPValues aBPValues = null;
			
			BPRawDataParser aBPRawDataParser = BPRawDataParser.getInstance();
			try
			{
				// The second argument depends on this array's length, so pass the trimmed Data
				// bytes.
				byte[] values = ByteUtils.subbytes(byteData, 40, byteData.length - 8);
				aBPValues = aBPRawDataParser.parseValuesHexData((BPHeader)aRawData , values);
			}
			catch (DataFormatException e)
			{
				aBPValues = null;
				Log.e(TAG , e.getErrorMessage());
			}
			
			// 完成後傳回物件
			return aBPValues;
		}
		else if ( aRawData instanceof BGHeader )
		{
			// 取得原始資料值
			BGValues aBGValues = null;
			
			BGRawDataParser aBGRawDataParser = BGRawDataParser.getInstance();
			try
			{
				byte[] values = ByteUtils.subbytes(byteData, 40, 6 * ((BGHeader)aRawData).getRecords() + 40 );
				aBGValues = aBGRawDataParser.parseValuesHexData( (BGHeader)aRawData , values );
			}
			catch (DataFormatException e)
			{
				aBGValues = null;
				Log.e(TAG, e.getErrorMessage());
			}
			
			// 完成後傳回物件
			return aBGValues;
		}
		
		return null;
	}
	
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
				// Posts what = 6 carrying aBTInfo only, with no data.
				Message aMessage = mCallBackHandler.obtainMessage(6, 1, -1);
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
