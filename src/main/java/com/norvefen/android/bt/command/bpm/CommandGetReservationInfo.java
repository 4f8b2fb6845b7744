/*
 * Asks the device for its three reservation times with the single byte 0x30 and hands the reply to
 * the callback handler; parseValuesHexData then turns that reply into a ReservationInfo. The
 * constructor queues the request with a 1200 ms timeout, and getData buffers up to twenty bytes.
 * The reply is reported once ten bytes have arrived and the first of them is 0x31. If that never
 * happens, handleTimeout reports a timeout instead.
 */
package com.norvefen.android.bt.command.bpm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.android.bt.command.BTCommand;
import com.norvefen.android.bt.command.BTCommands;
import com.norvefen.tools.bp.BPRawDataParser;
import com.norvefen.tools.bp.ReservationInfo;

import java.util.Arrays;

public class CommandGetReservationInfo extends BTCommands{

	protected static final String TAG = "H&L-BaseLib-BlueTooth";
	protected static final boolean D = true;
	
	protected Handler mCallBackHandler = null;
	protected int iDataLength = 0;
	protected byte[] byteData = null;
	
	
	public CommandGetReservationInfo() {
		BTCommand aBTCommand = new BTCommand();
		byteData = new byte[20];
		
		byte[] mCmd = new byte[1];
		
		mCmd[0] = 0x30;
		
		aBTCommand.setCommandString(mCmd);
		this.addCommand(aBTCommand);
		if (D) Log.i(TAG, "CommandRemoteStarting cmd = " + BPRawDataParser.getHex(mCmd, mCmd.length));
		setTimeout(1200);
		
		initData();
	}


	private void initData(){
		iDataLength = 0;
		byteData = new byte[20];
	}
	
	@Override
	public void setCallBackHandler(Handler theHandler) {
		mCallBackHandler = theHandler;
	}

	@Override
	public void getData(int theData) {
		// Bytes past the twentieth are counted but ignored.
		iDataLength++;
		
		if(iDataLength <= byteData.length){
			byteData[iDataLength - 1] = (byte) theData;
		}else{
			return;			
		}
		
		// The message goes out on the tenth byte, so Data holds exactly ten bytes, which covers
		// indexes 1 to 9 read by parseValuesHexData.
		if(iDataLength >= 10)
		{
			if((! bFinished) && (byteData[0] == 0x31)){
				 if(mCallBackHandler != null) {
					 Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_GET_RESERVATION_INFO, 1 ,-1);
									
					 Bundle bd = new Bundle();
					 bd.putByteArray("Data", Arrays.copyOf(byteData, iDataLength));
					 bd.putParcelable("BTInfo", aBTInfo);
					 msg.setData(bd);
					 mCallBackHandler.sendMessage(msg);
					 // bFinished is set only when a handler is present; without one, the exchange
					 // stays open until handleTimeout closes it.
					 bFinished = true;
				 }
			}	
		}
		
		
	}
	
	/** Parses the three reservation slots as "HHMM" strings, "FFFF" when a slot is off. */
	public static ReservationInfo parseValuesHexData(byte[] theData){
		ReservationInfo aReservationInfo = new ReservationInfo();
		String sTime = "";
		Log.i(TAG,"CommandGetReservationInfo parseValuesHexData byte 1 = " + theData[1] );
		// Each slot is three bytes: an on flag of 0x01, then hour and minute, each padded to two
		// digits; slot 1 with bytes 0x01, 7, 5 gives "0705", and any other flag value gives
		// "FFFF".
		if(theData[1] == 0x01)
		{
			if(theData[2] < 10)
			{
				sTime = sTime + "0" + theData[2];
			}
			else
			{
				sTime = sTime + theData[2];
			}
			
			if(theData[3] < 10)
			{
				sTime = sTime + "0" + theData[3];
			}
			else
			{
				sTime = sTime + theData[3];				
			}
			aReservationInfo.setReservationTime(1, sTime);
		}
		else
		{
			aReservationInfo.setReservationTime(1, "FFFF");
		}
		
		if(theData[4] == 0x01)
		{
			// The string is cleared here because it still holds slot 1's time.
			sTime = "";
			if(theData[5] < 10)
			{
				sTime = sTime + "0" + theData[5];
			}
			else
			{
				sTime = sTime + theData[5];
			}
			
			if(theData[6] < 10)
			{
				sTime = sTime + "0" + theData[6];
			}
			else
			{
				sTime = sTime + theData[6];				
			}
			aReservationInfo.setReservationTime(2, sTime);
		}
		else
		{
			aReservationInfo.setReservationTime(2, "FFFF");
		}
		
		if(theData[7] == 0x01)
		{
			// Cleared again so slot 2's digits are not carried over.
			sTime = "";
			if(theData[8] < 10)
			{
				sTime = sTime + "0" + theData[8];
			}
			else
			{
				sTime = sTime + theData[8];
			}
			
			if(theData[9] < 10)
			{
				sTime = sTime + "0" + theData[9];
			}
			else
			{
				sTime = sTime + theData[9];				
			}
			aReservationInfo.setReservationTime(3, sTime);
		}
		else
		{
			aReservationInfo.setReservationTime(3, "FFFF");
		}
		return aReservationInfo;
	}

	@Override
	public boolean isDataTransferingCompleted() {
		return bFinished;
	}

	@Override
	public void setBTInfo(BTInfo theInfo) {
		aBTInfo = theInfo;
	}

	@Override
	public BTInfo getBTInfo() {
		return aBTInfo;
	}

	@Override
	public void handleException(Object obj) {
		
	}

	@Override
	public void handleTimeout() {
		// Sends nothing if the reply was already reported.
		if(bFinished == false)
		{
			if(mCallBackHandler != null) {
				final Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_GET_RESERVATION_INFO_TIMEOUT,1,-1);
				Bundle bd = new Bundle();
				bd.putParcelable("BTInfo", aBTInfo);
				msg.setData(bd);
				mCallBackHandler.sendMessage(msg);
			}
			bFinished = true;
		}
	}

}
