/*
 * Loads a channel's news on a fresh thread, either from NewsRequest over the network with a date
 * range, user and organisation, or from NewsListData's stored list when offline. It reports
 * through a Handler bound to the constructing thread: success posts what 0 with the list, any
 * exception posts what 1, and a weakly held listener receives LoadSuccess or LoadFailed.
 */
package com.talbeza.healson.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.data.NewsListData;
import com.talbeza.healson.entry.News;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.net.NewsRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewsLoader {
	
	private NewHandler mHandler;
	private Context mContext;
	
	public NewsLoader (Context context, NewsLoadListener listener)
	{
		mContext = context.getApplicationContext();
		// Built on the caller's thread, so that thread needs a Looper and receives all callbacks.
		mHandler = new NewHandler(listener);
	}

	/*
	 * 异步加载
	 */
	public void loadNewsByAsync (int channelID, String startDate, String endDate,
							 int uid,int orgId
	) {
		// Every call starts a separate thread; nothing cancels or orders concurrent loads.
		Thread thread = new Thread(new NewRunnable(channelID, startDate, endDate, uid, orgId));
		thread.start();
	}
	
	private static class NewHandler extends Handler
	{
		private WeakReference<NewsLoadListener> mLoadPrefer;
		
		public NewHandler (NewsLoadListener loadPrefer)
		{
			mLoadPrefer = new WeakReference<>(loadPrefer);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 0:
				NewsLoadListener listener = mLoadPrefer.get();
				if (listener != null)
					listener.LoadSuccess((List<News>) msg.obj);
				break;
			case 1:
				NewsLoadListener listener1 = mLoadPrefer.get();
				if (listener1 != null)
					listener1.LoadFailed();
				break;
			}
		}
	}
	
	private class NewRunnable implements Runnable
	{
		private int channelID;
		private String startDate;
		private String endDate;
		private int uid;
		private int orgId;
		
		public NewRunnable (int channelID, 
				String startDate, String endDate, int uid, int orgId)
		{
			this.channelID = channelID;
			this.startDate = startDate;
			this.endDate = endDate;
			this.uid = uid;
			this.orgId = orgId;
		}
		
		public void run() {
			try 
			{
				List<News> list = null;
				// Offline, only channelID is used; the dates, uid and orgId apply to the network
				// request alone.
				if (HttpOperation.isNetworkAvailable(mContext)){
					NewsRequest newsRequest = new NewsRequest(mContext);
					list = newsRequest.toGetNews(channelID, startDate, endDate, uid, orgId);
				}else
					list = NewsListData.loadNewsListByPublicDate(
							mContext, channelID);

				Message message = new Message();
				message.what = 0;
				message.obj = list;
				mHandler.sendMessage(message);
			} 
			catch (Exception e) 
			{
				// Any exception, from the request or the local read, becomes what 1 with no
				// message passed on.
				mHandler.sendEmptyMessage(1);
			}
			
		}
		
	}
	
	public interface NewsLoadListener
	{
		public void LoadSuccess (List<News> list);
		public void LoadFailed();
	}

}
