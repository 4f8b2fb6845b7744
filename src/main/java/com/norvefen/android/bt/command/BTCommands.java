package com.norvefen.android.bt.command;

import android.os.Handler;

import com.norvefen.android.bt.BTInfo;
import com.norvefen.android.bt.BlueToothChatService;

import java.util.ArrayList;

/**
 * Base for one request and reply exchange. It holds the bytes to send and the timeout. Subclasses
 * take the reply one byte at a time in getData and report once through the callback handler.
 */
public abstract class BTCommands {
	public static final int GET_DEVICE_RECORDS = 1001;
	protected ArrayList<BTCommand> aCommandList = new ArrayList<BTCommand>();

	protected BTInfo aBTInfo = null;

	/**
	 * Once true, a subclass sends no further reply message, and a later timeout reports nothing.
	 */
	protected boolean bFinished = false;

	/**
	 * 取可傳輸資料是否完成
	 */
	public static boolean TRANSFERING_COMPLETED = true;

	

	/**
	 * 取得資料傳輸是否完成
	 */
	public abstract boolean isDataTransferingCompleted();

	/**
	 * Stays 0 ms until a subclass calls setTimeout.
	 */
	private int iTimeout = 0; // default 0 [ms]

	protected BlueToothChatService aBTChat = null;

	public void setBTChat(BlueToothChatService handler) {
		aBTChat = handler;
	}

	/**
	 * 設定 CallBack Handler
	 */
	public abstract void setCallBackHandler(Handler handler);

	/**
	 * 設定 取得資料
	 */
	public abstract void getData(int data);

	/**
	 * 設定取消命令本身List
	 */
	public void cancelCommand() {
		if (aCommandList != null) {
			// Only the queued commands are cleared. The finished flag and any received bytes are
			// kept.
			aCommandList.clear();
		}
	}

	/**
	 * 設定Reading資料結束
	 * 
	 * @param finished
	 */
	public void setFinished(boolean finished) {
		bFinished = finished;
	}

	/**
	 * 取得是否Reading資料結束
	 * 
	 * @return true,是
	 */
	public boolean getFinished() {
		return bFinished;
	}

	/**
	 * 設定Command 的Timeout 時間
	 * 
	 * @param timeout，(單位毫秒)
	 */
	public void setTimeout(int timeout) {
		iTimeout = timeout;
	}

	/**
	 * 取得Command 的Timeout 時間
	 * 
	 * @return timeout，(單位毫秒)
	 */
	public int getTimeout() {
		return iTimeout;
	}

	/**
	 * 新增 BTCommand
	 * 
	 * @param command
	 */
	public void addCommand(BTCommand command) {
		aCommandList.add(command);
	}

	/**
	 * 取得 ArrayList<BTCommand>
	 * 
	 * @return ArrayList<BTCommand>
	 */
	public ArrayList<BTCommand> getCommandList() {
		return aCommandList;
	}

	/**
	 * 設定 BTInfo
	 */
	public abstract void setBTInfo(BTInfo info);

	/**
	 * 取得 BTInfo
	 */
	public abstract BTInfo getBTInfo();

	/**
	 * 處理TimeOut 事件
	 */
	public abstract void handleTimeout();

	/**
	 * 處理Exception 事件
	 */
	public abstract void handleException(Object data);

	/**
	 * 將byte array轉為HEX的字串
	 * 
	 * @param raw
	 *            byte array
	 * @param used
	 *            to detect used bytes in byte array
	 * @return return HEX string
	 */
	public static String getHex(byte[] raw, int used) {
		// Emits two uppercase hex digits per byte, high nibble first. For example, byte 0xA9 (-87)
		// gives (0xA9 & 0xF0) >> 4 = 10, 'A', then 9, giving "A9". Only the first "used" bytes are
		// read.
		final String HEXES = "0123456789ABCDEF";
		if (raw == null) {
			return null;
		}
		final StringBuilder hex = new StringBuilder(2 * used);
		for (int i = 0; i < used; i++) {
			hex.append(HEXES.charAt((raw[i] & 0xF0) >> 4)).append(
					HEXES.charAt((raw[i] & 0x0F)));
		}
		return hex.toString();
	}

}
