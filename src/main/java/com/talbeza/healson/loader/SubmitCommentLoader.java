/*
 * Each call starts a new Thread that calls SubmitCommentRequest.toSubmit and maps its boolean to
 * what 0 or 1 on a handler that holds the listener weakly. An exception is printed and counts as
 * failure, so the listener learns only success or failure, with no reason.
 */
package com.talbeza.healson.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.net.SubmitCommentRequest;

import java.lang.ref.WeakReference;

/**
 * Posts a comment on a community topic on a new thread. The outcome reaches the listener through
 * a handler bound to the constructing thread's Looper.
 */
public class SubmitCommentLoader {

	private SubmitCommentHandler mHandler;
	private Context mContext;

	/**
	 * Create on a Looper thread; the Handler is built here and delivers callbacks on that thread.
	 */
	public SubmitCommentLoader(Context context, SubmitCommentListener listener)
	{
		this.mHandler = new SubmitCommentHandler(listener);
		this.mContext = context.getApplicationContext();
	}

	public void loadSubmitCommentByAsync(final int topicId, final String comment,
			final String author, final String date)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					ok = new SubmitCommentRequest(mContext).toSubmit(topicId, comment, author, date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after the try so that a thrown exception, which leaves ok false, still
				// reports failure.
				mHandler.sendEmptyMessage(ok ? 0 : 1);
			}
		}).start();
	}

	private static class SubmitCommentHandler extends Handler
	{
		private WeakReference<SubmitCommentListener> mLoadPrefer;

		public SubmitCommentHandler(SubmitCommentListener loadPrefer)
		{
			mLoadPrefer = new WeakReference<>(loadPrefer);
		}

		@Override
		public void handleMessage(Message msg)
		{
			SubmitCommentListener listener = mLoadPrefer.get();
			if (listener == null)
				return;
			if (msg.what == 0)
				listener.SubmitCommentSuccess();
			else
				listener.SubmitCommentFailed();
		}
	}

	public interface SubmitCommentListener
	{
		public void SubmitCommentSuccess();
		public void SubmitCommentFailed();
	}
}
