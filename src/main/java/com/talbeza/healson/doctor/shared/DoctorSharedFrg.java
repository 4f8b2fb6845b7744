/*
 * Shows the people the current user shares with, backed by a list kept on HealsonApplication.
 * fillData reads the user, attaches the adapter, then loadData either reuses the application list
 * or fetches it from the server. The add and delete dialogs are created once on first use and
 * reused; their success callbacks force a fresh fetch that updates both the application list and
 * this fragment's field. Rows are built by ShareDocHolder, which receives the fragment, and
 * showDeleteDialog is public and takes a receiver id.
 */
package com.talbeza.healson.doctor.shared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.msg.ShareDocHolder;
import com.talbeza.healson.msg.SharedDocBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享医生列表
 */
public class DoctorSharedFrg extends BaseFrg {
    private LinearLayout addLayout;
    private ListView listView;
    private AddSharedDialog addRelationDialog;
    private DeleteSharedDialog deleteSharedDialog;
    private Loader<SharedDocBean> sharedLoader;
    private List<SharedDocBean> sharedDocBeans;
    private UserCache user;
    private List<Dictionary> family;
    private BaseAdapter adapter;

    @Override
    public void initView(View fmView) {
        listView = (ListView) fmView.findViewById(R.id.lv);
        addLayout = (LinearLayout) fmView.findViewById(R.id.ll_add);
    }

    @Override
    public void fillData() {
        user = UserServer.getInstance(getActivity()).queryNowUser();
        // An empty list lets the adapter report zero rows until data arrives.
        sharedDocBeans = new ArrayList<>();
        adapter = new SharedDocAdapter();
        listView.setAdapter(adapter);

        loadData();
        //点击添加
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddRelationDialog();
            }
        });
    }

    /**
     * 显示添加关系dialog
     */
    private void showAddRelationDialog() {
        // Created once, so later openings reuse the same dialog and its fields keep any text typed
        // before.
        if (addRelationDialog == null) {
            addRelationDialog = new AddSharedDialog(getActivity());
            addRelationDialog.setHandleListener(new AddSharedDialog.HandleListener() {
                @Override
                public void onSuccess() {
                    //请求最新数据
                    forceLoadShareDoctor();
                }
            });
        }
        addRelationDialog.show();
    }

    /**
     * 加载共享的医生链接
     */
    private void loadData() {
        family = DictServer.getInstance(getActivity()).queryByTitle("JTCYGX");
        loadSharedDoctor();
    }

    /**
     * 加载共享医生
     */
    private void loadSharedDoctor() {
        // A null application list means nothing is held yet and triggers a request; any non-null
        // list, even empty, is shown without contacting the server.
        sharedDocBeans = HealsonApplication.getSharedDocBeans();
        if (sharedDocBeans == null) {
            forceLoadShareDoctor();
        } else {
            dismissLoading();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 强制就加载网络请求
     */
    private void forceLoadShareDoctor() {
        sharedLoader = new Loader<SharedDocBean>() {
            @Override
            public void onSuccess(List<SharedDocBean> data) {
                super.onSuccess(data);
                dismissLoading();
                // Stored on the application first so the next loadSharedDoctor reuses it; a null
                // reply is stored as null, so the next visit fetches again.
                HealsonApplication.setSharedDocBeans(data);
                sharedDocBeans = data;
                // Both branches refresh the list; a null reply also shows a toast, and getCount
                // treats null as zero rows.
                if (sharedDocBeans != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    showToast("没有数据");
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);
            }
        };
        String url = HttpOperation.BASE_URL + "/share/getSharer";
        int uid = user.getId();
        showLoading("正在加载");
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The body carries only the current user's id, e.g. "uid=12".
        sharedLoader.loadAssessByPostAsync(url, "uid=" + uid, getActivity(), config);
    }

    /**
     * 显示删除的dialog
     *
     * @param receiverid
     */
    public void showDeleteDialog(int receiverid) {
        // Created once; later calls only pass a new receiver id through show(int).
        if (deleteSharedDialog == null) {
            deleteSharedDialog = new DeleteSharedDialog(getActivity());
            deleteSharedDialog.setHandleListener(new DeleteSharedDialog.HandleListener() {
                @Override
                public void onSuccess() {
                    //强制加载网络请求
                    forceLoadShareDoctor();
                }
            });
        }
        deleteSharedDialog.show(receiverid);
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.frg_shared_doc;
    }

    private class SharedDocAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 列表可能尚未加载或服务端未返回数据
            return sharedDocBeans == null ? 0 : sharedDocBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Expects a non-null list and a position below getCount.
            return sharedDocBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareDocHolder holder;
            // A new holder is made when no recycled view is given; otherwise the holder is read
            // back from the view's tag.
            if (convertView == null) {
                holder = new ShareDocHolder(DoctorSharedFrg.this);
            } else {
                holder = (ShareDocHolder) convertView.getTag();
            }
            // Binds the bean at this position, and the holder's content view becomes the row.
            holder.setData(sharedDocBeans.get(position));
            return holder.getContentView();
        }
    }
}
