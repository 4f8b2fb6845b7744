/*
 * Callback side of DoctorInfoLoader: the loader calls loadDocSuccess, loadRecomendSuccess or an
 * error method with a UrlCache. The fragment uses that cache's id to read DoctorInfo rows back
 * from DocServer into myDocs or recommendDocs. DocAdapter then interleaves both lists with two
 * heading rows. Only the recommended-list result or an error dismisses the loading indicator, so
 * it stays up between the two stages. No loader is made without a current user, and refresh then
 * does nothing.
 */
package com.talbeza.healson.doctor.own;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.db.cache.UrlCache;
import com.talbeza.healson.db.doc.DPSLocal;
import com.talbeza.healson.db.doc.DocServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.DoctorDetailActivity;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的医生：上面是与我签约的医生，下面是推荐医生。数据由 DoctorInfoLoader 依次加载
 * （服务器时间、我的医生、推荐医生）并存入本地，本页从本地缓存读出显示；点医生进入医生详情。
 */
public class DoctorOwnedMainFrg extends BaseFrg {

    /**
     * Both the first load and refresh ask for page 0 with this size, so at most 20 doctors come
     * from each request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Heading rows carry Integer 0 or 1 as their item, and doctor rows carry a DoctorInfo; the two
     * view types follow from that.
     */
    private static final int TYPE_HINT = 0;
    private static final int TYPE_DOC = 1;

    private ListView listView;
    private DoctorInfoLoader loader;
    /**
     * Filled only from the local cache after a load result, never straight from a response.
     */
    private final List<DoctorInfo> myDocs = new ArrayList<>();
    private final List<DoctorInfo> recommendDocs = new ArrayList<>();
    private DocAdapter adapter;

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_doctor_owned_main;
    }

    @Override
    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv);
    }

    @Override
    public void fillData() {
        adapter = new DocAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Heading rows are disabled in the adapter, but the type check also keeps a click
                // on one from being cast to DoctorInfo.
                Object item = adapter.getItem(position);
                if (item instanceof DoctorInfo) {
                    openDoctor((DoctorInfo) item);
                }
            }
        });
        UserCache user = getNowUser();
        // Without a logged-in user no loader is created, so the list keeps only its two headings
        // and refresh is a no-op.
        if (user == null) {
            return;
        }
        loader = new DoctorInfoLoader(this, user.getId());
        loader.load("pageIndex=0&pageSize=" + PAGE_SIZE);
    }

    /** Loads again from the server, skipping the cache. */
    public void refresh() {
        if (loader != null) {
            // Cache is turned off before this load and is not turned back on here, so later loads
            // also bypass the cache.
            loader.setCache(false);
            loader.load("pageIndex=0&pageSize=" + PAGE_SIZE);
        }
    }

    private void openDoctor(DoctorInfo doctor) {
        Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor", doctor);
        intent.putExtra("docBundle", bundle);
        startActivity(intent);
    }

    private List<DoctorInfo> queryCached(UrlCache cache) {
        // Returns an empty list instead of failing when the cache has no id or the fragment is
        // detached, because DocServer needs an activity.
        if (cache == null || cache.get_id() == null || getActivity() == null) {
            return new ArrayList<>();
        }
        DocServer docServer = DocServer.getInstance(getActivity());
        List<DoctorInfo> docs = docServer.queryDocInfos(cache.get_id());
        // T_doc keeps no service dates: a current doctor's period comes from its service record.
        UserCache user = getNowUser();
        for (DoctorInfo doc : docs) {
            // Only current-type doctors get a service record lookup, and only when a user is
            // present, for that user and doctor at the current system date.
            DPSLocal now = doc.getDocTypeLocal() != DoctorInfo.DOC_TYPE_NOW || user == null ? null
                    : docServer.queryNowDpsLocal(cache.get_id(), user.getId(), doc.getUid(), HealsonApplication.getCurSysDate());
            if (now != null) {
                doc.setNowServiceStart(now.getServiceDateStart());
                doc.setNowServiceEnd(now.getServiceDateEnd());
            }
        }
        return docs;
    }

    public void loadDocSuccess(UrlCache cache) {
        myDocs.clear();
        // Does not dismiss loading: the recommended stage still follows and ends it.
        myDocs.addAll(queryCached(cache));
        adapter.notifyDataSetChanged();
    }

    public void loadRecomendSuccess(UrlCache cache) {
        // The last stage, so the loading indicator is dismissed here.
        dismissLoading();
        recommendDocs.clear();
        recommendDocs.addAll(queryCached(cache));
        adapter.notifyDataSetChanged();
        stopLoadMore();
    }

    public void loadDocError(String error) {
        dismissLoading();
        showToast(error);
        stopLoadMore();
    }

    public void loadSysDateError(String error) {
        dismissLoading();
        showToast(error);
        stopLoadMore();
    }

    /** The list loads one page only, so there is no load-more footer to stop. */
    public void stopLoadMore() {
    }

    /** Rows: hint "我的医生", my doctors, hint "推荐医生", recommended doctors. */
    private class DocAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Two heading rows plus both lists; with 2 own doctors and 3 recommended that gives 7
            // rows.
            return 2 + myDocs.size() + recommendDocs.size();
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the "我的医生" heading.
            if (position == 0) {
                return 0;
            }
            // Shifted past the first heading; positions 1..myDocs.size() map to myDocs.
            position--;
            if (position < myDocs.size()) {
                return myDocs.get(position);
            }
            position -= myDocs.size();
            // The row straight after the last own doctor is the "推荐医生" heading.
            if (position == 0) {
                return 1;
            }
            // With 2 own doctors, position 4 becomes 3, then 1 after subtracting 2, which returns
            // recommendDocs.get(0).
            return recommendDocs.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from getItem, so it always matches the holder that getView builds for
            // that row.
            return getItem(position) instanceof DoctorInfo ? TYPE_DOC : TYPE_HINT;
        }

        @Override
        public boolean isEnabled(int position) {
            // Heading rows cannot be clicked or highlighted.
            return getItemViewType(position) == TYPE_DOC;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            if (item instanceof DoctorInfo) {
                DocItemHolder holder;
                // Recycled views share the row type, so the tag is always the matching holder
                // class.
                if (convertView == null) {
                    holder = new DocItemHolder();
                    convertView = holder.getContentView();
                    convertView.setTag(holder);
                } else {
                    holder = (DocItemHolder) convertView.getTag();
                }
                DoctorInfo doc = (DoctorInfo) item;
                holder.setData(doc);
                // Service months are shown only for current-type doctors, using the dates filled
                // in by queryCached.
                holder.isShowServiceMonth(doc.getDocTypeLocal() == DoctorInfo.DOC_TYPE_NOW,
                        doc.getNowServiceStart(), doc.getNowServiceEnd());
                return convertView;
            }
            DocItemHintHolder hint;
            if (convertView == null) {
                hint = new DocItemHintHolder();
                convertView = hint.getContentView();
                convertView.setTag(hint);
            } else {
                hint = (DocItemHintHolder) convertView.getTag();
            }
            // Passes 0 or 1, the heading index set in getItem.
            hint.setData((Integer) item);
            return convertView;
        }
    }
}
