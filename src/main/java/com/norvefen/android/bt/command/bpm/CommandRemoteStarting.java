/*
 * Drives a remote-start session with a blood-pressure monitor. The constructor queues the single
 * byte 0xA0, and getData then takes the device's reply one byte at a time. A first byte of 0x50
 * reports the start. Later bytes are grouped into frames whose header byte (0x53, 0x54, 0x55,
 * 0x56, 0x57 or 0x67) sets iCommandStatus, which persists across calls until the frame rolls over.
 * Each recognised event is posted to the callback Handler with the BTInfo in its Bundle, and
 * terminal frames set bFinished so later bytes are dropped. getBPRecord is a static decoder for a
 * record array of at least ten bytes.
 */
package com.norvefen.android.bt.command.bpm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fromtw.android.tools.HexToInteger;
import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothChatService;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.android.bt.command.BTCommand;
import com.norvefen.android.bt.command.BTCommands;
import com.norvefen.tools.bp.BPRawDataParser;
import com.norvefen.tools.bp.BPRecord;

import java.util.Arrays;
import java.util.Calendar;

public class CommandRemoteStarting extends BTCommands {
	protected static final String TAG = "H&L-BaseLib-BlueTooth";
	protected static final boolean D = true;
	
	/**
	 * Must be set before any byte arrives or a timeout fires, because getData and handleTimeout
	 * use it without a null check.
	 */
	protected Handler mCallBackHandler = null;
	/**
	 * Count of bytes received; only the first is kept in byteData, and later ones feed the frame
	 * logic.
	 */
	protected int iDataLength = 0;
	protected byte[] byteData = null;
	/**
	 * Position within the current frame after its increment; it goes back to 1 when a frame
	 * exceeds its length.
	 */
	protected int iRealTimeDataLength = 0;
	/**
	 * Holds one frame: up to 3 bytes for most headers and 10 for a 0x55 frame, which sets the
	 * array size.
	 */
	protected byte[] byteRealTimeData = null;
	/**
	 * Pressure built from a 0x54 frame: hundreds from its second byte, the rest from its third.
	 */
	protected int iRealTimeValue = 0;
	protected byte[] byteCmd = null;
	protected int iUserZone = 0;
	protected int iCommandStatus = 0;
	private boolean bReturnRealTimeMeasurementData = true;
	
	/**
	 * These numbers are labels that read like the header hex digits, not the byte values: header
	 * 0x53 is 83, while COMMAND_STATUS_53 is 53.
	 */
	public static final int COMMAND_STATUS_ZERO = 0;
	public static final int COMMAND_STATUS_67 = 67;
	public static final int COMMAND_STATUS_52 = 52;
	public static final int COMMAND_STATUS_53 = 53;
	public static final int COMMAND_STATUS_54 = 54;
	public static final int COMMAND_STATUS_55 = 55;

	public static final int COMMAND_STATUS_56 = 56;
	public static final int COMMAND_STATUS_57 = 57;
	
	/**
	 * STATUS_SKIP suppresses the real-time message for the current 0x54 frame; it returns to
	 * STATUS_NORMAL at the next frame rollover.
	 */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_SKIP = 1;
	
	protected int iStatus = STATUS_NORMAL;
	
	
	public CommandRemoteStarting() {
		super();
		BTCommand aBTCommand1 = new BTCommand();
		
		//初始命令
		byteCmd = new byte[1];
		byteCmd[0] = (byte)0xA0;// A0
		
		if(D) Log.i(TAG, "CommandRemoteStarting cmd = " + BPRawDataParser.getHex(byteCmd, byteCmd.length));		

		
		aBTCommand1.setCommandString(byteCmd);
		
		this.addCommand(aBTCommand1);
		
		setTimeout(0);//設定命令執行時間(毫秒)
		
		initData();
	}
	
	/**
	 * Resets the counters and allocates a one-byte start buffer and a ten-byte frame buffer.
	 */
	private void initData(){
		iDataLength = 0;
		iRealTimeDataLength = 0;
		byteData = new byte[1];
		byteRealTimeData = new byte[10];
		iRealTimeValue = 0;
	}
	
	@Override
	public void setCallBackHandler(Handler aCallBackHandler){
		this.mCallBackHandler = aCallBackHandler;
	}
	
