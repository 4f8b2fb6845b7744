/*
 * Shows the current user's circuit breakers in a list fetched from the server. onCreate() binds
 * the views, turns off pull-to-refresh and load-more, builds a Loader whose callbacks stop the
 * spinner and either fill the list or show the error, and then shows the loading indicator. Each
 * onResume() fetches again, so the list is rebuilt whenever the screen comes back to the front.
 * onDestroy() clears the loader so that later results are ignored.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.DuanluqiDetailsAdapter;
import com.talbeza.healson.yjsh.bean.DuanLuQiDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 断路器列表
 */
public class CircuitBreakerListActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(com.tuya.sdk.log.R.id.tv_title)
    TextView title;
    @BindView(R.id.water_list_rec)
    MyRecyclerview recyclerview;
    @BindView(R.id.water_list_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private Loader<DuanLuQiDeviceBean> refreshLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list_water);
        try {
            // Any exception from screen scaling is swallowed, so the views stay unscaled and the
            // screen still opens.
            ScaleScreenHelperFactory.getInstance().loadViewGroup( (ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        ButterKnife.bind(this);
        title.setText("断路器列表");
        initRecyclerview(recyclerview);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        refreshLoader = new Loader<DuanLuQiDeviceBean>() {
            @Override
            public void onSuccess(List<DuanLuQiDeviceBean> list) {
                super.onSuccess(list);
                // This is null after onDestroy(), so a response that arrives after the screen has
                // closed touches no views.
                if (refreshLoader != null) {
                    dismissLoading();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // A new adapter is built on every successful load instead of updating the
                    // existing one.
                    setList(new DuanluqiDetailsAdapter(CircuitBreakerListActivity.this.context, list));
                }
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                if (refreshLoader != null) {
                    showToast(result);
                    dismissLoading();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        };
        // The spinner opened here is closed by whichever callback the first load from onResume()
        // triggers.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessage(0);
    }


    public void getMessage(int currentPage) {
        // Request options are set before the async call, so this load skips the cache and requires
        // login. The user id is sent as a query parameter.
        LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        refreshLoader.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.DUANLUQILIST + "?uid=" + Constant.USERUID);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy() so that both callbacks see null and skip their view
        // updates.
        refreshLoader = null;
        super.onDestroy();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
