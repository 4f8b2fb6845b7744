package igs.android.protocol.other;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A task run again and again on its own thread, every period ms, from startTask until stopTask.
 * Subclasses implement onTick (by default it calls processPacket); onReset runs on each start and
 * onCleanup after the stop.
 */
public abstract class ScheduledTask {

	private String taskName = getClass().getSimpleName();
	private int periodMs = 1000;
	private HandlerThread thread;
	private Handler handler;
	private boolean queued;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			synchronized (ScheduledTask.this) {
				if (handler != null && handler.getLooper() == Looper.myLooper()) {
					queued = false;
				}
			}
			try {
				onTick();
			} catch (Exception e) {
				igs.android.protocol.tool.LogTool.printException("任务【" + taskName + "】执行发生异常！", e);
			}
			synchronized (ScheduledTask.this) {
				if (handler != null && !queued && handler.getLooper() == Looper.myLooper()) {
					queued = true;
					handler.postDelayed(this, periodMs);
				}
			}
		}
	};

	public void setTaskName(String name) {
		taskName = name;
	}

	public void setPeriod(int ms) {
		periodMs = ms;
	}

	public void setIntervalMs(int ms) {
		setPeriod(ms);
	}

	public synchronized void startTask() {
		if (handler != null) {
			return;
		}
		onReset();
		thread = new HandlerThread(taskName);
		thread.start();
		handler = new Handler(thread.getLooper());
		handler.postDelayed(tick, periodMs);
		queued = true;
	}

	public void stopTask() {
		synchronized (this) {
			if (handler == null) {
				return;
			}
			handler.removeCallbacks(tick);
			handler = null;
			thread.quitSafely();
			thread = null;
		}
		onCleanup();
	}

	/** runs one tick at once (the period goes on as before); starts the task if it is stopped */
	public synchronized void runNow() {
		if (handler == null) {
			startTask();
		}
		handler.removeCallbacks(tick);
		handler.post(tick);
		queued = true;
	}

	protected void onTick() {
		processPacket();
	}

	protected void processPacket() {
	}

	protected void onReset() {
	}

	protected void onCleanup() {
	}
}
