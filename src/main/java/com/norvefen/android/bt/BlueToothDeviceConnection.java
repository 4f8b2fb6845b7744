package com.norvefen.android.bt;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.norvefen.android.bt.command.BTCommand;
import com.norvefen.android.bt.command.BTCommands;
import com.norvefen.android.bt.command.CommandUpdateDeviceTimestamp;

import java.util.ArrayList;

/**
 * The link to one meter. It runs one BTCommands at a time: writes its commands one after another
 * with their delays, hands every received byte to its getData, and calls handleTimeout when the
 * reply is not complete getTimeout() ms after the last write (a timeout of 0 or less waits for it).
 * <p>
 * The handler gets MESSAGE_CONNECTED (12) when the link is up, MESSAGE_CONNECTION_LOST (9) and
 * MESSAGE_CONNECTION_FAIL (10), each with the BTInfo under "BTInfo".
 */
public class BlueToothDeviceConnection {
	private static final String TAG = "H&L-BaseLib-BlueTooth";

	private final BTInfo aBTInfo;
	private Handler mHandler;
	private BlueToothChatService mChatService;
	private BTCommands mCommand;
	private boolean bForceSyncDeviceTime = false;

	/** token of the scheduled writes and timeouts, so received bytes are never dropped with them */
	private final Object TIMERS = new Object();

	/** Runs on the main thread: link events, received bytes, command writes and timeouts. */
	private final Handler mLinkHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BlueToothGlobal.MESSAGE_READ:
				if (mCommand != null) {
					mCommand.getData(msg.arg1);
				}
				break;
			case BlueToothGlobal.MESSAGE_DEVICE_NAME:
				onConnected();
				break;
			case BlueToothGlobal.MESSAGE_CONNECTION_LOST:
			case BlueToothGlobal.MESSAGE_CONNECTION_FAIL:
				removeCallbacksAndMessages(null);
				report(msg.what);
				break;
			}
		}
	};

	public BlueToothDeviceConnection(BTInfo info) {
		aBTInfo = info;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/** When true the meter clock is set to the phone's time right after connecting. */
	public void setForceSyncDeviceTime(boolean force) {
		bForceSyncDeviceTime = force;
	}

	public void connect() {
		if (mChatService == null) {
			mChatService = new BlueToothChatService(mLinkHandler);
		}
		mChatService.start();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		mChatService.connect(adapter.getRemoteDevice(aBTInfo.getDeviceAddress()), true);
	}

	public boolean isConnected() {
		return mChatService != null && mChatService.getState() == BlueToothChatService.STATE_CONNECTED;
	}

	public void stop() {
		mLinkHandler.removeCallbacksAndMessages(null);
		mCommand = null;
		if (mChatService != null) {
			mChatService.stop();
		}
	}

	/** Replaces any running command and starts writing this one. */
	public void sendBTCommand(BTCommands command) {
		mLinkHandler.removeCallbacksAndMessages(TIMERS);
		mCommand = command;
		command.setBTInfo(aBTInfo);
		command.setBTChat(mChatService);
		writeCommand(command, 0);
	}

	private void writeCommand(final BTCommands command, final int index) {
		if (command != mCommand) {
			return;
		}
		ArrayList<BTCommand> list = command.getCommandList();
		if (index >= list.size()) {
			if (command.getTimeout() <= 0) {
				return;
			}
			schedule(new Runnable() {
				public void run() {
					if (command == mCommand && !command.isDataTransferingCompleted()) {
						try {
							command.handleTimeout();
						} catch (Exception e) {
							Log.e(TAG, "timeout not reported", e);
						}
					}
				}
			}, command.getTimeout());
			return;
		}
		BTCommand cmd = list.get(index);
		mChatService.write(cmd.getCommandString());
		schedule(new Runnable() {
			public void run() {
				writeCommand(command, index + 1);
			}
		}, cmd.getDelayTime());
	}

	private void onConnected() {
		if (bForceSyncDeviceTime) {
			CommandUpdateDeviceTimestamp sync = new CommandUpdateDeviceTimestamp();
			sync.setCallBackHandler(mHandler);
			sendBTCommand(sync);
			long wait = Math.max(sync.getTimeout(), 0);
			for (BTCommand c : sync.getCommandList()) {
				wait += c.getDelayTime();
			}
			// the caller's first command follows once the clock reply had its time
			schedule(new Runnable() {
				public void run() {
					// due with the clock's own timeout: report it before the first command replaces it
					if (mCommand == sync && !sync.isDataTransferingCompleted()) {
						sync.handleTimeout();
					}
					report(BlueToothGlobal.MESSAGE_CONNECTED);
				}
			}, wait);
		} else {
			report(BlueToothGlobal.MESSAGE_CONNECTED);
		}
	}

	private void schedule(Runnable r, long delay) {
		mLinkHandler.postAtTime(r, TIMERS, SystemClock.uptimeMillis() + delay);
	}

	private void report(int what) {
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putParcelable(BlueToothGlobal.BUNDLE_KEY_BLUETOOTH_INFO, aBTInfo);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
}
