/*
 * Loads one page of products for a category on a fresh thread, from ProductRequest when the
 * network is available or ProsListData when not, then posts the outcome to a Handler bound to the
 * thread that built the loader. Success sends what 0 with the list and any exception sends what 1,
 * which the handler maps to LoadSuccess or LoadFailed on a weakly held listener.
 */
package com.talbeza.healson.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.data.ProsListData;
import com.talbeza.healson.entry.Product;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.net.ProductRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public class PorductsLoader {
	
	private ProductHandler mHandler;
	private Context mContext;
	
	public PorductsLoader (Context context, ProductLoadListener listener){
        // The handler must be created on a thread with a Looper; that thread receives every
        // callback.
        this.mHandler = new ProductHandler (listener);
        this.mContext = context.getApplicationContext();
	}
	
	public void loadProductByAsync(int channelID, int pageIndex, int pageSize, 
			int uid, int orgId)
	{
		Thread thread = new Thread(new ProductRunnable(channelID, pageIndex, pageSize, 
				uid, orgId));
		thread.start();
	}
	
	private static class ProductHandler extends Handler
	{
		private WeakReference<ProductLoadListener> mLoadPrefer;
		
		public ProductHandler (ProductLoadListener loadPrefer)
		{
			mLoadPrefer = new WeakReference<>(loadPrefer);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			// Codes other than 0 and 1 fall through the switch with no callback.
			switch (msg.what)
			{
			case 0:
				ProductLoadListener listener = mLoadPrefer.get();
				if (listener != null)
					listener.LoadSuccess((List<Product>) msg.obj);
				break;
			case 1:
				ProductLoadListener listener1 = mLoadPrefer.get();
				if (listener1 != null)
					listener1.LoadFailed();
				break;
			}
		}
	}
	
	private class ProductRunnable implements Runnable
	{
		private int channelID;   //分类id
		private int pageIndex;   //当前几页
		private int pageSize;    //单页条数
		private int uid;
		private int orgId;
		
		public ProductRunnable (int channelID, int pageIndex, int pageSize, int uid,
				int orgId)
		{
			this.channelID = channelID;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.uid = uid;
			this.orgId = orgId;
		}
		
		public void run() 
		{
			try
			{
				List<Product> list = null;
				if (HttpOperation.isNetworkAvailable(mContext)){
					ProductRequest comRequest = new ProductRequest(mContext);
					list = comRequest.toGetProducts(channelID, pageIndex, pageSize, uid, orgId);
				}else{
					// Offline reads use pageIndex and channelID only; pageSize, uid and orgId are
					// not passed.
					list=ProsListData.loadProsListByPageIndex(
							mContext, pageIndex, channelID);
				}
				
				Message message = new Message();
				message.what = 0;
				message.obj = list;
				// A null list is delivered as success just like a filled one.
				mHandler.sendMessage(message);
			}
			catch (Exception e)
			{
				mHandler.sendEmptyMessage(1);
			}
			
		}
		
	}
	
	public interface ProductLoadListener
	{
		public void LoadSuccess (List<Product> list);
		public void LoadFailed ();
	}

}
