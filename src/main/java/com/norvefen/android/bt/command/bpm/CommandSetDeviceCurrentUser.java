/*
 * Sets the monitor's current user. The constructor builds the two-byte command 0xA5 followed by a
 * user code, and getData waits for an 0xA6 reply, then posts
 * MESSAGE_STATUS_DEVICE_SET_CURRENT_USER with the requested user as arg1. If no reply arrives,
 * handleTimeout posts the timeout message instead. Either path sets bFinished, so only one report
 * is sent.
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

public class CommandSetDeviceCurrentUser extends BTCommands {
	protected static final String TAG = "H&L-BaseLib-BlueTooth";
	protected static final boolean D = true;
	
	protected Handler mCallBackHandler = null;
	protected int iDataLength = 0;
	protected byte[] byteData = null;
	protected byte[] byteCmd = null;
	protected int iCurrentUser = 0;
	
	@SuppressWarnings("unused")
	private CommandSetDeviceCurrentUser() {
		super();
		
	}
	
	public CommandSetDeviceCurrentUser(int iUser) {
		super();
		BTCommand aBTCommand1 = new BTCommand();
		
		//初始命令
		byteCmd = new byte[2];
		byteCmd[0] = (byte)0xA5;// A5
		
		iCurrentUser = iUser;
		
		// Users 0, 1 and 2 map to 0x04, 0x08 and 0x0C; any other value leaves the second byte at
		// zero.
		if(iCurrentUser == 0)
			byteCmd[1] = 0x04;
		else if(iCurrentUser == 1)
			byteCmd[1] = 0x08;
		else if(iCurrentUser == 2)
			byteCmd[1] = 0x0C;
		
		if(D) Log.i(TAG, "CommandSetDeviceCurrentUser cmd = " + BPRawDataParser.getHex(byteCmd, byteCmd.length));		

		
		aBTCommand1.setCommandString(byteCmd);
		
		this.addCommand(aBTCommand1);
		
		setTimeout(1200);//設定命令執行時間(毫秒)
		
		initData();
	}
	
	private void initData(){
		iDataLength = 0;
		// Up to two reply bytes are examined, and either can be the 0xA6 acknowledgement.
		byteData = new byte[2];
	}
		
	@Override
	public void setCallBackHandler(Handler aCallBackHandler){
		this.mCallBackHandler = aCallBackHandler;
	}
	
	@Override
	public void getData(int i) {
		iDataLength++;
		// Bytes past the second are counted but dropped.
		if(iDataLength > byteData.length) return ;
		byteData[iDataLength - 1]  = (byte)i;
		if(!bFinished && byteData[iDataLength - 1] == (byte)0xA6){
			if(mCallBackHandler != null){
				// arg1 echoes the requested user, not a value read from the reply.
				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_SET_CURRENT_USER, iCurrentUser, -1);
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
				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_SET_CURRENT_USER_TIMEOUT, 1, -1);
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
