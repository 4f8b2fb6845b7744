package igs.android.protocol.other;

/**
 * A thread that runs connectLoop once; onStopped and onCleanup follow when the loop ends.
 * close ends the work from outside; subclasses release their link first.
 */
public abstract class WorkerThread extends Thread {

	@Override
	public final void run() {
		try {
			connectLoop();
		} finally {
			onStopped();
			onCleanup();
		}
	}

	protected abstract void connectLoop();

	protected abstract void onStopped();

	protected abstract void onCleanup();

	public void close() {
		interrupt();
	}
}
