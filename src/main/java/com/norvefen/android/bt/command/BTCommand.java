package com.norvefen.android.bt.command;

/**
 * One write to the meter: the bytes to send and how long to wait before the next write.
 */
public class BTCommand {

	private byte[] byteCommand = new byte[0];

	/** ms to wait after this write before the next one */
	private int iDelayTime = 0;

	public byte[] getCommandString() {
		return byteCommand;
	}

	public void setCommandString(byte[] command) {
		byteCommand = command;
	}

	public int getDelayTime() {
		return iDelayTime;
	}

	public void setDelayTime(int delay) {
		iDelayTime = delay;
	}
}
