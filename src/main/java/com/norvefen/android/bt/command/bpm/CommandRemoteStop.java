/*
 * Sends the single byte 0xA3 and waits for a one-byte acknowledgement. A reply of 0x57 posts
 * MESSAGE_STATUS_DEVICE_REMOTE_STOP and ends the command; otherwise handleTimeout posts a timeout
 * message. CommandRemoteStarting.handleException also reads this command's first queued bytes to
 * write them to the link.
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

public class CommandRemoteStop extends BTCommands {
	protected static final String TAG = "H&L-BaseLib-BlueTooth";
	protected static final boolean D = true;
	
	protected Handler mCallBackHandler = null;
	protected int iDataLength = 0;
	protected byte[] byteData = null;
	protected byte[] byteCmd = null;
	
	public CommandRemoteStop() {
		super();
		BTCommand aBTCommand1 = new BTCommand();
		
		//初始命令
		byteCmd = new byte[1];
		byteCmd[0] = (byte)0xA3;// A3
		
		if(D) Log.i(TAG, "CommandRemoteStarting cmd = " + BPRawDataParser.getHex(byteCmd, byteCmd.length));		

		
		aBTCommand1.setCommandString(byteCmd);
		
		this.addCommand(aBTCommand1);
		
		setTimeout(1200);//設定命令執行時間(毫秒)
		
		initData();
	}
	
	private void initData(){
		iDataLength = 0;
		// Only one reply byte is kept.
		byteData = new byte[1];
	}
	
	@Override
	public void setCallBackHandler(Handler aCallBackHandler){
		this.mCallBackHandler = aCallBackHandler;
	}
	
	@Override
	public void getData(int i) {
		// The count keeps rising past the buffer, so later bytes are dropped. If the first byte is
		// not 0x57, no later byte can finish the command, and only the timeout ends it.
		iDataLength++;
		if(iDataLength > byteData.length) return ;
		byteData[iDataLength - 1]  = (byte)i;
		if(!bFinished && byteData[iDataLength - 1] == (byte)0x57){
			// The callback is optional here and in handleTimeout.
			if(mCallBackHandler != null){
				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STOP, 1, -1);
				Bundle bundle = new Bundle();			
			    bundle.putByteArray("Data", Arrays.copyOf(byteData,iDataLength));	
			    bundle.putParcelable("BTInfo", aBTInfo);
				msg.setData(bundle);				
				mCallBackHandler.sendMessage(msg);
			}
			// Set even without a handler, so handleTimeout will not send a second report.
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
				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STOP_TIMEOUT, 1, -1);
				Bundle bundle = new Bundle();			
			    bundle.putParcelable("BTInfo", aBTInfo);
				msg.setData(bundle);				
				mCallBackHandler.sendMessage(msg);
			}
		    bFinished = true;
		}
	}


	/**
	 * Exceptions are ignored; the command ends only by the acknowledgement or the timeout.
	 */
	@Override
	public void handleException(Object exceptionObject) {
		
	}


}
