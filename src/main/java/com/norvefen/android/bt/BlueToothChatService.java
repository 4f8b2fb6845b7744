/*
 * Keeps at most one connect thread and one connected thread, and mState tracks which phase the
 * link is in. connect starts a ConnectThread; on success it calls connected, which hands the
 * socket to a ConnectedThread that reads until the stream ends. Any failure goes through failed,
 * which returns the link to STATE_LISTEN. Public methods and the thread callbacks synchronize on
 * this object. Each background thread passes itself in, so a callback from a thread that was
 * already cancelled or replaced is ignored.
 */
package com.norvefen.android.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial port (SPP) link to one meter. It reports to the handler given at construction:
 * MESSAGE_STATE_CHANGE (arg1 = new state), MESSAGE_READ (arg1 = one received byte, 0..255),
 * MESSAGE_WRITE (obj = bytes sent), MESSAGE_DEVICE_NAME (bundle device_name / device_adress),
 * MESSAGE_CONNECTION_FAIL and MESSAGE_CONNECTION_LOST.
 */
public class BlueToothChatService {
	private static final String TAG = "H&L-BaseLib-BlueTooth";

	public static final int STATE_NONE = 0; // stopped
	public static final int STATE_LISTEN = 1; // started, not connected
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private final Handler mHandler;
	private int mState = STATE_NONE;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;

	public BlueToothChatService(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Every change made here posts MESSAGE_STATE_CHANGE with the new state in arg1.
	 */
	private synchronized void setState(int state) {
		mState = state;
		if (mHandler != null) {
			mHandler.obtainMessage(BlueToothGlobal.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
		}
	}

	public synchronized int getState() {
		return mState;
	}

	/** Drops any link and waits for connect. */
	public synchronized void start() {
		cancelThreads();
		setState(STATE_LISTEN);
	}

	/**
	 * Opens an RFCOMM link to the device in the background.
	 *
	 * @param secure false for an unauthenticated link
	 */
	public synchronized void connect(BluetoothDevice device, boolean secure) {
		// Any earlier attempt or link is closed first, so a second connect replaces the first.
		cancelThreads();
		mConnectThread = new ConnectThread(device, secure);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	private synchronized void connected(Thread from, BluetoothSocket socket, BluetoothDevice device) throws IOException {
		// Only the thread that is still current may install the link; a thread cancelled by stop
		// or by a newer connect has its socket closed here instead.
		if (from != mConnectThread) {
			socket.close(); // stopped while connecting
			return;
		}
		mConnectThread = null;
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(BlueToothGlobal.MESSAGE_DEVICE_NAME);
			Bundle bundle = new Bundle();
			bundle.putString(BlueToothGlobal.DEVICE_NAME, device.getName());
			bundle.putString(BlueToothGlobal.DEVICE_ADRESS, device.getAddress());
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		setState(STATE_CONNECTED);
	}

	public synchronized void stop() {
		cancelThreads();
		// The state is set directly, so unlike start, no state message is posted.
		mState = STATE_NONE;
	}

	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	/** Sends the bytes when connected; otherwise nothing is sent. */
	public void write(byte[] out) {
		ConnectedThread r;
		// The thread is read under the lock but written to outside it, so a slow write does not
		// block connect or stop.
		synchronized (this) {
			if (mState != STATE_CONNECTED) {
				return;
			}
			r = mConnectedThread;
		}
		r.write(out);
	}

	private void failed(Thread from, int what) {
		synchronized (this) {
			// A failure from a thread that is no longer current causes no state change and no
			// message.
			if (from != mConnectThread && from != mConnectedThread) {
				return; // stopped or replaced on purpose
			}
			mConnectThread = null;
			mConnectedThread = null;
			setState(STATE_LISTEN);
		}
		if (mHandler != null) {
			mHandler.obtainMessage(what).sendToTarget();
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mDevice;
		private final boolean mSecure;
		private volatile BluetoothSocket mSocket;

		ConnectThread(BluetoothDevice device, boolean secure) {
			super("BTConnect");
			mDevice = device;
			mSecure = secure;
		}

		@Override
		public void run() {
			try {
				UUID uuid = UUID.fromString(BlueToothGlobal.UUID);
				mSocket = mSecure ? mDevice.createRfcommSocketToServiceRecord(uuid)
						: mDevice.createInsecureRfcommSocketToServiceRecord(uuid);
				// Discovery is cancelled before connecting because a running search slows the
				// connection.
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter != null && adapter.isDiscovering()) {
					adapter.cancelDiscovery();
				}
				mSocket.connect();
				connected(this, mSocket, mDevice);
			} catch (Exception e) {
				Log.e(TAG, "connect failed", e);
				// The socket is closed before the failure is reported, so no half-open socket is
				// left behind.
				cancel();
				failed(this, BlueToothGlobal.MESSAGE_CONNECTION_FAIL);
			}
		}

		void cancel() {
			try {
				if (mSocket != null) {
					mSocket.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;
		private final InputStream mIn;
		private final OutputStream mOut;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			super("BTConnected");
			mSocket = socket;
			mIn = socket.getInputStream();
			mOut = socket.getOutputStream();
		}

		@Override
		public void run() {
			try {
				int b;
				// Each byte read becomes one MESSAGE_READ with the byte, 0..255, in arg1; -1 means
				// the stream ended.
				while ((b = mIn.read()) != -1) {
					if (mHandler != null) {
						mHandler.obtainMessage(BlueToothGlobal.MESSAGE_READ, b, -1).sendToTarget();
					}
				}
			} catch (IOException e) {
				Log.i(TAG, "link closed: " + e.getMessage());
			}
			// Reached both at the end of the stream and on a read error; either way the link is
			// reported lost.
			cancel();
			failed(this, BlueToothGlobal.MESSAGE_CONNECTION_LOST);
		}

		void write(byte[] buffer) {
			try {
				mOut.write(buffer);
				mOut.flush();
				if (mHandler != null) {
					mHandler.obtainMessage(BlueToothGlobal.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
				}
			} catch (IOException e) {
				Log.e(TAG, "write failed", e);
			}
		}

		void cancel() {
			try {
				mSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}
}
