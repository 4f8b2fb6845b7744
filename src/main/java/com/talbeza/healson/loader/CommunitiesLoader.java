/*
 * Loads one page of communities on a fresh thread, from the network when HttpOperation reports it
 * available and otherwise from CommListData's stored copy, then reports back through a Handler.
 * The worker posts what 0 with the list, or what 1 on any exception, and the handler calls
 * LoadSuccess or LoadFailed on a weakly held listener.
 */
package com.talbeza.healson.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.data.CommListData;
import com.talbeza.healson.entry.Community;
import com.talbeza.healson.net.CommunitryRequest;
import com.talbeza.healson.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommunitiesLoader {
	
	private CommunityHandler mHandler;
	private Context mContext;
	
	public CommunitiesLoader (Context context, CommunityLoadListener listener)
	{
		// The handler takes the constructing thread's Looper, so callbacks run on that thread and
		// it must have one.
		this.mHandler = new CommunityHandler (listener);
        this.mContext = context.getApplicationContext();
	}
	
	public void loadCommiuntyByAsync (int catalogid, 
			int pageIndex, int pageSize, int uid,
			int orgId)
	{
		Thread thread = new Thread(new CommunityRunnable(catalogid, pageIndex, pageSize, uid, orgId));
		thread.start();
	}
	
	private static class CommunityHandler extends Handler
	{
		/**
		 * A weak reference means a listener that nothing else holds can be collected, and its
		 * results are then dropped.
		 */
		private WeakReference<CommunityLoadListener> mLoadPrefer;
		
		public CommunityHandler (CommunityLoadListener loadPrefer)
		{
			mLoadPrefer = new WeakReference<CommunityLoadListener>(loadPrefer);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 0:
				CommunityLoadListener listener = mLoadPrefer.get();
				if (listener != null)
					listener.LoadSuccess((List<Community>) msg.obj);
				break;
			case 1:
				CommunityLoadListener listener1 = mLoadPrefer.get();
				if (listener1 != null)
					listener1.LoadFailed();
				break;
			}
		}
	}
	
	private class CommunityRunnable implements Runnable
	{
		private int catalogid;
		private int pageIndex;
		private int pageSize;
		private int uid;
		private int orgId;
		
		public CommunityRunnable (int catalogid, 
                int pageIndex, int pageSize, int uid,
                int orgId)
		{
            this.catalogid = catalogid;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.uid = uid;
            this.orgId = orgId;
		}
		
		public void run()
		{
			try 
			{
				List<Community> list = null;
				if (HttpOperation.isNetworkAvailable(mContext)){
					CommunitryRequest comRequest = new CommunitryRequest(mContext);
					list = comRequest.toGetCommunitries(catalogid, pageIndex, pageSize, uid, orgId);
				}else{
				    // The offline path uses only pageIndex and catalogid; pageSize, uid and orgId
				    // are ignored.
				    list= CommListData.loadCommListByPageIndex(
					        mContext, pageIndex, catalogid);
                }
				
				Message message = new Message();
				message.what = 0;
				message.obj = list;
				// A null list from either source is still sent as a success.
				mHandler.sendMessage(message);
			}
			catch (Exception e) 
			{
				mHandler.sendEmptyMessage(1);
			}
			
		}
		
	}
	
	public interface CommunityLoadListener
	{
		public void LoadSuccess (List<Community> list);
		public void LoadFailed ();
	}

}
