/*
 * Lists the devices bound to the current user, fetched by uid on every resume and on
 * pull-to-refresh, and opens the search screen from the title's right button. The activity owns
 * list and passes that same instance to SskDevicesListAdapter, so the loader's clear-and-addAll
 * followed by notifyDataSetChanged is what updates the rows. Order matters in onCreate: findView
 * fills the view fields that initHead, initView and setClick then use.
 */
package com.talbeza.healson.ssk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class SskDevicesListActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView txBack;
    private TextView txAdd;
    private TextView txTitle;
    private MListView listView;
    private Loader<SskDevicesListBean> infoLoader;
    private SskDevicesListAdapter adapter;
    /**
     * Shared with the adapter. It is emptied and refilled in place rather than replaced, so the
     * adapter keeps seeing the current contents.
     */
    private List<SskDevicesListBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ssk_devices_list);
        mContext = this;
        findView();
        initHead();
        initView();
        setClick();
    }
    private void setClick() {
        txBack.setOnClickListener(this);
        txAdd.setOnClickListener(this);
    }
    private void initHead() {
        txTitle.setText("睡睡康设备列表");
    }

    private void findView() {
        txBack = findViewById(R.id.action_back);
        txAdd = findViewById(R.id.tv_title_right);
        txTitle = findViewById(R.id.tv_title_main);
        listView = findViewById(R.id.mlv_expense);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume covers the first load after onCreate and also shows current
        // bindings when the user returns from other screens.
        loadDevicesList();
    }

    private void loadDevicesList(){
        // Built once and reused by every later load.
        if (infoLoader == null){
            infoLoader = new Loader<SskDevicesListBean>() {
                @Override
                public void onSuccess(List<SskDevicesListBean> result) {
                    super.onSuccess(result);
                    if (infoLoader == null) {
                        return;
                    }
                    dismissLoading();
                    list.clear();
                    list.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    if (infoLoader == null) {
                        return;
                    }
                    dismissLoading();
                    showToast(errorMsg);
                    // On error the list is emptied, so the rows from an earlier load do not stay
                    // on screen.
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            };
        }
        showLoading();
        // A GET with the uid in the query string, without cache, with a login check and with
        // logging on.
        String url = HttpOperation.BASE_URL + "/sskappdata/getdeviceInfobyuid?uid=" + Constant.USERUID;
        int uid = Constant.USERUID;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);
        infoLoader.loadAssessByAsync(url, mContext, config);
    }
    private void initView() {
        adapter = new SskDevicesListAdapter(list, mContext);
        listView.setAdapter(adapter);
        // Only pull-to-refresh is enabled; load-more is off and its callback does nothing.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadDevicesList();
                // stopRefresh runs right after the request is dispatched, so the pull header
                // closes before the response arrives while the loading indicator covers the wait.
                listView.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.tv_title_right:
                Intent intent = new Intent(SskDevicesListActivity.this, SskDevicesSearchActivity.class);
                startActivity(intent);
                break;


        }
    }
}
