/*
 * Shows a paged list of medical records for the user or a family member, reading pages from a
 * local cache first and falling back to the network. onCreate builds a cache key URL from uid, fid
 * and rid; init then creates the adapter and calls loadData. Pulling the list up calls loadData
 * again, and the title-bar refresh button calls loadNew. startId and endId are the cache cursor
 * shared by loadData and the loader callbacks, with -1 meaning nothing read yet. Network results
 * either append the returned rows directly or trigger a fresh read of the next page from the
 * updated cache.
 */
package com.talbeza.healson.archive.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.base.BaseDBServer;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.record.show.MdcCacheServer;
import com.talbeza.healson.db.record.show.MdcRecdCache;
import com.talbeza.healson.db.record.show.MrsctCache;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询病例列表
 */
public class MdcRecdArchiveActivity extends BaseActivity {
    /**
     * Rows per page, used both as the cache query limit and as the network pageSize parameter.
     */
    private static final int PAGE_SIZE = 20;

    private int uid;
    private int fid;
    /**
     * Id of the last row of the most recent cache page, passed to cacheServer.query as the cursor
     * for the next page; -1 starts from the beginning.
     */
    private int startId;
    /**
     * Id of the first row of the first cache page; -1 means no valid cache page has been shown,
     * which makes loadData fetch from the network.
     */
    private int endId;
    /**
     * Set by the refresh button so that the next onSuccessLocal clears the list and both cursors
     * before reading the cache again.
     */
    private boolean isNew;
    private String relationName;
    /**
     * Key for UrlCache lookups; it carries no paging parameters, so every page shares one cache
     * entry.
     */
    private String recdSaveUrl;
    private String recdSaveParams;
    private MListView listView;
    private MdcRecdArchiveAdatper adapter;
    private List<MdcRecdCache> records;
    private UserCache user;
    private int rid;
    private RelationBean relation;
    private BaseDBServer baseDBServer;
    private Loader<EmptyRequest> deleteLoader;
    private MdcCacheServer cacheServer;
    private Loader<MdcRecdByPage> mdcRecdLoader;
    private UrlCache urlCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_record);
        registerBackBtn();
        setActivityTitle("病历档案");
        user = getNowUser();
        // Missing extras default to -1. fid > 0 selects a family member, and rid is added to URLs
        // only when it is above 0.
        uid = getIntent().getIntExtra("uid", -1);
        fid = getIntent().getIntExtra("fid", -1);
        rid = getIntent().getIntExtra("rid", -1);

        if (fid > 0) {
            // For a family member, the relation type is turned into a display name through the
            // dictionary. Otherwise relation stays null and is passed to the adapter as null.
            relation = RelationServer.getInstance(this).queryFamily(user.getId(),fid);
            relationName = DictServer.getInstance(this).queryCodeName("JTCYGX", relation.getRelationtype());
        } else {
            relationName = "本人";
        }
        // Same base and query as the network requests but without pageIndex, pageSize or maxid.
        // For example, uid 3, fid -1 and rid -1 give "...?uid=3&fid=-1".
        recdSaveUrl = HttpOperation.BASE_URL_INIT + GloableValue.URL_MDC_RECD_DOWNLOAD + "?uid=" + uid
                + "&fid=" + fid + getRidParams(rid);

        recdSaveParams = "";
        // Both cursors start at -1 so the first loadData treats the cache as unread.
        startId = -1;
        endId = -1;
        isNew = false;
        baseDBServer = BaseDBServer.getInstance(this);
        cacheServer = MdcCacheServer.getInstance(this);
        records = new ArrayList<MdcRecdCache>();
        initView();
    }

    private void initView() {
        setActivityRightText("刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNew = true;
                // mdcRecdLoader already exists here because init calls loadData, which creates it.
                // isNew makes onSuccessLocal reset the list once the result arrives.
                LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl)
                        .setSaveParams(recdSaveParams).setLocal(true).setCheckLogin(true)
                        .setCacheTime(14400L);
                loadNew(config);
            }
        });

        listView = (MListView) findViewById(R.id.lv);
        listView.setPullLoadEnable(true);
        // 关闭下拉刷新，只保留上拉加载更多
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        init();
    }

    // 加载所有数据
    private void loadData() {
        // The loader must exist before any request below is sent.
        initMdcLoader();
        LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl)
                .setSaveParams(recdSaveParams).setLocal(true).setCheckLogin(true)
                .setCacheTime(14400L);
        urlCache = baseDBServer.queryUrl(recdSaveUrl, recdSaveParams);
        if (urlCache != null) {
            // The cache counts as valid when overdue is within cacheTime of now in either
            // direction. For example, overdue 1000, now 1500 and cacheTime 600 give 500 ≤ 600, so
            // it is valid.
            if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
                // Reads up to PAGE_SIZE cached rows after startId.
                List<MdcRecdCache> tmpDatas = cacheServer.query(urlCache, startId, PAGE_SIZE);
                if (!tmpDatas.isEmpty()) {
                    // The last row becomes the next cursor. The first page also records endId.
                    startId = tmpDatas.get(tmpDatas.size() - 1).getId();
                    if (endId == -1) {
                        endId = tmpDatas.get(0).getId();
                    } else {
                        // On a later page, a short page means the cache is used up, so the network
                        // is asked for older rows. The cached rows are still appended.
                        if (tmpDatas.size() < PAGE_SIZE) {
                            // 这里查询网络
                            loadMore(config);
                        }
                    }
                    records.addAll(tmpDatas);
                    adapter.notifyDataSetChanged();
                    listView.stopLoadMore();
                } else {
                    // An empty page after earlier pages goes to the network. An empty first page
                    // leaves endId at -1 and falls through to loadNew.
                    if (endId != -1) {
                        // 这里查询网络
                        loadMore(config);
                    }
                }
            } else {
                // An expired cache resets endId so that loadNew runs below.
                endId = -1;
            }
        }
        // Reached with no cache entry, with an expired cache, or when a valid cache has shown no
        // rows yet.
        if (endId == -1) {
            // 这里查询网络
            loadNew(config);
        }
    }

    // 加载所有网络数据
    private void loadNew(LoadConfig config) {
        config.setCacheResult(true);
        showLoading();
        // pageIndex=0 with no maxid asks for the first page; setCacheResult(true) is set on this
        // config only.
        mdcRecdLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_MDC_RECD_DOWNLOAD
                + "?uid=" + uid + "&fid=" + fid + getRidParams(rid) + "&pageIndex=0&pageSize=" + PAGE_SIZE, this,
                config);
    }

    //加载更多网络数据
    private void loadMore(LoadConfig config) {
        config.setAdd(true);
        showLoading();
        // Passes one below the last shown id as maxid. For example, startId 41 gives maxid=40.
        // setAdd(true) is set on the config.
        int maxId = startId - 1;
        mdcRecdLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_MDC_RECD_DOWNLOAD
                        + "?uid=" + uid + "&fid=" + fid + getRidParams(rid) + "&pageIndex=0&pageSize=" + PAGE_SIZE + "&maxid=" + maxId, this,
                config);
    }

    private void initMdcLoader() {
        // Created once. Each callback checks that mdcRecdLoader is still non-null before touching
        // the view.
        if (mdcRecdLoader == null) {
            mdcRecdLoader = new Loader<MdcRecdByPage>(this) {
                @Override
                public void onSuccess(MdcRecdByPage request) {
                    super.onSuccess(request);
                    if (mdcRecdLoader != null) {
                        dismissLoading();
                        listView.stopLoadMore();
                        // Rows from the network are appended as they come; an empty result only
                        // shows a toast.
                        if (!request.getDatas().isEmpty()) {
                            records.addAll(request.getDatas());
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast("没有更多数据了");
                        }
                    }

                }

                @Override
                public void onSuccessLocal(UrlCache url) {
                    super.onCacheLocal(url);
                    if (mdcRecdLoader != null) {
                        dismissLoading();
                        listView.stopLoadMore();
                        // After a refresh, the list and cursors are reset so the cache is read
                        // from its first page.
                        if(isNew) {
                            isNew = false;
                            endId = -1;
                            startId = -1;
                            records.clear();
                        }
                        urlCache = baseDBServer.queryUrl(recdSaveUrl, recdSaveParams);
                        if (urlCache != null
                                && Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()) {
                            // Same cache paging as loadData, except that a short or empty later
                            // page shows a toast instead of fetching again.
                            List<MdcRecdCache> tmpDatas = cacheServer.query(urlCache, startId, PAGE_SIZE);
                            if (!tmpDatas.isEmpty()) {
                                startId = tmpDatas.get(tmpDatas.size() - 1).getId();
                                if (endId == -1) {
                                    endId = tmpDatas.get(0).getId();
                                } else {
                                    if (tmpDatas.size() < PAGE_SIZE) {
                                        showToast("没有更多数据了");
                                    }
                                }
                                records.addAll(tmpDatas);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (endId != -1) {
                                    showToast("没有更多数据了");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (mdcRecdLoader != null) {
                        dismissLoading();
                        showToast(msg);
                        listView.stopLoadMore();
                        // Clearing isNew stops a later onSuccessLocal from wiping the list after a
                        // failed refresh.
                        isNew = false;
                    }
                }
            };
        }
    }

    private void init() {
        // The adapter holds the same records list, so adding to records and calling
        // notifyDataSetChanged updates the view.
        adapter = new MdcRecdArchiveAdatper(this, user, listView, records, relationName,relation);
        listView.setAdapter(adapter);
        loadData();
    }

    /**
     * Builds one attachment list per check of the record and passes it under a key chosen by check
     * type. Unknown types are skipped, and a later check of the same type replaces the earlier
     * extra.
     */
    public void itemClick(int position) {
        // Positions outside the data, such as a header or footer row, are ignored.
        if (position < 0 || position >= records.size()) {
            return;
        }
        MdcRecdCache mdcRecord = records.get(position);
        Intent intent = new Intent(this, ShowMdcRecdActivity.class);
        List<MrsctCache> mrscts = mdcRecord.getMrscts();
        for (MrsctCache mrsct : mrscts) {
            String type = mrsct.getCheckType();
            ArrayList attachs = new ArrayList<>();
            attachs.addAll(mrsct.createAttaches());
            if (type.equals("case")) {
                intent.putParcelableArrayListExtra("case_attachs", attachs);
            } else if (type.equals("inspect")) {
                intent.putParcelableArrayListExtra("inspect_attachs", attachs);
            } else if (type.equals("assay")) {
                intent.putParcelableArrayListExtra("assay_attachs", attachs);
            }
        }
        startActivity(intent);
    }

    /**
     * Asks for confirmation before deleting; cancelling only closes the dialog.
     */
    public void itemLongClick(final int position) {
        if (position < 0 || position >= records.size()) {
            return;
        }
        final MdcRecdCache mr = records.get(position);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("删除");
        dialog.setMessage("确定删除病历:" + mr.getMedicalname() + "?");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteMdcRecd(position);
            }
        });
        dialog.show();
    }

    public void deleteMdcRecd(final int position) {
        // The server delete runs first. The cache entry and the list row at the same position are
        // removed only on success.
        deleteLoader = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest request) {
                super.onSuccess(request);
                if (deleteLoader != null) {
                    dismissLoading();
                    showToast("删除成功");
                    // Uses the urlCache last read by loadData or onSuccessLocal to locate the
                    // cached row.
                    cacheServer.deleteRecd(records.get(position),urlCache);
                    records.remove(position);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (deleteLoader != null) {
                    dismissLoading();
                    showToast(msg);
                }
            }
        };
        showLoading("正在删除");
        MdcRecdCache recd = records.get(position);
        deleteLoader.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.URL_DELETE_dRECORD + "?id="
                + recd.getId());
    }

    protected String getRidParams(int rid) {
        // For example, rid 7 gives "&relationuid=7", and rid 0 or -1 gives "".
        return rid > 0 ? "&relationuid=" + rid : "";
    }
}