	@Override
	public void getData(int i) {
		
		// Once a terminal event is posted, every byte is dropped. Otherwise the count rises, and
		// bytes after the first are ignored unless the first was 0x50.
		if(bFinished) return;
		else if(++iDataLength > 1 && byteData[0] != 0x50) return;
		
		if(iDataLength > 1){
			
			iRealTimeDataLength++;
			// Frame rollover: a non-0x55 frame holds at most 3 bytes and a 0x55 frame holds 10.
			// The next byte starts a new frame at position 1 with status and skip flag cleared,
			// and is then read as the new header below. For example, after header 0x54 and two
			// data bytes, the next byte in the stream becomes a header.
			if(iCommandStatus != COMMAND_STATUS_55 && iRealTimeDataLength > 3){
				iRealTimeDataLength = 1;
				iRealTimeValue = 0;
				iCommandStatus = COMMAND_STATUS_ZERO;
				iStatus = STATUS_NORMAL;
			}else if(iCommandStatus == COMMAND_STATUS_55 && iRealTimeDataLength > 10){
				iRealTimeDataLength = 1;
				iRealTimeValue = 0;
				iCommandStatus = COMMAND_STATUS_ZERO;
				iStatus = STATUS_NORMAL;
			}
			byteRealTimeData[iRealTimeDataLength - 1]  = (byte)i;
			
			// Real-time frame: byte 2 gives the hundreds and byte 3 the remainder, each by parsing
			// the helper's string form of the byte as a decimal number. A byte 2 above 3, or a
			// string that is not a number, marks the frame skipped.
			if(iCommandStatus == COMMAND_STATUS_54){
				if(iRealTimeDataLength == 2 && (byteRealTimeData[iRealTimeDataLength - 1] & 0xff) > 3){
					iStatus = STATUS_SKIP;
				}else if(iRealTimeDataLength == 2){
					try {
						iRealTimeValue = Integer.parseInt(HexToInteger.getHexToString(byteRealTimeData[iRealTimeDataLength - 1])) * 100;
					} catch (NumberFormatException e) {
						Log.e(TAG, "not integer", e);
						iStatus = STATUS_SKIP;
					}
					
				}
				if(iRealTimeDataLength == 3){
					try {
						iRealTimeValue += Integer.parseInt(HexToInteger.getHexToString(byteRealTimeData[iRealTimeDataLength - 1]));
					} catch (NumberFormatException e) {
						Log.e(TAG, "not integer", e);
						iStatus = STATUS_SKIP;
					}
				}
				
				// Posts the pressure only once the frame is complete and nothing was skipped.
				if(iRealTimeDataLength == 3 && iStatus == STATUS_NORMAL)
				{
					Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_REALTIME_MEASUREMENT_DATA, 1, -1);
					Bundle bundle = new Bundle();			
				    bundle.putInt("Data", iRealTimeValue);	
				    bundle.putParcelable("BTInfo", aBTInfo);
					msg.setData(bundle);	
					mCallBackHandler.sendMessage(msg);
				}
				
			}
			
			// Final-data frame: after all 10 bytes, a copy of the frame is posted, 0xAB is written
			// back while the link is connected, and the session ends.
			if(iCommandStatus == COMMAND_STATUS_55 && iRealTimeDataLength == 10){
				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_FINAL_DATA, 1, -1);
				Bundle bundle = new Bundle();			
			    bundle.putByteArray("Data", Arrays.copyOf(byteRealTimeData,iRealTimeDataLength));	
			    bundle.putParcelable("BTInfo", aBTInfo);
				msg.setData(bundle);				
				mCallBackHandler.sendMessage(msg);
				if(aBTChat != null && aBTChat.getState() == BlueToothChatService.STATE_CONNECTED)
				{
					byte[] b = new byte[1];
					b[0] = (byte)0xAB;
		        	aBTChat.write(b);
				}
				
				bFinished = true;
			}
			// Failure frame: the second byte goes out as arg1, as a signed byte widened to int,
			// and the session ends.
			if(iCommandStatus == COMMAND_STATUS_56 && iRealTimeDataLength == 2){

				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_FAIL, byteRealTimeData[1], -1);
				Bundle bundle = new Bundle();			
			    bundle.putByteArray("Data", Arrays.copyOf(byteRealTimeData,iRealTimeDataLength));	
			    bundle.putParcelable("BTInfo", aBTInfo);
				msg.setData(bundle);				
				mCallBackHandler.sendMessage(msg);
				
