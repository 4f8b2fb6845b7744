/*
 * Runs doLoop on a thread it spawns itself, either once or repeatedly, pacing passes with a timed
 * wait on a private lock. start either wakes a running looping worker or launches a new Thread on
 * this object, and stop clears the flags and wakes the waiter. wakeCount lets a waiter see that
 * start or stop happened while doLoop ran, so that wake is not lost. worker holds the newest
 * thread in run; once replaced, an older thread skips onLoopEnd, stops looping and leaves running
 * alone.
 */
package igs.android.protocol.other;

import igs.android.protocol.tool.LogTool;

public abstract class LoopThread implements Runnable {
	/**
	 * 加锁使用的空字节数组。
	 */
	private final byte[] lock = new byte[0];
	
	/**
	 * Count of wake requests made by start() and stop(), guarded by lock.
	 */
	private int wakeCount = 0;
	
	/**
	 * The thread that most recently entered run().
	 */
	private volatile Thread worker = null;
	
	/**
	 * 定义线程名字。
	 */
	private String threadName = null;
	
	/**
	 * 定义线程是否正在运行。
	 */
	private volatile boolean running = false;
	
	/**
	 * 定义首次启动时的等待时间。
	 */
	private int startDelay = 0;
	
	/**
	 * 定义循环等待时间（毫秒）。
	 */
	private int interval = 60000;
	
	/**
	 * 定义线程当前是否正在进行循环，该成员变量通常用于外部控制线程停止。
	 */
	private volatile boolean looping = false;
	
	/**
	 * 线程循环体一次循环结束后的回调标志，即运行onLoopEnd方法标志。
	 */
	private volatile boolean callbackPending = false;
	
	
	/**
	 * 若该值为true，在单次操作完成后恢复等待并唤醒再次启动线程主体。
	 * 若该值为false，在单次操作完成后直接退出线程主体。
	 */
	private final boolean runOnce;
	
	/**
	 * 若该值为true，在反复的单次操作之间等待interval毫秒。
	 * 若该值为false，不进行等待。
	 */
	private final boolean waitBetween;
	
	
	
	
	
	
	
	
	
	
	/**
	 * runOnce true sets looping, so passes repeat and onLoopEnd never runs; false gives one pass
	 * followed by onLoopEnd. With waitBetween true, that single pass first waits interval (default
	 * 60000 ms) unless woken. With waitBetween false there is no waiting and start and stop send
	 * no notify.
	 */
	protected LoopThread(boolean runOnce, boolean waitBetween) {
		super();
		this.runOnce = runOnce;
		this.waitBetween = waitBetween;
	}
	
	
	
	
	protected LoopThread(boolean runOnce) {
		super();
		this.runOnce = runOnce;
		// Waiting between passes is on by default.
		this.waitBetween = true;
	}

	@Override
	public final void run() {
		try {
			int wakeSeen;
			synchronized (lock) {
				// Taking the count under the lock means only wakes after this point end this
				// thread's next wait.
				worker = Thread.currentThread();
				running = true;
				wakeSeen = wakeCount;
			}
			LogTool.println("线程【"+threadName+"】启动。",true);
			
			// Applies each time a thread enters run, including threads started by restart.
			if (startDelay > 0) {
				Thread.sleep(startDelay);
			}
			
			looping = runOnce;
			do {
				callbackPending = !runOnce;
				try {					
					doLoop(); // 执行线程主体
				} catch (Exception e) {
					LogTool.printException("线程【"+threadName+"】循环体执行发生未知异常！继续下一次循环！", e);
				}
				if (waitBetween) {
					synchronized (lock) {						
						// Object.wait(0) waits until notified, so with setInterval(0) each pass
						// waits for start() or stop().
						if (wakeSeen == wakeCount) {
							lock.wait(interval);
						}
						wakeSeen = wakeCount;
					}
				}
				// onLoopEnd is skipped if stop or a looping start cleared the flag, or if a newer
				// thread has taken over.
				if (callbackPending && worker == Thread.currentThread()) {
					onLoopEnd();
				}
			} while (looping && worker == Thread.currentThread());
		} catch (InterruptedException e) {
			LogTool.printException("线程【"+threadName+"】等待发生异常！", e);
		} finally {
			synchronized (lock) {
				// A replaced thread leaves running alone so the newer thread's flag survives;
				// onThreadStop still runs for every thread that exits.
				if (worker == Thread.currentThread()) {
					running = false;
				}
			}
			LogTool.println("线程【"+threadName+"】停止。",true);
			onThreadStop();
		}
	}
	
	
	
