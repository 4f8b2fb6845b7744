/*
 * Shows the medical record list for the user or a family member as a PageCacheActivity subclass.
 * It sets the inherited saveUrl, cacheTime and pageSize and fills the inherited adapter and datas,
 * then supplies the hooks that paging uses. getCacheDatas reads the next cache page after last.
 * The three load methods request newer, older or first pages from the network, and initLoader
 * hands results to loadCloudSuccess or loadError. Loading starts in onResume, so it runs each time
 * the screen returns to the foreground. Deleting a record also posts RefreshMain(0) on EventBus.
 */
package com.talbeza.healson.archive.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talbeza.healson.archive.rebuild.bean.RefreshMain;
import com.talbeza.healson.base.PageCacheActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.record.show.MdcCacheServer;
import com.talbeza.healson.db.record.show.MdcRecdCache;
import com.talbeza.healson.db.record.show.MrsctCache;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.detection.record.MdcRecdDetectionActivity;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询病例列表
 */
public class MdcRecdArchiveActivityTwo extends PageCacheActivity<MdcRecdCache> {
    private int uid;
    private int fid;
    private String relationName;
    private UserCache user;
    private int rid;
    private RelationBean relation;
    private Loader<EmptyRequest> deleteLoader;
    private MdcCacheServer cacheServer;
    private Loader<MdcRecdByPage> mdcRecdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_record);
        registerBackBtn();
        setActivityTitle("病历档案");
        user = getNowUser();
        uid = getIntent().getIntExtra("uid", -1);
        fid = getIntent().getIntExtra("fid", -1);
        rid = getIntent().getIntExtra("rid", -1);
        // The paging values are set before the list and loader are used.
        cacheTime = 10;
        pageSize = 10;
        if (fid > 0) {
            relation = RelationServer.getInstance(this).queryFamily(user.getId(), fid);
            // A family member gets a dictionary display name for the relation. Otherwise relation
            // stays null.
            relationName = DictServer.getInstance(this).queryCodeName("JTCYGX", relation.getRelationtype());
        } else {
            relationName = "本人";
        }
        // The load methods append parameters with '&', so this base URL already carries a query
        // string.
        saveUrl = Url.getMdcRecdBaseUrlByPage(uid, fid, rid);
        saveParams = "";
        cacheServer = MdcCacheServer.getInstance(this);
        initView();
    }

    private void initView() {
        // The right-hand button opens the detection screen instead of refreshing.
        setActivityRightText("开始检测", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MdcRecdArchiveActivityTwo.this, MdcRecdDetectionActivity.class));
            }
        });

        listView = (MListView) findViewById(R.id.lv);
        // The adapter holds the inherited datas list, so changes to datas show after
        // notifyDataSetChanged.
        adapter = new MdcRecdArchiveAdatperTwo(user, datas, relationName, relation);
        initListView(true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume, not only on creation.
        loadData();
    }

    @Override
    protected List<MdcRecdCache> getCacheDatas() {
        // Cursor is the id of the last loaded row, or -1 to start at the beginning when nothing is
        // loaded yet.
        return cacheServer.query(urlCache, last == null ? -1 : last.getId(), pageSize);
    }

    @Override
    protected void loadRefrshDatas() {
        LoadConfig config = getConfig(false);
        String url = saveUrl + "&pageIndex=" + 0 + "&pageSize=" + pageSize;
        if (first != null) {
            // Asks for rows from one above the newest shown id. For example, first id 50 gives
            // sinceid=51.
            url += "&sinceid=" + (first.getId() + 1);
        }
        showLoading();
        mdcRecdLoader.loadAssessByAsync(url, this, config);
    }

    @Override
    protected void loadMoreDatas() {
        StringBuilder builder = new StringBuilder();
        LoadConfig config = getConfig(false);
        builder.append(saveUrl);
        builder.append("&pageIndex=");
        builder.append(0);
        builder.append("&pageSize=");
        builder.append(pageSize);
        // Asks for rows below the oldest shown id. For example, last id 41 gives maxid=40. Without
        // last, the request matches loadNewDatas.
        if (last != null) {
            builder.append("&maxid=");
            builder.append(last.getId() - 1);
        }
        showLoading();
        mdcRecdLoader.loadAssessByAsync(builder.toString(), this, config);
    }

    @Override
    protected void loadNewDatas() {
        LoadConfig config = getConfig(false);
        showLoading();
        // First page only, with no id limits.
        mdcRecdLoader.loadAssessByAsync(saveUrl + "&pageIndex=" + 0 + "&pageSize=" + pageSize, this, config);
    }

    @Override
    protected void initLoader() {
        if (mdcRecdLoader == null) {
            // Created once. Both callbacks check that mdcRecdLoader is still non-null before
            // updating the screen.
            mdcRecdLoader = new Loader<MdcRecdByPage>(this) {
                @Override
                public void onSuccess(MdcRecdByPage request) {
                    super.onSuccess(request);
                    if (mdcRecdLoader != null) {
                        loadCloudSuccess(request.getDatas());
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (mdcRecdLoader != null) {
                        loadError(msg);
                    }
                }
            };
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted. For example,
        // position 1 with one header becomes index 0.
        itemClick(position - listView.getHeaderViewsCount());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        itemLongClick(position - listView.getHeaderViewsCount());
        // Returning true marks the long click as handled.
        return true;
    }

    /**
     * Puts one attachment list per check into the intent under a key for its type. Unknown types
     * are skipped, and a later check of the same type replaces the earlier one.
     */
    public void itemClick(int position) {
        if (position < 0 || position >= datas.size()) {
            return;
        }
        MdcRecdCache mdcRecord = datas.get(position);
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
     * Deletion waits for the user to confirm in the dialog.
     */
    public void itemLongClick(final int position) {
        if (position < 0 || position >= datas.size()) {
            return;
        }
        final MdcRecdCache mr = datas.get(position);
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
        // The server delete is sent first. The cache row and the list row are removed only in
        // onSuccess.
        deleteLoader = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest request) {
                super.onSuccess(request);
                if (mdcRecdLoader != null) {
                    dismissLoading();
                    showToast("删除成功");
                    // The cached row is removed using the inherited urlCache, and then the list
                    // row at the same position.
                    cacheServer.deleteRecd(datas.get(position), urlCache);
                    datas.remove(position);
                    adapter.notifyDataSetChanged();
                    // Listeners subscribed to RefreshMain receive this event after every
                    // successful delete.
                    EventBus.getDefault().post(new RefreshMain(0));
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mdcRecdLoader != null) {
                    dismissLoading();
                    showToast(msg);
                }
            }
        };
        showLoading("正在删除");
        MdcRecdCache recd = datas.get(position);
        deleteLoader.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.URL_DELETE_dRECORD + "?id="
                + recd.getId());
    }
}
