/*
 * Shows one channel's products as a paged list. The channel id comes from the fragment arguments,
 * the first page is requested when the activity is created, and further pages are requested each
 * time the list fires its load-more callback. The loader reports back through LoadSuccess and
 * LoadFailed. These append results to one shared list, switch between the loading, empty and list
 * views, and roll the page counter back after a failed load-more. Tapping a row opens
 * ProductDetailActivityTwo with that product.
 */
package com.talbeza.healson.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbeza.healson.Constant;
import com.talbeza.healson.HealsonImgLoaderListener;
import com.talbeza.healson.entry.Product;
import com.talbeza.healson.loader.PorductsLoader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.LoadingLayout;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Product common info fragment
 */
public class ProductCommonFragment extends Fragment implements MListView.IXListViewListener,
															   PorductsLoader.ProductLoadListener,
															   AdapterView.OnItemClickListener {

	private Context mContext;
	private MListView mListView;
	private DataAdapter mDataAdapter;
	private LoadingLayout mLoadingView;
	private int mChannelId;
	/**
	 * Counts the pages requested so far. onLoadMore sends the loader mPageIndex * mPageCount as
	 * the offset, so with 10 per page the second request starts at 10.
	 */
	private int mPageIndex = 0;
	private int mPageCount = 10;
	private List<Product> mDataList;
	/**
	 * Stays true until the first non-empty result arrives. While true, a failed or empty load
	 * shows the empty view; after that, a failure undoes the page increment instead.
	 */
	private boolean isFirstLoad = true;
	private PorductsLoader mProductLoader;
	private LinearLayout mEmptyView;
	
	private int uid;
	private int orgId;
	private String refreshTime;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Selects which products the loader fetches; Bundle.getInt yields 0 when the key is
		// absent.
		mChannelId = args.getInt("channelId");
		
		 uid = Constant.USERUID;
		 orgId = Constant.ORGID;
		 
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_procomon, container, false);
		mEmptyView = (LinearLayout)view.findViewById(android.R.id.empty);
		mLoadingView = (LoadingLayout)view.findViewById(R.id.loading);
		mListView = (MListView)view.findViewById(R.id.list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		
		// An adapter that survives view recreation already holds the loaded rows, so it is
		// reattached rather than loading page 0 again.
		if (mDataAdapter != null) {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mListView.setAdapter(mDataAdapter);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
	    	if (mProductLoader == null)
	    		mProductLoader = new PorductsLoader(mContext, this);
	    	// The first request passes mPageIndex itself as the offset, which is 0 on first
	    	// creation.
	    	mProductLoader.loadProductByAsync(mChannelId, mPageIndex, mPageCount, uid, orgId);
		}
	}
	
	

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Without a network the footer spinner is stopped and mPageIndex is left untouched, so the
		// next attempt asks for the same page.
		if (!HttpOperation.isNetworkAvailable(mContext)) {
			if (mListView != null) {
				mListView.stopLoadMore();
			}
			UtilToast.show(getResources().getString(R.string.no_net));
			return;
		}
    	if (mProductLoader == null)
    		mProductLoader = new PorductsLoader(mContext, this);
		// Pre-increments before computing the offset: from index 0 this requests offset 1 * 10 =
		// 10. LoadFailed decrements it back so a retry repeats that offset.
		mProductLoader.loadProductByAsync(mChannelId, ++mPageIndex * mPageCount, mPageCount, uid, orgId);
	}

	@Override
	public void LoadSuccess(List<Product> datas) {
		// Results can arrive after the fragment has left its activity; in that case the views are
		// not touched.
		if (getActivity() == null)
			return;
		if (mListView != null) {
			mListView.stopLoadMore();
		}
		// An empty result marks the list as having no more pages. Only on the first load does it
		// also replace the spinner with the empty view.
		if (datas == null || datas.size() <= 0) {
			if (isFirstLoad) {
				mEmptyView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
			}
			mListView.hasNoMore();
			return;
		}
		// The list is created once and then appended to. The adapter keeps this same reference, so
		// notifyDataSetChanged picks up the new rows.
		if (mDataList == null) {
			mDataList = new ArrayList<Product>(datas);
		} else {
			mDataList.addAll(datas);
		}
		if (mDataAdapter == null) {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mDataAdapter = new DataAdapter(mDataList);
			mListView.setAdapter(mDataAdapter);
		} else {
			mDataAdapter.notifyDataSetChanged();
		}
		
		isFirstLoad = false;
	}

	@Override
	public void LoadFailed() {
		if (getActivity() == null)
			return;
		// A first-load failure leaves nothing to show, so the empty view appears. A later failure
		// only reverts the ++ done in onLoadMore.
		if (isFirstLoad) {
			mEmptyView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mPageIndex--;
		}
		if (mListView != null) {
			mListView.stopLoadMore();
		}
		UtilToast.show("load error");
	}

	/**
	 * Binds each Product to a row holding a title, summary and rounded thumbnail. Images are
	 * cached in memory and on disk, and a default drawable is shown while loading, for an empty
	 * URL and on failure.
	 */
	private class DataAdapter extends BaseAdapter {

		private List<Product> dataList;
		private DisplayImageOptions options;
		private HealsonImgLoaderListener mImgListener;
		
		public DataAdapter(List<Product> dataList) {
			this.dataList = dataList;
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_app_default)
			.showImageForEmptyUri(R.drawable.bg_app_default)
			.showImageOnFail(R.drawable.bg_app_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(20))
			.build();
			
			mImgListener = new HealsonImgLoaderListener();
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Product getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CacheItem item = null;
			// New rows store their child views in a CacheItem tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.layout_product_item, null);
				item = new CacheItem();
				item.mImgView = (ImageView)convertView.findViewById(R.id.picon);
				item.pContent = (TextView)convertView.findViewById(R.id.pcontent);
				item.pTitle = (TextView)convertView.findViewById(R.id.ptitle);
				
				convertView.setTag(item);
			} else {
				item = (CacheItem)convertView.getTag();
			}
			Product entry = getItem(position);
			
			item.pTitle.setText(entry.getTitle());
			// An empty summary, or the literal text "null", is shown as blank.
			if (!TextUtils.isEmpty(entry.getSummary())) {
				if ("null".equals(entry.getSummary())) {
					item.pContent.setText("");
				} else {
					item.pContent.setText(entry.getSummary());
				}
			} else {
				item.pContent.setText("");
			}
			
			// Display errors are caught and logged, so one bad image does not stop the row from
			// being returned.
			try {
				ImageLoader.getInstance().displayImage(entry.getPicUrl(), item.mImgView, options,mImgListener);
			} catch (Exception e) {
				Timber.e("Test", "Error, Error!");
			}
			
			return convertView;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mDataAdapter != null) {
			// Subtracts one from the click position before indexing the adapter, so position 1
			// maps to the first product.
			Product entry = mDataAdapter.getItem(position - 1);
			if (entry != null) {
				Intent intent = new Intent(mContext, ProductDetailActivityTwo.class);
				// The detail activities read the parcelable back under this same "eentry" key.
				intent.putExtra("eentry", entry);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Row view holder kept in each inflated row's tag.
	 */
	private static class CacheItem {
		ImageView mImgView;
		TextView pContent;
		TextView pTitle;
	}
	
}
