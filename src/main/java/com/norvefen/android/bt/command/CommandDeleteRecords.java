/*
 * Builds a two-byte delete command made of 0xA9 and the user zone, queues it with a 3000 ms
 * timeout, and then takes the device reply one byte at a time through getData. The first stored
 * byte equal to 0x59 ends the exchange. The bytes read so far and the BTInfo then go to the
 * callback handler as MESSAGE_STATUS_DEVICE_USER_DATA_DELETED, with the zone in arg1. If no end
 * byte arrives first, handleTimeout sends the timeout code instead. Once bFinished is set, neither
 * path sends again.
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

public class CommandDeleteRecords extends BTCommands {
	protected static final boolean D = true;
	protected static final String TAG = "H&L-BaseLib-BlueTooth";

	protected Handler mCallBackHandler = null;

	protected int iDataLength = 0;

	protected byte[] byteData = null;
	protected byte[] byteCmd = null;

	protected int iUserZone = 0;

	public CommandDeleteRecords(int userZone) {
		iUserZone = userZone;
		BTCommand btCommand = new BTCommand();

		byteCmd = new byte[2];
		byteCmd[0] = (byte) 0xA9;
		// The cast keeps only the low 8 bits, so zone 257 would be sent as 1.
		byteCmd[1] = (byte) userZone;
		if (D) {
			Log.i(TAG, "CommandRemoteStarting cmd = "
					+ BPRawDataParser.getHex(byteCmd, byteCmd.length));
		}

		btCommand.setCommandString(byteCmd);
		addCommand(btCommand);
		setTimeout(3000);
		initData();
	}

	@SuppressWarnings("unused")
	private CommandDeleteRecords() {

	}

	private void initData() {
		iDataLength = 0;
		byteData = new byte[5];
	}

	@Override
	public void setCallBackHandler(Handler handler) {
		mCallBackHandler = handler;
	}

	@Override
	public void getData(int data)
	{

		// The counter grows before the bounds check, so after five bytes every later byte is
		// dropped. If 0x59 was not among those five, only handleTimeout can finish the command.
		iDataLength++;
		if (iDataLength > byteData.length) {
			return;
		}
		byteData[iDataLength - 1] = (byte) data;
		if (!bFinished) {
			if ((byteData[iDataLength - 1] == (byte) 0x59)) {// 為結束碼
				if (mCallBackHandler != null) {
					Message msg = mCallBackHandler.obtainMessage(
							BlueToothGlobal.MESSAGE_STATUS_DEVICE_USER_DATA_DELETED,
							iUserZone, -1);
					Bundle bundle = new Bundle();
					// The copy is cut to the received count: a reply of 0x00 then 0x59 gives a
					// two-byte array.
					bundle.putByteArray(BlueToothGlobal.BUNDLE_KEY_DATA,
							Arrays.copyOf(byteData, iDataLength));

					// 然後加入藍芽資訊，讓資料可以回復
					bundle.putParcelable(
							BlueToothGlobal.BUNDLE_KEY_BLUETOOTH_INFO, aBTInfo);

					msg.setData(bundle);
					mCallBackHandler.sendMessage(msg);
				}
				// Set even when no handler is attached, so a later timeout stays silent.
				bFinished = true;
			}
		}
	}

	/**
	 * 取得是否資料傳輸完成
	 */
	@Override
	public boolean isDataTransferingCompleted() {
		return bFinished;
	}

	/**
	 * 設定藍芽訊息物件
	 */
	public void setBTInfo(BTInfo info) {
		aBTInfo = info;
	}

	/**
	 * 取得藍芽訊息物件
	 * 
	 * @return BTInfo
	 */
	public BTInfo getBTInfo() {
		return aBTInfo;
	}

	/**
	 * 處理讀取回傳中的Timeout
	 */
	@Override
	public void handleTimeout() {
		if (bFinished)
			return;

		// With no handler nothing is reported. Here arg1 is 1, not the user zone.
		if (mCallBackHandler != null) {
			Message msg = mCallBackHandler.obtainMessage(
					BlueToothGlobal.MESSAGE_STATUS_DEVICE_USER_DATA_DELETED_TIMEOUT,
					1, -1);
			Bundle bundle = new Bundle();

			// 然後加入藍芽資訊，讓資料可以回復
			bundle.putParcelable(BlueToothGlobal.BUNDLE_KEY_BLUETOOTH_INFO,
					aBTInfo);

			msg.setData(bundle);
			mCallBackHandler.sendMessage(msg);
		}
		bFinished = true;

	}

	/**
	 * 處理讀取回傳中的Exception
	 */
	@Override
	public void handleException(Object data) {
	}

}
