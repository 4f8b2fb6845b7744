/*
 * Sends a time reservation for one of three slots to the monitor. The constructor checks the slot
 * and an HHMM time string, then builds the five-byte command 0xAA, 0x01, slot, hour, minute.
 * getData waits for a 0x5A acknowledgement among the first two reply bytes and posts
 * MESSAGE_STATUS_DEVICE_TIME_RESERVATION with the slot as arg1. If no acknowledgement comes,
 * handleTimeout reports a timeout, and either path sets bFinished so only one report is sent.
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
import java.util.Calendar;

public class CommandTimeReservation extends BTCommands {
	protected static final String TAG = "H&L-BaseLib-BlueTooth";
	protected static final boolean D = true;
	
	protected Handler mCallBackHandler = null;
	protected int iDataLength = 0;
	protected byte[] byteData = null;
	protected byte[] byteCmd = null;
	private int iTimeZone = 0;
	
	@SuppressWarnings("unused")
	private CommandTimeReservation() {
		super();
		
	}
	
	public CommandTimeReservation(int tx, String time) throws ReservationFormatException {
		super();
		
		// Rejects a slot outside 1 to 3 and the time "0000". A null time throws
		// NullPointerException. A string shorter than four characters, or one without digits in
		// those places, fails below with a runtime exception instead.
		if(time.equals("0000") || (tx > 3) ||(tx < 1) ) {
			this.bFinished = true;
			throw new ReservationFormatException();
		}
		
		iTimeZone = tx;
		
		BTCommand aBTCommand1 = new BTCommand();		
		//初始命令
		byteCmd = new byte[5];
		byteCmd[0] = (byte)0xAA;// AA
		
		Calendar mCalederlnstance = Calendar.getInstance();
		
		// Hour and minute are parsed as decimal and stored as plain binary: slot 2 with "0730"
		// gives AA 01 02 07 1E.
		byteCmd[1] = 1;
		byteCmd[2] = (byte)(tx & 0x03);	
		byteCmd[3] = (byte)Integer.parseInt(time.substring(0, 2));
		byteCmd[4] = (byte)Integer.parseInt(time.substring(2, 4));

		if(D) Log.i(TAG, "CommandRemoteStarting cmd = " + BPRawDataParser.getHex(byteCmd, byteCmd.length));		

		
		aBTCommand1.setCommandString(byteCmd);		
		this.addCommand(aBTCommand1);
			
		
		setTimeout(3000);//設定命令執行時間(毫秒)
		
		initData();
	}
	
	private void initData(){
		iDataLength = 0;
		byteData = new byte[2];
	}
	
	@Override
	public void setCallBackHandler(Handler aCallBackHandler){
		this.mCallBackHandler = aCallBackHandler;
	}
	
	@Override
	public void getData(int i) {
		iDataLength++;
		// Only the first two reply bytes are examined; later ones are counted and dropped.
		if(iDataLength > byteData.length) return ;
		byteData[iDataLength - 1]  = (byte)i;
		if(!bFinished && byteData[iDataLength - 1] == (byte)0x5A){
			if(mCallBackHandler != null){
				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_TIME_RESERVATION, iTimeZone, -1);
				Bundle bundle = new Bundle();			
			    bundle.putByteArray("Data", Arrays.copyOf(byteData,iDataLength));	
			    bundle.putParcelable("BTInfo", aBTInfo);
				msg.setData(bundle);				
				mCallBackHandler.sendMessage(msg);
			}
			bFinished = true;
		}
	}

	@Override
	public boolean isDataTransferingCompleted() {
		return this.bFinished;
	}

	@Override
	public void setBTInfo(BTInfo aBTInfo) {
		this.aBTInfo = aBTInfo;
	}
	@Override
	public BTInfo getBTInfo() {
		return this.aBTInfo;
	}

	@Override
	public void handleTimeout() {
		if(!bFinished){
			if(mCallBackHandler != null){
				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_TIME_RESERVATION_TIMEOUT, 1, -1);
				Bundle bundle = new Bundle();			
			    bundle.putParcelable("BTInfo", aBTInfo);
				msg.setData(bundle);				
				mCallBackHandler.sendMessage(msg);
			}
		    bFinished = true;
		}
	}

	@Override
	public void handleException(Object exceptionObject) {

	}

}
