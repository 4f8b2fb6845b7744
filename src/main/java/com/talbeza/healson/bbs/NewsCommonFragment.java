/*
 * Lists news for one channel and pages backwards through time. Each request asks for a ten-day
 * date window ending at mlongDate, and each completed result, empty or not, moves mlongDate ten
 * days earlier, so the next load-more fetches the window before it. Results are appended to
 * mDataList, which the adapter reads directly, and each row uses one of three layouts chosen by
 * the item's type. Pull-to-refresh is off, so only load-more fetches further data. isFirstLoad
 * decides whether an empty or failed load shows the empty view or leaves the existing rows in
 * place. Tapping a row opens NewsDetailActivityTwo with that News item.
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
import com.talbeza.healson.entry.News;
import com.talbeza.healson.loader.NewsLoader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.LoadingLayout;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sbl.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsCommonFragment extends Fragment implements
        MListView.IXListViewListener, NewsLoader.NewsLoadListener,
        AdapterView.OnItemClickListener {
    private int mChannelId;

    private Context mContext;

    private MListView mListView;
    private LoadingLayout mLoadingView;
    private LinearLayout mEmptyView;
    private DataAdapter mDataAdapter;

    private NewsLoader mNewsLoader;

    private int mPageIndex = 1;
    private int mPageCount = 10;

    private List<News> mDataList;
    private String refreshTime;
    private int uid ;
    private int orgId;
    private boolean isFirstLoad = true;
    
    private long mlongDate;
	/**
	 * Ten days in milliseconds: 24*3600*1000*10 = 864,000,000. This is computed in int arithmetic,
	 * which still fits below Integer.MAX_VALUE, and is then widened to long.
	 */
	private long DATE_SEP =24*3600*1000*10;
	
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle that holds "channelId". With no arguments set,
        // getArguments() returns null and this line throws.
        mChannelId = getArguments().getInt("channelId");
        // The user and organisation ids are read once here, so later changes to the Constant
        // fields are not seen by this fragment's requests.
        uid = Constant.USERUID;
        orgId = Constant.ORGID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newscomon, container, false);
        mEmptyView = (LinearLayout)view.findViewById(android.R.id.empty);
        mLoadingView = (LoadingLayout) view.findViewById(R.id.loading);
        mListView = (MListView) view.findViewById(R.id.list);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	mListView.setPullRefreshEnable(false);
    	mListView.setPullLoadEnable(true);
    	mListView.setXListViewListener(this);
    	mListView.setOnItemClickListener(this);
    	
        // An adapter survives when only the view was recreated, so the rows already loaded are
        // reattached without sending a new request.
        if (mDataAdapter!=null) {
        	mEmptyView.setVisibility(View.GONE);
	        mLoadingView.setVisibility(View.GONE);
			mListView.setAdapter(mDataAdapter);
        } else {
        	mEmptyView.setVisibility(View.GONE);
	        mLoadingView.setVisibility(View.VISIBLE);
	        if (mNewsLoader == null) {
	        	mNewsLoader = new NewsLoader(mContext, this);
	        }
	        
	        // The first window ends now. Example: if now falls on day D, timeStart is D-10 and
	        // timeEnd is D; the format keeps only the date, so the time of day is dropped.
	        mlongDate = System.currentTimeMillis();
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    	String timeEnd = sdf.format(new Date(mlongDate));
			String timeStart = sdf.format(new Date(mlongDate-DATE_SEP));
			mNewsLoader.loadNewsByAsync(mChannelId, timeStart, timeEnd, uid, orgId);
        }
    
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Without a network, the footer is stopped and no request is sent, so mlongDate does not
        // move.
        if (!HttpOperation.isNetworkAvailable(mContext)) {
            if (mListView!=null) {
            	mListView.stopLoadMore();
            }
            UtilToast.show(getResources().getString(R.string.no_net));
            return;
        }
        if (mNewsLoader == null) {
        	mNewsLoader = new NewsLoader(mContext, this);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	// This asks for the window at the current mlongDate. The window only moves after a
    	// successful load.
    	String timeEnd = sdf.format(new Date(mlongDate));
		String timeStart = sdf.format(new Date(mlongDate-DATE_SEP));
		mNewsLoader.loadNewsByAsync(mChannelId, timeStart, timeEnd, uid, orgId);
    }

    @Override
    public void LoadSuccess(List<News> entry) {
        if (getActivity() == null) {
            return;
        }
        // Stops the load-more footer for both empty and non-empty results.
        if (mListView!=null) {
            mListView.stopLoadMore();
        }
        if (entry != null && entry.size()>0) {
        	// The same list object is handed to the adapter, so later addAll calls only need
        	// notifyDataSetChanged to show the new rows.
        	if (mDataList == null) {
        		mDataList = new ArrayList<>(entry);
        	} else {
            	mDataList.addAll(entry);
        	}
        	
        	if (mDataAdapter == null) {
        		mEmptyView.setVisibility(View.GONE);
    	        mLoadingView.setVisibility(View.GONE);
        		mDataAdapter = new DataAdapter(mDataList);
    			mListView.setAdapter(mDataAdapter);
        	} else {
        	    mDataAdapter.notifyDataSetChanged();
        	}
        	// Steps the window back. Example: after a window from D-10 to D, the next load-more
        	// asks for D-20 to D-10, so the boundary day D-10 appears in both requests.
        	mlongDate = mlongDate-DATE_SEP;
        	isFirstLoad = false;
        } else {
        	// An empty result also steps the window back, so a later load-more asks for the
        	// previous range. The empty view is shown only if nothing has ever loaded.
        	mlongDate = mlongDate-DATE_SEP;
        	if (isFirstLoad) {
            	mEmptyView.setVisibility(View.VISIBLE);
    	        mLoadingView.setVisibility(View.GONE);
            }
        	mListView.hasNoMore();
        }
    }

    @Override
    public void LoadFailed() {
        if (getActivity() == null) {
            return;
        }
        // Before anything has loaded, a failure shows the empty view. Once rows exist, they are
        // kept and only the footer is stopped.
        if (isFirstLoad) {
        	mEmptyView.setVisibility(View.VISIBLE);
	        mLoadingView.setVisibility(View.GONE);
        } else {
        	mPageIndex--;
        }
        if (mListView!=null) {
            mListView.stopLoadMore();
        }
        UtilToast.show("load error");
    }

    /**
     * Holds a row's views on the row's tag, so a recycled row skips findViewById.
     */
    private static class CacheItem {
        ImageView cImg;
        TextView cTitle;
    }

    private class DataAdapter extends BaseAdapter {
    	private List<News> dataList;
    	private DisplayImageOptions options;
   	    private HealsonImgLoaderListener mImgListener;
   	    
        public DataAdapter(List<News> list) {
            dataList = list;
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_app_default)
                    .showImageForEmptyUri(R.drawable.bg_app_default)
                    .showImageOnFail(R.drawable.bg_app_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        
           mImgListener = new HealsonImgLoaderListener();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public News getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Android's adapter contract requires each type to lie between 0 and getViewTypeCount()-1.
         * The News type value is used directly, and getView treats every value other than 0 and 1
         * like type 2.
         */
        public int getItemViewType(int position) {
            return dataList.get(position).getType();
        }

        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CacheItem item;
            View convertViewNew = convertView;
            int type = getItemViewType(position);
            // A recycled convertView always has the same view type as this position, so its tagged
            // CacheItem matches the layout that is bound below.
            if (convertView == null) {
                item = new CacheItem();
                // Type 0 rows have no image, and their title text goes into the view with id
                // ctime.
                if (type == 0) {
                    convertViewNew = View.inflate(mContext, R.layout.layout_news_item1, null);
                    item.cTitle = (TextView) convertViewNew.findViewById(R.id.ctime);
                } else if (type == 1) {
                    convertViewNew = View.inflate(mContext, R.layout.layout_news_item2, null);
                    item.cImg = (ImageView) convertViewNew.findViewById(R.id.cimg);
                    item.cTitle = (TextView) convertViewNew.findViewById(R.id.ctitle);
                } else {
                    convertViewNew = View.inflate(mContext, R.layout.layout_news_item3, null);
                    item.cImg = (ImageView) convertViewNew.findViewById(R.id.cimg);
                    item.cTitle = (TextView) convertViewNew.findViewById(R.id.ctitle);
                }
                convertViewNew.setTag(item);
            } else {
                item = (CacheItem) convertViewNew.getTag();
            }

            News entry = getItem(position);
            if (type == 0) {
                item.cTitle.setText(entry.getTitle());
            } else if (type == 1) {
                item.cTitle.setText(entry.getTitle());
                // Images load asynchronously through the shared ImageLoader. The default drawable
                // is shown while loading, for an empty URL and on failure.
                ImageLoader.getInstance().displayImage(entry.getPicUrl(), item.cImg, options, mImgListener);
            } else {
                item.cTitle.setText(entry.getTitle());
                ImageLoader.getInstance().displayImage(entry.getPicUrl(), item.cImg, options, mImgListener);
            }
            
            return convertViewNew;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDataAdapter != null) {
        	// Subtracts one from the list position before reading the adapter, so a tap at
        	// position 3 opens the item at index 2.
        	News entry = mDataAdapter.getItem(position-1);
        	if (entry != null) {
	        	Intent intent = new Intent(mContext,NewsDetailActivityTwo.class);
	        	intent.putExtra("eentry", entry);
	        	startActivity(intent);
        	}
        }
    }
}
