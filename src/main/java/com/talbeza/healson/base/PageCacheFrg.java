/*
 * Fragment version of the paged, cached list. The subclass sets listView, adapter, saveUrl and
 * saveParams, calls initListView and then loadData, and its load methods report back through
 * loadCloudSuccess, loadLocalSucess or loadError. loadData serves a fresh cached page first and
 * falls back to loadNewDatas or loadMoreDatas. Load-more gestures go through loadData, while
 * pull-to-refresh calls loadRefrshDatas. Server results are inserted at the front of datas, and
 * cached pages are appended at the end.
 */
package com.talbeza.healson.base;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.widget.MListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PageCacheFrg<T> extends BaseFrg implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    /**
     * Assigned in initListView, so that method must run before loadData or loadLocalSucess.
     */
    protected BaseDBServer baseDBServer;
    protected MListView listView;
    protected BaseAdapter adapter;
    protected int pageSize = 10;            //分页加载的服务器数据条数
    protected String saveUrl = "";
    protected String saveParams = "";
    protected List<T> datas = new ArrayList<>();
    protected T first;
    protected T last;
    protected boolean isRefresh = false;         //是否刷新
    protected UrlCache urlCache;
    /**
     * Handed to LoadConfig by getConfig. The freshness checks read the cacheTime stored on
     * UrlCache instead.
     */
    protected long cacheTime = 600;


    protected void initListView(final boolean isLoadRefresh, final boolean isLoadMore) {
        // Uses the host activity as context, so initListView must be called while the fragment is
        // attached.
        baseDBServer = BaseDBServer.getInstance(getActivity());
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(isLoadMore);
        listView.setPullRefreshEnable(isLoadRefresh);
        if (isLoadRefresh) {
            listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        }
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (isLoadRefresh) {
                    loadRefrshDatas();
                }
            }

            @Override
            public void onLoadMore() {
                if (isLoadMore) {
                    // Load-more goes through loadData, so the cache is consulted before the
                    // server.
                    loadData();
                }
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    protected abstract void initLoader();

    protected void loadData() {

        initLoader();
        urlCache = baseDBServer.queryUrl(saveUrl, saveParams);
        if (urlCache != null) {
            // An entry is fresh when its overdue stamp lies within the entry's cacheTime of the
            // current millisecond clock, on either side. For example, with cacheTime 600, a gap of
            // 400 passes and a gap of 700 fails.
            if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
                List<T> data = getCacheDatas();
                // When the cache is empty, it asks for a first page if nothing has loaded yet, and
                // for the next page otherwise.
                if (data.isEmpty()) {
                    if (first == null) {
                        loadNewDatas();
                    } else {
                        loadMoreDatas();
                    }
                } else {
                    // first is fixed by the first cached page. Later pages only move last.
                    if (first == null) {
                        first = data.get(0);
                    }
                    last = data.get(data.size() - 1);
                    // A short page also triggers loadMoreDatas while the cached items are still
                    // shown. For example, with pageSize 10 and 4 cached items, it requests more
                    // and appends the 4.
                    if (data.size() < pageSize) {
                        loadMoreDatas();
                    }
                    datas.addAll(data);
                    adapter.notifyDataSetChanged();
                    // Stops the load-more indicator because cached data arrived without a server
                    // call.
                    listView.stopLoadMore();
                }
            } else {
                // A stale entry goes straight to loadNewDatas, as does a missing one.
                loadNewDatas();
            }
        } else {
            loadNewDatas();
        }
    }

    protected abstract void loadNewDatas();

    protected abstract void loadRefrshDatas();

    protected abstract void loadMoreDatas();

    protected abstract List<T> getCacheDatas();

    protected void loadCloudSuccess(List<T> data) {
        dismissLoading();
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        listView.stopRefresh();
        if (data.isEmpty()) {
            showToast("没有更多数据了");
        } else {
            // Server items are inserted at index 0, ahead of what is shown. For example, 3 new
            // items over 10 shown gives 13, with the new ones on top. first and last are left
            // unchanged.
            datas.addAll(0, data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A pending refresh clears datas, first and last. A fresh cached page is then appended, with
     * the no-more-data toast when a later page is short or empty.
     */
    protected void loadLocalSucess(UrlCache bean) {
        dismissLoading();
        listView.stopLoadMore();
        if (isRefresh) {
            isRefresh = false;
            first = null;
            last = null;
            datas.clear();
        }
        urlCache = baseDBServer.queryUrl(saveUrl, saveParams);
        if (urlCache != null) {
            if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
                List<T> data = getCacheDatas();
                if (!data.isEmpty()) {
                    last = data.get(data.size() - 1);
                    if (first == null) {
                        first = data.get(0);
                    } else {
                        if (data.size() < pageSize) {
                            showToast("没有更多数据了");
                        }
                    }
                    datas.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    if (first != null) {
                        showToast("没有更多数据了");
                    }
                }
            }
        }
    }

    /**
     * Chains saveUrl, saveParams, the login flag and cacheTime onto LoadConfig.getInstance,
     * leaving the cache flag as it is.
     */
    protected LoadConfig getConfig(boolean isCheckLogin) {
        return LoadConfig
                .getInstance()
                .setSaveUrl(saveUrl)
                .setSaveParams(saveParams)
                .setCheckLogin(isCheckLogin)
                .setCacheTime(cacheTime);
    }

    /**
     * Stops both indicators and the dialog before showing the error text.
     */
    protected void loadError(String error) {
        listView.stopLoadMore();
        listView.stopRefresh();
        dismissLoading();
        showToast(error);
    }

}
