/*
 * Sends a five-byte request that clears time reservations for one user zone or for all zones, then
 * waits for the device's reply. The constructor builds and queues the request with a 3000 ms
 * timeout. After that, getData receives reply bytes one at a time, and either a 0x5A byte or
 * handleTimeout ends the exchange. Both paths set the inherited bFinished flag, so only the first
 * of them reports to the callback handler.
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

import java.util.Arrays;

public class CommandDeleteReservation extends BTCommands{

	protected static final String TAG = "H&L-BaseLib-BlueTooth";
	protected static final boolean D = true;
	
	protected Handler mCallBackHandler = null;
	protected int iDataLength = 0;
	protected byte[] byteData = null;
	protected byte[] byteCmd = null;
	protected int iUserZone = 0;
	

	/**
	 * Keeps callers from building the command without a zone, so the request bytes are always
	 * filled in.
	 */
	private CommandDeleteReservation() {
	}
	
	public CommandDeleteReservation(int theUserZone) {
		BTCommand aBTCommand = new BTCommand();
		byteCmd = new byte[5];
		
		byteCmd[0] = (byte) 0xAA;
		byteCmd[1] = (byte) 0xFF;
		iUserZone = theUserZone;
		// Zone 0 means all zones
		if(iUserZone == 0)
		{
			byteCmd[2] = (byte) 0xFF;
		}
		else
		{
			// Other zones keep only their low two bits, so zone 3 gives 0x03.
			byteCmd[2] = (byte) ((byte)iUserZone & (byte)0x03);
		}
		byteCmd[3] = (byte) 0x00;
		byteCmd[4] = (byte) 0x00;
		if (D) Log.i(TAG, "CommandRemoteStarting cmd = " + BPRawDataParser.getHex(byteCmd, byteCmd.length));
		aBTCommand.setCommandString(byteCmd);
		this.addCommand(aBTCommand);
		setTimeout(3000);
		
		initData();
	}
	
	private void initData(){
		iDataLength = 0;
		byteData = new byte[2];
	}

	@Override
	public void setCallBackHandler(Handler theHandler) {
		mCallBackHandler = theHandler;
	}

	@Override
	public void getData(int theData) {
		// Every byte is counted, but only the first two are stored; later bytes return here
		// without effect.
		iDataLength++;
		
		if(iDataLength <= byteData.length){
			byteData[iDataLength - 1] = (byte) theData;
		}else{
			return;			
		}
		
		// Any stored byte equal to 0x5A ends the exchange, and arg1 carries the zone that was
		// requested.
		if((! bFinished) && (byteData[iDataLength - 1] == 0x5A)){
		 if(mCallBackHandler != null) {
		 	Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_DELETE_TIME_RESERVATION
		 			,iUserZone
		 			,-1);
		 				
		 	Bundle bd = new Bundle();
		 	// Only the bytes actually received are copied, so a one-byte reply gives a one-element
		 	// array.
		 	bd.putByteArray("Data", Arrays.copyOf(byteData, iDataLength));
		 	bd.putParcelable("BTInfo", aBTInfo);
		 	msg.setData(bd);
		 	mCallBackHandler.sendMessage(msg);
		 }
		 bFinished = true;
		}
		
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
		// A timeout after the reply has been handled sends nothing.
		if(bFinished == false)
		{
			if(mCallBackHandler != null) {
				final Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_DELETE_TIME_RESERVATION_TIMEOUT,1,-1);
				Bundle bd = new Bundle();
				bd.putParcelable("BTInfo", aBTInfo);
				msg.setData(bd);
				mCallBackHandler.sendMessage(msg);
			}
			bFinished = true;
		}
	}

}
