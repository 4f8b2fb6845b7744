package igs.android.protocol.tool;

/**
 * Result of one network request (AsyncTask_Net), called on the main thread. onComplete comes last
 * for every outcome; getResult gives the raw answer text.
 */
public abstract class OnFinishListener<T> {

	private String result;

	public abstract void onSucceed(T data);

	public abstract void onFail(String msg);

	public abstract void onCancelled();

	public abstract void onException(int what, Exception e);

	public abstract void onComplete();

	public String getResult() {
		return result;
	}

	void setResult(String result) {
		this.result = result;
	}
}
