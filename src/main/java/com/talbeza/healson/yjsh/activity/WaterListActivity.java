/*
 * Shows the user's list of water devices in a recycler view. onCreate binds the views, turns off
 * both pull-to-refresh and load-more, builds the single loader whose callbacks update the screen,
 * and shows a loading indicator. onResume then starts the request, so the list is fetched again
 * each time the screen comes back to the foreground. A successful response replaces the list with
 * a fresh adapter, an error shows a toast, and onDestroy clears the loader so that late callbacks
 * do nothing.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.WaterDetailsAdapter;
import com.talbeza.healson.yjsh.bean.WaterDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class WaterListActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.water_list_rec)
    MyRecyclerview recyclerview;
    @BindView(R.id.water_list_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private Loader<WaterDeviceBean> refreshLoader;

    public int currentPage = 0;
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list_water);
        try {
            // Any exception from screen scaling is swallowed, so view binding below still runs.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        ButterKnife.bind(this);
        initRecyclerview(recyclerview);
        // With both gestures off, the list changes only through the request started in onResume.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        refreshLoader = new Loader<WaterDeviceBean>() {
            @Override
            public void onSuccess(List<WaterDeviceBean> data) {
                super.onSuccess(data);
                // refreshLoader is null after onDestroy, so a response that arrives after the
                // screen is gone does not touch its views.
                if (refreshLoader != null) {
                    dismissLoading();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // Each success builds a new adapter from the whole response instead of adding
                    // to the old one.
                    setList(new WaterDetailsAdapter(context, data));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (refreshLoader != null) {
                    showToast(error);
                    dismissLoading();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        };
        // Only the first load shows the indicator; later loads from onResume run without it,
        // though every callback still dismisses it.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessage(0);
    }

    public void getMessage(int from) {
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // Posts to BASE_URL plus MYWATERLIST with an empty second argument; the result arrives in
        // onSuccess or onError above.
        refreshLoader.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.MYWATERLIST,"",context,loadConfig);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the callbacks' null check sees it.
        refreshLoader = null;
        super.onDestroy();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

}
