/*
 * Each call runs on a fresh Thread. Results come back through a static Handler subclass that holds
 * the listener weakly, so a listener that has been collected is not kept alive and simply gets no
 * callback. The application context is kept rather than the caller's, so a loader that outlives
 * its screen does not hold that screen.
 */
package com.talbeza.healson.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.healson.data.ProsCateData;
import com.talbeza.healson.entry.TabCategory;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.net.ProductCategoryRequest;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads the product categories of a catalog on a new thread. Offline, the locally stored product
 * categories are returned instead. Results reach the listener through a handler bound to the
 * constructing thread's Looper: what 0 for success, 1 for failure.
 */
public class ProductCategoryLoader {

	private ProductCategoryHandler mHandler;
	private Context mContext;

	/**
	 * Must be called on a thread with a Looper, usually the main thread, because the handler is
	 * created here with the no-argument Handler constructor.
	 */
	public ProductCategoryLoader(Context context, ProductCategoryListener listener)
	{
		this.mHandler = new ProductCategoryHandler(listener);
		this.mContext = context.getApplicationContext();
	}

	public void loadProductCategoryByAsync(String catalogID)
	{
		Thread thread = new Thread(new ProductCategoryRunnable(catalogID));
		thread.start();
	}

	private static class ProductCategoryHandler extends Handler
	{
		private WeakReference<ProductCategoryListener> mLoadPrefer;

		public ProductCategoryHandler(ProductCategoryListener loadPrefer)
		{
			mLoadPrefer = new WeakReference<>(loadPrefer);
		}

		@Override
		public void handleMessage(Message msg)
		{
			ProductCategoryListener listener = mLoadPrefer.get();
			// A listener that has already been collected causes the result to be dropped silently.
			if (listener == null)
				return;
			if (msg.what == 0)
				listener.LoadProductCategorySuccess((List<TabCategory>) msg.obj);
			else
				listener.LoadProductCategoryFailed();
		}
	}

	private class ProductCategoryRunnable implements Runnable
	{
		private String catalogID;

		public ProductCategoryRunnable(String catalogID)
		{
			this.catalogID = catalogID;
		}

		public void run()
		{
			try
			{
				List<TabCategory> list;
				// When offline, the stored categories are delivered as a success with what 0, not
				// as a failure.
				if (HttpOperation.isNetworkAvailable(mContext)) {
					list = new ProductCategoryRequest(mContext).toGetProductCategory(catalogID);
				} else {
					list = ProsCateData.loadProCate(mContext);
				}
				Message message = new Message();
				message.what = 0;
				message.obj = list;
				mHandler.sendMessage(message);
			}
			catch (Exception e)
			{
				// Any exception from the request or the storage read becomes what 1; the exception
				// itself is not passed on.
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	public interface ProductCategoryListener
	{
		public void LoadProductCategorySuccess(List<TabCategory> entry);
		public void LoadProductCategoryFailed();
	}
}
