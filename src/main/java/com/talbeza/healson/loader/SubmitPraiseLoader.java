/*
 * A new Thread per call posts the praise, parses the reply as JSON and sends one message whose
 * what is 0 or 1 and whose obj is the text for the listener. handleMessage casts obj back to
 * String and picks the success or failure callback.
 */
package com.talbeza.healson.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talbeza.healson.net.SubmitPraiseRequest;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Sends a praise for a community topic on a new thread. The server's status decides success; its
 * errMsg, when present, is the message handed to the listener. A null listener is allowed: the
 * praise is then sent without any callback.
 */
public class SubmitPraiseLoader {

	private SubmitPraiseHandler mHandler;
	private Context mContext;

	public SubmitPraiseLoader(Context context, SubmitPraiseListener listener)
	{
		this.mHandler = new SubmitPraiseHandler(listener);
		this.mContext = context.getApplicationContext();
	}

	public void loadSubmitPraiseByAsync(final int topicId, final String author, final String date)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				String message = null;
				try {
					String result = new SubmitPraiseRequest(mContext).toSubmit(topicId, author, date);
					// An empty or null reply skips parsing, leaving ok false.
					if (!TextUtils.isEmpty(result)) {
						JSONObject object = new JSONObject(result);
						ok = "success".equals(object.optString("status"));
						// An absent errMsg gives null here, which the check below replaces.
						message = object.optString("errMsg", null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example: {"status":"success"} gives ok true and no errMsg, so the message
				// becomes 点赞成功. A reply with status fail and errMsg X delivers X as a failure.
				if (TextUtils.isEmpty(message)) {
					message = ok ? "点赞成功" : "点赞失败";
				}
				Message msg = Message.obtain();
				msg.what = ok ? 0 : 1;
				msg.obj = message;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private static class SubmitPraiseHandler extends Handler
	{
		private WeakReference<SubmitPraiseListener> mLoadPrefer;

		public SubmitPraiseHandler(SubmitPraiseListener loadPrefer)
		{
			mLoadPrefer = new WeakReference<>(loadPrefer);
		}

		@Override
		public void handleMessage(Message msg)
		{
			SubmitPraiseListener listener = mLoadPrefer.get();
			if (listener == null)
				return;
			if (msg.what == 0)
				listener.SubmitPraiseSuccess((String) msg.obj);
			else
				listener.SubmitPraiseFailed((String) msg.obj);
		}
	}

	public interface SubmitPraiseListener
	{
		public void SubmitPraiseSuccess(String message);
		public void SubmitPraiseFailed(String message);
	}
}