				bFinished = true;
			}
			// Header byte: 0x53, 0x57 and 0x67 end the session at once. 0x54, 0x55 and 0x56 only
			// set the status, so the branches above read the following bytes on later calls. Any
			// other byte leaves status zero, and the frame is simply counted out to 3 bytes.
			if(iRealTimeDataLength == 1)
			{
				if((byteRealTimeData[iRealTimeDataLength - 1]) == (byte)0x53){
					
					Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_PHYSICAL_STOP, 1, -1);
					Bundle bundle = new Bundle();			
				    bundle.putByteArray("Data", Arrays.copyOf(byteRealTimeData,iRealTimeDataLength));	
				    bundle.putParcelable("BTInfo", aBTInfo);
					msg.setData(bundle);				
					mCallBackHandler.sendMessage(msg);
				
					iCommandStatus = COMMAND_STATUS_53;
					bFinished = true;
				
				}else if((byteRealTimeData[iRealTimeDataLength - 1]) == (byte)0x57){
					
					iCommandStatus = COMMAND_STATUS_57;
					
					Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_APP_STOP, 1, -1);
					Bundle bundle = new Bundle();			
				    bundle.putByteArray("Data", Arrays.copyOf(byteRealTimeData,iRealTimeDataLength));	
				    bundle.putParcelable("BTInfo", aBTInfo);
					msg.setData(bundle);				
					mCallBackHandler.sendMessage(msg);
					
					bFinished = true;
					
				}else if((byteRealTimeData[iRealTimeDataLength - 1]) == (byte)0x67){
					
					iCommandStatus = COMMAND_STATUS_67;
					
					Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_LOW_BATTERY, 1, -1);
					Bundle bundle = new Bundle();			
				    bundle.putByteArray("Data", Arrays.copyOf(byteRealTimeData,iRealTimeDataLength));	
				    bundle.putParcelable("BTInfo", aBTInfo);
					msg.setData(bundle);				
					mCallBackHandler.sendMessage(msg);
					
					bFinished = true;
					
				}else if((byteRealTimeData[iRealTimeDataLength - 1]) == 0x56){
					iCommandStatus = COMMAND_STATUS_56;
				}else if((byteRealTimeData[iRealTimeDataLength - 1]) == 0x54){
					iCommandStatus = COMMAND_STATUS_54;
				}else if((byteRealTimeData[iRealTimeDataLength - 1]) == 0x55){
					iCommandStatus = COMMAND_STATUS_55;
				}else{
					iCommandStatus = COMMAND_STATUS_ZERO;
				}
			}
			
		}
				
		// The first reply byte is reported only when it is 0x50, with iUserZone as arg1; that same
		// value is what lets the frame handling above run.
		if(iDataLength == 1){
			byteData[iDataLength - 1]  = (byte)i;
			
			if(D) Log.i(TAG, "CommandRemoteStarting length=" + iDataLength + ",data=" + i);
			
			if(!bFinished && (byteData[iDataLength - 1]) == 0x50){			
				Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING, iUserZone, -1);
				Bundle bundle = new Bundle();			
			    bundle.putByteArray("Data", Arrays.copyOf(byteData,iDataLength));			
			    bundle.putParcelable("BTInfo", aBTInfo);
				msg.setData(bundle);				
				mCallBackHandler.sendMessage(msg);				
			}
				
		}
		
	}
	
	/**
	 * Returns null when any field is out of range or any step throws, for instance on an array
	 * shorter than ten bytes.
	 */
	public static BPRecord getBPRecord(byte[] data)
	{
		BPRecord aBPRecord = new BPRecord();
		
		try{
			// pressure values are BCD-encoded across bytes 2..4
			String temp = "";
			// Each byte's two hex digits are read as decimal digits, and byte 2 holds both
			// hundreds digits. For example, bytes 0x10, 0x25, 0x80 at positions 2 to 4 give
			// systolic 125 and diastolic 80.
			temp = BPRawDataParser.getHex(data[2]); 
			int Systolic = Integer.parseInt(temp.substring(0, 1)) * 100;
			int Diastolic = Integer.parseInt(temp.substring(1, 2)) * 100;
			temp = BPRawDataParser.getHex(data[3]); 
			Systolic = Systolic + Integer.parseInt(temp.substring(0, 1)) * 10;
			Systolic = Systolic + Integer.parseInt(temp.substring(1, 2));
			temp = BPRawDataParser.getHex(data[4]); 
			Diastolic = Diastolic + Integer.parseInt(temp.substring(0, 1)) * 10;
			Diastolic = Diastolic + Integer.parseInt(temp.substring(1, 2));
			Calendar aCalendar = Calendar.getInstance();
			// The record carries no year, so the phone's current year is used, and it must lie in
			// 2010 to 2050.
			int year = aCalendar.get(Calendar.YEAR);
			int month = (int)data[7]&0xf;
			String smonth = "";
			if(month < 10) smonth = "0" + month;
			else smonth = "" + month;
			int day = (int)data[8]&0x1f;
			String sday = "";
			if(day < 10) sday = "0" + day;
			else sday = ""+day;
			// Hour is the low nibble in 12-hour form, with bit 7 as the afternoon flag: 0x0C gives
			// 0, 0x83 gives 15, and 0x8C stays 12.
			int hour = (0x0F)&(data[9]&0x0f);
			
			if((data[9]&0xff&0x80)==0x00)
			{
				if(hour == 12) hour = 0;
			}
			else if((data[9]&0xff&0x80)==0x80)
			{
				if(hour == 12) hour = 12;
				else hour = 12 + hour;
			}
			// The high nibble of byte 6 is the user; any value other than 1 to 3 becomes -1.
			int userID = (data[6]>>4)&0x0F;
			if(userID == 1) userID = 1;
			else if(userID == 2) userID = 2;
			else if(userID == 3) userID = 3;
			else userID = -1;

			aBPRecord.setDate(""+year+smonth+sday);
			
			String shour = "";
			if(hour < 10) shour = "0" + hour;
			else shour = ""+hour;
			int min = (int)data[1] & 0xff;
			String smin = "";
			if(min < 10) smin = "0" + min;
			else smin = ""+min;
			
			// Bit 0 of byte 6 is the IHB flag. Date, IHB and user are set before validation, but a
			// null return discards the record.
			aBPRecord.setIHB(data[6]&0x01);
			aBPRecord.setUserID(""+userID);
			
			// The limits are inclusive, so hour 24 and minute 60 still pass.
			if(hour < 0 || hour > 24) return null;
			if(min < 0 || min > 60) return null;
			if(year < 2010 || year > 2050) return null;
			if(month < 0 || month > 12) return null;
			if(day < 0 || day > 31 ) return null;
			if((Systolic ) < 70 || (Systolic ) > 250) return null;
			if((Diastolic ) < 40 || (Diastolic ) > 150) return null;
			
			aBPRecord.setTime(shour+":"+smin);
			// Pulse is byte 5 taken as unsigned, unlike the digit-coded pressure bytes.
			aBPRecord.setPulse(data[5] & 0xff);
			aBPRecord.setSystolic(Systolic);
			aBPRecord.setDiastolic(Diastolic);
			return aBPRecord;
		}catch(Exception e){
			return null;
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
		// Posts the timeout only if no terminal frame arrived first, then ends the session.
		if(!bFinished){
			Message msg = mCallBackHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATUS_DEVICE_REMOTE_STARTING_TIMEOUT, 1, -1);
			Bundle bundle = new Bundle();			
		    bundle.putParcelable("BTInfo", aBTInfo);
			msg.setData(bundle);	
			
			mCallBackHandler.sendMessage(msg);
		    bFinished = true;
		}
	}


	@Override
	public void handleException(Object exceptionObject) {
		
		// Only a CommandRemoteStop is acted on: while the link is connected, its first queued
		// command bytes are written straight to the link. Other objects are ignored.
		if(exceptionObject instanceof CommandRemoteStop){
			if(aBTChat != null && aBTChat.getState() == BlueToothChatService.STATE_CONNECTED)
			{
				CommandRemoteStop aCommandRemoteStop = (CommandRemoteStop)exceptionObject;
				BTCommands aBTCommands = (BTCommands)aCommandRemoteStop;
				BTCommand aBTCommand = aBTCommands.getCommandList().get(0);
		    	byte[] b = aBTCommand.getCommandString();
		        aBTChat.write(b);
				
				
			}
		}
		
	}
	

	public void setReturnRealTimeMeasurementData(boolean enabled) {
		this.bReturnRealTimeMeasurementData = enabled;
	}
	


}
