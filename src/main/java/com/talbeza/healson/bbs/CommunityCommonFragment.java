/*
 * Shows one catalog's community posts as a paged, pull-to-refresh list and opens a post's detail
 * screen on tap. The first page is requested when the activity is created. onRefresh asks again
 * from offset zero, and onLoadMore asks for the next offset. The loader answers through
 * LoadSuccess or LoadFailed. The flags isRefresh and isFirstLoad, set before each request, tell
 * those callbacks whether to replace or append data and whether to show the empty view. The
 * adapter keeps a reference to mDataList, so rows change only through that list and
 * notifyDataSetChanged.
 */
package com.talbeza.healson.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.entry.Community;
import com.talbeza.healson.loader.CommunitiesLoader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.LoadingLayout;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityCommonFragment extends Fragment implements MListView.IXListViewListener,
		CommunitiesLoader.CommunityLoadListener, AdapterView.OnItemClickListener {
	/**
	 * Catalog to list, read from the "channelId" argument and sent with every page request.
	 */
	private int mCatalogid;
	/**
	 * Stays true until a response with data arrives; while it is true, an empty result or a failed
	 * load shows the empty view.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Marks whether the pending request came from onRefresh. The callbacks use it to choose
	 * between stopping the refresh header and stopping the load-more footer, and between replacing
	 * and appending data.
	 */
	private boolean isRefresh = false;
	private LinearLayout mEmptyView;
	private LoadingLayout mLoadingView;
	private MListView mListView;
	private DataAdapter mDataAdapter;
	private Context mContext;
	private String refreshTime;

	/**
	 * Count of pages already requested past the first. The request offset is mPageIndex *
	 * mPageSize, so index 2 with size 10 asks from item 20.
	 */
	private int mPageIndex = 0;
	private int mPageSize = 10;
	private CommunitiesLoader mCommunityLoader;
	private List<Community> mDataList;
	private int uid;
	private int orgId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments bundle; if the bundle lacks the key, Bundle.getInt gives 0.
		mCatalogid = getArguments().getInt("channelId");
		// The user and organization ids are copied once here and sent with each page request.
		uid = Constant.USERUID;
		orgId=Constant.ORGID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_communitycomon,
				container, false);
		mEmptyView = (LinearLayout) view.findViewById(android.R.id.empty);
		mLoadingView = (LoadingLayout) view.findViewById(com.tuya.sdk.log.R.id.loading);
		mListView = (MListView) view.findViewById(R.id.list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isRefresh = false;
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		// An existing adapter means the data outlived a rebuilt view, so the adapter is reattached
		// without a new request.
		if (mDataAdapter != null) {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mListView.setAdapter(mDataAdapter);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);

			if (mCommunityLoader == null) {
				mCommunityLoader = new CommunitiesLoader(mContext, this);
			}
			// This is the first page: mPageIndex is still 0 here, so the offset argument is 0.
			mCommunityLoader.loadCommiuntyByAsync(mCatalogid, mPageIndex,
					mPageSize, uid,orgId);
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Resetting the index makes later load-more offsets count again from the first page.
		mPageIndex = 0;
		if (mCommunityLoader == null) {
			mCommunityLoader = new CommunitiesLoader(mContext, this);
		}
		mCommunityLoader.loadCommiuntyByAsync(mCatalogid, mPageIndex,
				mPageSize, uid,orgId);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		
		// Without a network the footer is stopped and the method returns before mPageIndex is
		// incremented, so the next attempt asks for the same offset.
		if (!HttpOperation.isNetworkAvailable(mContext)) {
			if (mListView != null) {
				mListView.stopLoadMore();
			}
			UtilToast.show(getContext().getString(R.string.no_net));
			return;
		}
		if (mCommunityLoader == null) {
			mCommunityLoader = new CommunitiesLoader(mContext, this);
		}
		// The index is incremented before the multiply. From index 0 with size 10 this call asks
		// for offset 10, and the next one asks for 20.
		mCommunityLoader.loadCommiuntyByAsync(mCatalogid, ++mPageIndex
				* mPageSize, mPageSize, uid,orgId);
	}

	@Override
	public void LoadSuccess(List<Community> datas) {
		// The reply can arrive after the fragment has left its activity; in that case nothing is
		// touched.
		if (getActivity() == null) {
			return;
		}

		if (isRefresh) {
			if (mListView != null) {
				mListView.stopRefresh();
				// Stamps the refresh header with the local time as hours:minutes:seconds.
				mListView.setRefreshTime(CalendarUtils.getFormatTime(
						"HH:mm:ss", new Date()));
			}
		} else {
			if (mListView != null) {
				mListView.stopLoadMore();
			}

			// On a load-more or the first load, an empty or null page ends paging with hasNoMore.
			// On the very first load it also swaps the loading view for the empty view.
			if (datas == null || datas.size() <= 0) {
				if (isFirstLoad) {
					mEmptyView.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE);
				}
				mListView.hasNoMore();
				return;
			}
		}

		// A refresh replaces the list contents and a later page is added below them. The adapter
		// holds this same list instance, so the list is cleared and refilled rather than reassigned.
		if (mDataList == null) {
			mDataList = new ArrayList<Community>(datas);
		} else {
			if (isRefresh) {
				mDataList.clear();
			}
			mDataList.addAll(datas);
		}
		// The first data creates the adapter over mDataList and hides both placeholder views;
		// later answers only notify the adapter.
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
		if (getActivity() == null) {
			return;
		}

		if (isRefresh) {
			if (mListView != null) {
				mListView.stopRefresh();
			}
			UtilToast.show("load error");
		} else {
			// A failed first load shows the empty view. A failed later page undoes the increment
			// from onLoadMore, so a retry asks for the same offset.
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
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (mDataAdapter != null) {
			// The click position is reduced by one before lookup, so position 1 opens the first
			// post.
			Community entity = mDataAdapter.getItem(position - 1);
			if (entity != null) {
				Intent intent = new Intent(mContext, CommunityDetailTwoActivity.class);
				// The post travels as the "eentry" extra, the same key CommunityDetailActivity
				// reads.
				intent.putExtra("eentry", entity);
				startActivity(intent);
			}
		}
	}

	/**
	 * Rows for the posts. dataList is the fragment's mDataList itself, so appends made there show
	 * up after notifyDataSetChanged.
	 */
	private class DataAdapter extends BaseAdapter {
		private List<Community> dataList;
		private DisplayImageOptions options;
		private HealsonImgLoaderListener mImgListener;

		public DataAdapter(List<Community> list) {
			dataList = list;
			// Each state without a usable image (loading, empty URL, failure) shows the default
			// background, and bitmaps are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_app_default)
					.showImageForEmptyUri(R.drawable.bg_app_default)
					.showImageOnFail(R.drawable.bg_app_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new SimpleBitmapDisplayer()).build();
			mImgListener = new HealsonImgLoaderListener();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Community getItem(int location) {
			return dataList.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CacheItem item = null;
			// Rows are inflated and their views looked up only when no recycled view is given.
			// Recycled rows reuse the CacheItem stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.layout_community_item, null);
				item = new CacheItem();
				item.cTime = (TextView) convertView.findViewById(R.id.ctime);
				item.cContent = (TextView) convertView
						.findViewById(R.id.ccontent);
				item.cTitle = (TextView) convertView.findViewById(R.id.ctitle);
				item.cGood = (TextView) convertView.findViewById(R.id.cgood);
				item.cImg = (ImageView) convertView.findViewById(R.id.cimg);
				convertView.setTag(item);
			} else {
				item = (CacheItem) convertView.getTag();
			}

			Community c = getItem(position);
			item.cTitle.setText(c.getTitle());
			item.cContent.setText(c.getContent());
			item.cTime.setText(c.getPublishDate());
			int praiseCount = c.getPraiseCount();
			// A count of zero or less leaves the praise text blank instead of showing 0.
			if (praiseCount > 0) {
				item.cGood.setText(praiseCount + "");
			} else {
				item.cGood.setText("");
			}
			ImageLoader.getInstance().displayImage(c.getPicUrl(), item.cImg,
					options, mImgListener);
			return convertView;
		}
	}

	/**
	 * Holds one row's views so getView skips findViewById on recycled rows.
	 */
	private static class CacheItem {
		TextView cTitle;
		TextView cContent;
		TextView cTime;
		TextView cGood;
		ImageView cImg;
	}
}