	/**
	 * 启动线程。
	 * 若线程正在运行且为循环模式，则唤醒继续循环；否则停止当前线程并启动一个新线程。
	 */
	public final void start() {
		// running is read without the lock; a running looping worker is only woken, and every
		// other case starts a fresh thread.
		if (running) {
			if (runOnce) {
				looping = true;
				callbackPending = false;
				if (waitBetween) {
					synchronized (lock) {
						wakeCount++;
						lock.notifyAll();
					}
				}
			} else {
				// stop clears the flags and wakes the old thread; once the new thread sets worker,
				// the old one skips onLoopEnd and exits.
				stop();
				if (threadName == null || "".equals(threadName)) {
					threadName = toString();
				}
				new Thread(this, threadName).start();
			}
		} else {
			if (threadName == null || "".equals(threadName)) {
				threadName = toString();
			}
			new Thread(this, threadName).start();
		}
	}
	
	/**
	 * 重启一个新的工作线程。
	 */
	public final void restart() {
		// stop clears running first, so start always launches a new thread here; the old one
		// leaves after its current pass or wait.
		stop();
		start();
	}
	
	/**
	 * 停止执行当前循环体。
	 */
	public void stop() {
		// Does nothing when not running; clearing looping ends the do-while after the current
		// pass.
		if (running) {
			running = false;
			looping = false;
			callbackPending = false;
			if (waitBetween) {
				synchronized (lock) {
					wakeCount++;
					lock.notifyAll();
				}
			}
		}
	}
	
	
	
	
	/**
	 * 设置该线程的线程名字，不设置时，默认是地址名。请在线程启动前设置。
	 * @param <p> {@code paramString}
	 * 非空字符串，设置线程名字。
	 */
	public void setThreadName(String paramString) {
		if ((paramString == null) || ("".equals(paramString))) {
			threadName = toString();
		} else {
			// For example, toString() of Worker@1a2b and sync give Worker@1a2b_sync.
			threadName = this + "_" + paramString;
		}
	}
	
	
	/**
	 * 设置延迟启动该线程。首次启动有效。
	 * @param <p> {@code paramInt}
	 * 首次启动的延迟时间值(毫秒数)。
	 */
	public void setStartDelay(int paramInt) {
		if (paramInt > 0) {
			startDelay = paramInt;
		} else {
			startDelay = 0;
		}
	}

	/**
	 * 获取该线程等待时间长度(毫秒数)。
	 * @return
	 * 线程等待时间长度(毫秒数)。
	 */
	public int getInterval() {
		return interval;
	}
	
	/**
	 * 设置该线程等待时间(毫秒数)。
	 * @param <p> {@code paramInt}
	 * 线程等待时间长度(毫秒数)。
	 */
	public void setInterval(int paramInt) {
		// Zero is allowed and makes each wait last until start or stop; a negative value resets to
		// 60000.
		if (paramInt >= 0) {
			interval = paramInt;
		} else {
			interval = 60000;
		}
	}


	/**
	 * 获取该线程是否正在运行。
	 * @return
	 * true表示正在运行，false表示没有运行。
	 */
	public final boolean isRunning() {
		return running;
	}
	
	
	
	/**
	 * Exceptions thrown here are logged per pass and the loop continues.
	 */
	protected abstract void doLoop() throws Exception;
	
	
	/**
	 * 非循环模式下循环体执行完毕后回调。应确保本方法不阻塞或不执行耗时的操作。
	 */
	protected abstract void onLoopEnd();
	
	/**
	 * 线程终止时回调。
	 */
	protected abstract void onThreadStop();
}
