/*
 * Loads one topic's comments on a fresh thread and reports back through a Handler. The worker
 * posts what 0 with the list, or what 1 on any exception, and the handler calls LoadSuccess or
 * LoadFailed on a weakly held listener.
 */
package com.talbeza.healson.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.entry.Comment;
import com.talbeza.healson.net.CommentRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentsLoader {
	
	private AssessHandler mHandler;
	private Context mContext;
	
	public CommentsLoader (Context context, AssessLoadListener listener)
	{
		// Only the application context is kept, and the worker thread passes it to CommentRequest.
		this.mContext = context.getApplicationContext();
		// Handler's no-argument constructor binds to the current thread's Looper, so build the
		// loader on a thread that has one; callbacks run there.
		mHandler = new AssessHandler(listener);
	}
	public void loadAssessByAsync (int topicid)
	{
		// Each call starts its own thread, so overlapping calls may deliver results out of order.
		Thread thread = new Thread(new AssessRunnable(topicid));
		thread.start();
	}
	
	private static class AssessHandler extends Handler
	{
		private WeakReference<AssessLoadListener> mLoadPrefer;
		
		public AssessHandler (AssessLoadListener loadPrefer)
		{
			mLoadPrefer = new WeakReference<AssessLoadListener>(loadPrefer);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 0:
				AssessLoadListener listener = mLoadPrefer.get();
				if (listener != null)
					listener.LoadSuccess((List<Comment>) msg.obj);
				break;
			case 1:
				AssessLoadListener listener1 = mLoadPrefer.get();
				if (listener1 != null)
					listener1.LoadFailed();
				break;
			}
		}
	}
	
	private class AssessRunnable implements Runnable
	{
		private int topicid;
		
		public AssessRunnable (int topicid)
		{
			this.topicid = topicid;
		}
		
		public void run() 
		{
			try 
			{
				List<Comment> list = null;				
				CommentRequest recRequest = new CommentRequest(mContext);
				list = recRequest.toGetComments(topicid);
				
				// Delivery waits 800 ms after the comments return; an interrupt here is caught and
				// reported as a failure.
				Thread.sleep(800);
				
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
	
	public interface AssessLoadListener
	{
		public void LoadSuccess (List<Comment> list);
		public void LoadFailed ();
	}
}
