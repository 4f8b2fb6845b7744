/*
 * Loads the news tab categories for a channel on a fresh thread, using NewsCategoryRequest when
 * the network is available and NewsCateData otherwise, then reports through a Handler bound to the
 * loader's constructing thread. Success posts what 0 with the list and any exception posts what 1,
 * and the handler forwards these to a weakly held listener.
 */
package com.talbeza.healson.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.data.NewsCateData;
import com.talbeza.healson.entry.TabCategory;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.net.NewsCategoryRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewsCategoryLoader {
	
	private NewsCategoryHandler mHandler;
	private Context mContext;
	
	public NewsCategoryLoader (Context context, NewsCategoryListener listener)
	{
		this.mHandler = new NewsCategoryHandler (listener);
        this.mContext = context.getApplicationContext();
	}
	
	/**
	 * channelID goes only to the network request; the offline copy is loaded without it.
	 */
	public void loadNewsCategoryByAsync(String channelID)
	{
		Thread thread = new Thread(new NewsCategoryRunnable(channelID));
		thread.start();
	}
	
	private static class NewsCategoryHandler extends Handler
	{
		private WeakReference<NewsCategoryListener> mLoadPrefer;
		
		public NewsCategoryHandler (NewsCategoryListener loadPrefer)
		{
			// Held weakly so the loader does not keep the listener alive; a collected listener
			// gets no callback.
			mLoadPrefer = new WeakReference<>(loadPrefer);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 0:
				NewsCategoryListener listener = mLoadPrefer.get();
				if (listener != null)
					listener.LoadNewsCategorySuccess((List<TabCategory>) msg.obj);
				break;
			case 1:
				NewsCategoryListener listener1 = mLoadPrefer.get();
				if (listener1 != null)
					listener1.LoadNewsCategoryFailed();
				break;
			}
		}
	}
	
	private class NewsCategoryRunnable implements Runnable
	{
		private String channelID;
		
		public NewsCategoryRunnable (String channelID)
		{
			this.channelID = channelID;
		}
		
		public void run() 
		{
			try 
			{
				List<TabCategory> list = null;
				if (HttpOperation.isNetworkAvailable(mContext)){
					NewsCategoryRequest channelRequest = new NewsCategoryRequest(mContext);
					list  = channelRequest.toGetNewsCategory(channelID);

				}else {
					list = NewsCateData.loadNewsCate(mContext);
				}

				Message message = new Message();
				message.what = 0;
				message.obj = list;
				// sendMessage queues the list for handleMessage, so the listener runs on the
				// handler's thread, not on this worker.
				mHandler.sendMessage(message);
			} 
			catch (Exception e) 
			{
				mHandler.sendEmptyMessage(1);
			}
			
		}
		
	}
	
	public interface NewsCategoryListener
	{
		public void LoadNewsCategorySuccess (List<TabCategory> list);
		public void LoadNewsCategoryFailed ();
	}

}
