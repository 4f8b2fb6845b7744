/*
 * Requests the device's current measurement with the single byte 0xAC and turns the bytes that
 * follow into a success or failure message. After the constructor queues the request with a 1000
 * ms timeout, getData collects up to nine bytes. The first byte picks the reply kind, and the
 * reply's length decides when it is complete. The result goes to the callback handler with the
 * received bytes under "Data", and getBPRecord can decode those bytes afterwards. The inherited
 * bFinished flag stops getData and handleTimeout from reporting twice.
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
import com.norvefen.tools.bp.BPRecord;

import java.util.Arrays;

public class CommandGetRealTimeRecord extends BTCommands{
	protected static final String TAG = "H&L-BaseLib-BlueTooth";
	protected static final boolean D = true;
	public final static int COMMAND_STATUS_55 = 55;
	public final static int COMMAND_STATUS_56 = 56;
	
	protected Handler mCallBackHandler = null;
	/**
	 * Holds 55 or 56 once the first reply byte is seen, and stays 0 if that byte is anything else;
	 * in that case only the timeout ends the exchange.
	 */
	private int iCommandStatus = 0;
	protected int iDataLength = 0;
	protected byte[] byteData = null;
	protected byte[] byteCmd = null;

	public CommandGetRealTimeRecord() {
		BTCommand aBTCommand = new BTCommand();
		byteCmd = new byte[1];
		
		byteCmd[0] = (byte) 0xAC;
		if (D) Log.i(TAG, "CommandRemoteStarting cmd = " + BPRawDataParser.getHex(byteCmd, byteCmd.length));
		aBTCommand.setCommandString(byteCmd);
		this.addCommand(aBTCommand);
		setTimeout(1000);
		
		initData();
	}
	
	private void initData(){
		iDataLength = 0;
		// Bytes beyond these nine are counted but not stored.
		byteData = new byte[9];
	}

	@Override
	public void setCallBackHandler(Handler theHandler) {
		mCallBackHandler = theHandler;
	}

	@Override
	public void getData(int theData) {
		iDataLength++;
		
		if(iDataLength <= byteData.length){
			byteData[iDataLength - 1] = (byte) theData;
		}else{
			return;			
		}
		
		if(! bFinished){
			// The first byte selects the reply type
			if((byteData[iDataLength - 1] == 0x55) && (iDataLength == 1)){
				iCommandStatus = 55;
			}else if((byteData[iDataLength - 1] == 0x56) && (iDataLength == 1)){
				iCommandStatus = 56;
			}
			// A 0x55 reply is complete at 7 bytes when its second byte, read unsigned, is at most
			// 60, and at 9 bytes otherwise; for example 0x3C (60) finishes on the 7th byte, while
			// 0x3D (61) waits for the 9th.
			if((iCommandStatus == 55) && 
				(((iDataLength == 7) && (((int)byteData[1]&0x00FF) <= 60)) ||
				((iDataLength == 9) && (((int)byteData[1]&0x00FF) > 60)))){
				 if(mCallBackHandler != null) {
					 Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REAL_TIME_RECORD_FETCHED
							 ,1
							 ,-1);
									
					 Bundle bd = new Bundle();
					 bd.putByteArray("Data", Arrays.copyOf(byteData, iDataLength));
					 bd.putParcelable("BTInfo", aBTInfo);
					 msg.setData(bd);
					 mCallBackHandler.sendMessage(msg);
				 }
				 bFinished = true;			
			}else if((iCommandStatus == 56) && ((iDataLength == 2))){
				 if(mCallBackHandler != null) {
					 Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REAL_TIME_RECORD_FAIL
							 ,1
							 ,-1);
							 			
					 Bundle bd = new Bundle();
					 bd.putByteArray("Data", Arrays.copyOf(byteData, iDataLength));
					 bd.putParcelable("BTInfo", aBTInfo);
					 msg.setData(bd);
					 mCallBackHandler.sendMessage(msg);
				 }
				 bFinished = true;					
			}
		}
		
	}
	
	/**
	 * Decoding is delegated to CommandRemoteStarting.getBPRecord, which receives the array
	 * unchanged.
	 */
	public static BPRecord getBPRecord(byte[] theData){
		return CommandRemoteStarting.getBPRecord(theData);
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
		if(!bFinished){
			if(mCallBackHandler != null) {
				final Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REAL_TIME_RECORD_FETCHED_TIMEOUT,1,-1);
		 			Bundle bd = new Bundle();
		 			bd.putParcelable("BTInfo", aBTInfo);
		 			msg.setData(bd);
		 			mCallBackHandler.sendMessage(msg);
			}
			bFinished = true;
		}
	}

}
