/*
 * Sends the text command "BT:9" as bytes with a 5000 ms timeout and collects up to 35 reply bytes
 * through getData. A reply counts as complete once more than 28 bytes have arrived and the last
 * two are 0xF7 then 0xF8. The command then waits iCompleteTime ms on the calling thread and
 * classifies the device with parseHeaderHexData. It posts MESSAGE_STATUS_DEVICE_TYPE carrying the
 * DeviceType and the BTInfo. If no such reply arrives first, handleTimeout posts the timeout code,
 * and bFinished keeps the two reports exclusive.
 */
package com.norvefen.android.bt.command;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fromtw.android.tools.ByteUtils;
import com.norvefen.android.DeviceType;
import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothGlobal;
import com.norvefen.tools.HeadDataParser;
import com.norvefen.tools.bg.BGHeader;
import com.norvefen.tools.bp.BPHeader;

import java.util.Arrays;

public class CommandDetectDevice extends BTCommands {
	protected static final boolean D = true;
	protected static final String TAG = "H&L-BaseLib-BlueTooth";

	protected Handler mCallBackHandler = null;

	protected boolean bRun = false;

	protected int iDataLength = 0;

	protected byte[] byteData = null;

	/**
	 * Delay in milliseconds between spotting the end marker and sending the result.
	 */
	private int iCompleteTime = 3000;

	public CommandDetectDevice() {
		BTCommand btCommand = new BTCommand();
		String s = "BT:9";

		btCommand.setCommandString(s.getBytes());
		Log.i(TAG, "CommandRemoteStarting cmd = " + s);

		addCommand(btCommand);
		setTimeout(5000);
		initData();
	}

	private void initData() {
		bRun = false;
		iDataLength = 0;
		byteData = new byte[35];
	}

	public boolean isDataTransferingCompleted() {
		return bFinished;
	}

	@Override
	public void getData(int data) {

		iDataLength++;
		if (iDataLength > byteData.length) {
			return;
		}
		byteData[iDataLength - 1] = (byte) data;
		// The end marker is accepted only at byte 29 or later, up to the 35-byte buffer limit. An
		// earlier 0xF7 0xF8 pair is ignored, and reading iDataLength - 2 stays in range.
		if (iDataLength > 28) {
			if (!bFinished) {
				if ((byteData[iDataLength - 1] == (byte) 0xF8 && byteData[iDataLength - 2] == (byte) 0xF7)) {// 長度正確，而且為結束碼
					// 若有返回結果，則等待一段時間後才回傳Message

					if (mCallBackHandler != null) {
						try {
							// This blocks whichever thread feeds getData for three seconds. An
							// interrupt is swallowed, and the message is still sent.
							Thread.sleep(iCompleteTime);
						} catch (Exception e) {
						}

						Message msg = mCallBackHandler
								.obtainMessage(
										BlueToothGlobal.MESSAGE_STATUS_DEVICE_TYPE,
										1, -1);
						Bundle bundle = new Bundle();

						bundle.putParcelable(
								BlueToothGlobal.BUNDLE_KEY_DEVICE_TYPE,
								parseHeaderHexData(Arrays.copyOf(byteData,
										iDataLength)));

						// 然後加入藍芽資訊，讓資料可以回復
						bundle.putParcelable(
								BlueToothGlobal.BUNDLE_KEY_BLUETOOTH_INFO,
								aBTInfo);

						msg.setData(bundle);
						mCallBackHandler.sendMessage(msg);
					}
					// Also set when no handler is attached, in which case the delay is skipped as
					// well.
					bFinished = true;
				}

			}
		}
	}

	public void setCallBackHandler(Handler handler) {
		mCallBackHandler = handler;
	}

	/**
	 * 解析表頭資料(第8~23 byte)，判斷裝置類型
	 * 
	 * @param headerData
	 */
	public static DeviceType parseHeaderHexData(byte[] headerData) {
		HeadDataParser headDataParser = HeadDataParser.getInstance();
		DeviceType devType = new DeviceType();
		// Only the slice between offsets 8 and 24 is parsed; with the 29 or more bytes required by
		// getData, this lies inside the reply.
		headerData = ByteUtils.subbytes(headerData, 8, 24);

		Object reObj = headDataParser.parseHeaderHexData(headerData);
		Log.i(TAG, reObj.toString());
		if (reObj instanceof BPHeader) {
			// The type is 1 for a BPHeader result, 2 for a BGHeader result, and 3 for any other
			// object the parser returns.
			devType.setDeviceType(1);
		} else if (reObj instanceof BGHeader) {
			devType.setDeviceType(2);
		} else {
			devType.setDeviceType(3);
		}
		return devType;
	}

	public void setBTInfo(BTInfo info) {
		aBTInfo = info;
	}

	public BTInfo getBTInfo() {
		return aBTInfo;
	}

	/**
	 * Reports once, unless a reply already finished the command. With no handler it only marks
	 * the command finished.
	 */
	public void handleTimeout() {
		if (bFinished)
			return;
		if (mCallBackHandler != null) {
			Message msg = mCallBackHandler.obtainMessage(
					BlueToothGlobal.MESSAGE_STATUS_DEVICE_TYPE_TIMEOUT, 1, -1);
			Bundle bundle = new Bundle();

			// 然後加入藍芽資訊，讓資料可以回復
			bundle.putParcelable(BlueToothGlobal.BUNDLE_KEY_BLUETOOTH_INFO,
					aBTInfo);

			msg.setData(bundle);
			mCallBackHandler.sendMessage(msg);
		}
		bFinished = true;
	}

	@Override
	public void handleException(Object data) {

	}

}
