/*
 * Loads the community tab categories on a fresh thread, from CommunitryCategoryRequest when the
 * network is available or from CommCateData otherwise, and reports back on the thread that built
 * the loader. Any exception becomes what 1 and LoadCommunitryCategoryFailed; otherwise what 0
 * carries the list to LoadCommunitryCategorySuccess.
 */
package com.talbeza.healson.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.data.CommCateData;
import com.talbeza.healson.entry.TabCategory;
import com.talbeza.healson.net.CommunitryCategoryRequest;
import com.talbeza.healson.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommunitryCategoryLoader {
	
	private CommunitryCategoryHandler mHandler;
	private Context mContext;
	
	public CommunitryCategoryLoader (Context context, CommunitryCategoryListener listener)
	{
		// The Handler binds to the constructing thread's Looper, so create the loader on a thread
		// that has one.
		this.mHandler = new CommunitryCategoryHandler (listener);
        this.mContext = context.getApplicationContext();
	}
	
	public void loadCommunitryCategoryByAsync ()
	{
		Thread thread = new Thread(new CommunitryCategoryRunnable());
		thread.start();
	}
	
	private static class CommunitryCategoryHandler extends Handler
	{
		private WeakReference<CommunitryCategoryListener> mLoadPrefer;
		
		public CommunitryCategoryHandler (CommunitryCategoryListener loadPrefer)
		{
			mLoadPrefer = new WeakReference<CommunitryCategoryListener>(loadPrefer);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 0:
				// get() returns null once the listener has been collected, and the result is then
				// dropped without a callback.
				CommunitryCategoryListener listener = mLoadPrefer.get();
				if (listener != null)
					listener.LoadCommunitryCategorySuccess((List<TabCategory>) msg.obj);
				break;
			case 1:
				CommunitryCategoryListener listener1 = mLoadPrefer.get();
				if (listener1 != null)
					listener1.LoadCommunitryCategoryFailed();
				break;
			}
		}
	}
	
	private class CommunitryCategoryRunnable implements Runnable
	{
		
		public CommunitryCategoryRunnable ()
		{
		}
		
		public void run()
		{
			try 
			{
				List<TabCategory> list = null;
				// The check runs once per load; an exception during the request is reported as an
				// error and not retried from the local copy.
				if (HttpOperation.isNetworkAvailable(mContext)){
					CommunitryCategoryRequest channelRequest = new CommunitryCategoryRequest(mContext);
					list  = channelRequest.toGetCommunitryCategory();

				}else {
					list = CommCateData.loadCommCate(mContext);
				}

				Message message = new Message();
				message.what = 0;
				message.obj = list;
				mHandler.sendMessage(message);
			}
			catch (Exception e) 
			{
				mHandler.sendEmptyMessage(1);
			}
			
		}
		
	}
	
	public interface CommunitryCategoryListener
	{
		public void LoadCommunitryCategorySuccess (List<TabCategory> list);
		public void LoadCommunitryCategoryFailed ();
	}

}
