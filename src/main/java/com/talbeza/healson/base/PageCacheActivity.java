/*
 * Abstract list activity that pages through server data, with pull-to-refresh and load-more on an
 * MListView and a page cache keyed by saveUrl and saveParams. A subclass sets listView, adapter,
 * saveUrl and saveParams, calls initListView and then loadData. Its initLoader and load methods
 * fetch data and report back through loadCloudSuccess, loadLocalSucess or loadError. The isMore
 * flag, set by the list gestures, decides whether a server page is appended to datas or replaces
 * it.
 */
package com.talbeza.healson.base;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.widget.MListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分页刷新 加载更多 数据缓存的 Activity
 */

public abstract class PageCacheActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    /**
     * Assigned in onCreate, so list and cache calls must come after super.onCreate.
     */
    protected BaseDBServer baseDBServer;
    protected MListView listView;
    protected BaseAdapter adapter;
    protected boolean isMore = false;       //是否加载更多
    protected int pageSize = 10;            //分页加载的服务器数据条数
    protected String saveUrl = "";
    protected String saveParams = "";
    /**
     * The items shown in the list. loadCloudSuccess and loadLocalSucess change it in place and
     * then notify the adapter.
     */
    protected List<T> datas = new ArrayList<>();
    /**
     * first and last hold the head and tail of the loaded data. Both are cleared when a refresh is
     * pending.
     */
    protected T first;
    protected T last;
    protected boolean isRefresh = false;         //是否刷新
    protected UrlCache urlCache;
    /**
     * Passed to LoadConfig by getConfig. The freshness checks use the cacheTime stored on the
     * UrlCache entry instead.
     */
    protected long cacheTime = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseDBServer = BaseDBServer.getInstance(this);
    }

    /**
     * The listener captures both flags, so a gesture whose feature is turned off triggers nothing,
     * even if MListView reports it.
     */
    protected void initListView(final boolean isLoadRefresh, final boolean isLoadMore) {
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
                    // Resetting isMore before loading makes loadCloudSuccess replace datas instead
                    // of appending to it.
                    isMore = false;
                    loadNewDatas();
                }
            }

            @Override
            public void onLoadMore() {
                if (isLoadMore) {
                    // Setting isMore makes the next loadCloudSuccess append the page.
                    isMore = true;
                    loadMoreDatas();
                }
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    protected abstract void initLoader();

    protected void loadData() {
        initLoader();
        // The query stores the cached entry in urlCache. Both branches then call loadNewDatas.
        urlCache = baseDBServer.queryUrl(saveUrl, saveParams);
        if (urlCache != null) {
            loadNewDatas();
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
        // Both list indicators are stopped, whichever gesture started the load.
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        listView.stopRefresh();
        listView.stopLoadMore();
        // Example: with 10 items shown and isMore true, a 10-item page gives 20 and last becomes
        // item 20. With isMore false, the same page replaces the list and leaves 10.
        if (isMore) {
            if (data.isEmpty()) {
                showToast("没有更多数据了");
            } else {
                datas.addAll(data);
                adapter.notifyDataSetChanged();
                if (datas.size() != 0) {
                    last = datas.get(datas.size() - 1);
                }
            }
        } else {
            datas.clear();
            datas.addAll(data);
            adapter.notifyDataSetChanged();
            if (datas.size() != 0) {
                last = datas.get(datas.size() - 1);
            }

        }
    }

    /**
     * A pending refresh wipes datas, first and last before the cache is read again.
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
            // An entry counts as fresh when its overdue stamp lies within the entry's cacheTime of
            // the current millisecond clock, on either side. For example, with cacheTime 600, a
            // gap of 400 passes and a gap of 1000 fails.
            if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
                List<T> data = getCacheDatas();
                if (!data.isEmpty()) {
                    last = data.get(data.size() - 1);
                    if (first == null) {
                        first = data.get(0);
                    } else {
                        // A short page after the first one shows the no-more-data toast. For
                        // example, with pageSize 10 and 4 cached items the toast appears, and the
                        // 4 items are still added.
                        if (data.size() < pageSize) {
                            showToast("没有更多数据了");
                        }
                    }
                    datas.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty fresh cache shows the toast only when earlier data exists. On a
                    // first load it stays silent.
                    if (first != null) {
                        showToast("没有更多数据了");
                    }
                }
            }
        }
    }

    /**
     * Chains the current saveUrl, saveParams, the login flag and cacheTime onto
     * LoadConfig.getInstance, with caching switched off through setCache(false).
     */
    protected LoadConfig getConfig(boolean isCheckLogin) {
        return LoadConfig
                .getInstance()
                .setSaveUrl(saveUrl)
                .setSaveParams(saveParams)
                .setCheckLogin(isCheckLogin)
                .setCacheTime(cacheTime)
                .setCache(false);
    }

    /**
     * Stops both indicators and the dialog so the list is not left spinning, then shows the error
     * text.
     */
    protected void loadError(String error) {
        listView.stopLoadMore();
        listView.stopRefresh();
        dismissLoading();
        showToast(error);
    }

}
