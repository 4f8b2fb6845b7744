/*
 * Shows the list of TcWater devices fetched from the server each time the screen comes to the
 * front. onCreate sets the layout, binds views, prepares the recycler view, turns off pull
 * gestures, builds the loader and shows a loading indicator. onResume calls getMessage, which
 * posts the request through that loader; its onSuccess or onError callback then fills the list or
 * shows the error and hides the indicator. onDestroy nulls the loader, and both callbacks check it
 * so a result arriving afterwards leaves the views alone.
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
import com.talbeza.healson.yjsh.adapter.TcWaterDetailsAdapter;
import com.talbeza.healson.yjsh.bean.TcWaterDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class TcWaterListActivity extends BaseActivity {

    public int currentPage = 0;
    @BindView(R.id.water_list_rec)
    MyRecyclerview recyclerview;
    @BindView(R.id.water_list_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private Loader<TcWaterDeviceBean> refreshLoader;
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list_water);
        try {
            // A scaling failure is swallowed so the screen still opens with its unscaled layout.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        // Binding must follow setContentView so the ids exist under the decor view; the next lines
        // use the bound fields.
        ButterKnife.bind(this);
        initRecyclerview(recyclerview);
        // With both gestures off, the finishRefresh and finishLoadMore calls in the callbacks only
        // reset the layout's state.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        refreshLoader = new Loader<TcWaterDeviceBean>() {

            @Override
            public void onSuccess(List<TcWaterDeviceBean> o) {
                super.onSuccess(o);
                if (refreshLoader != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // Each success builds a new adapter from the whole returned list, so results
                    // replace the shown list rather than append to it.
                    setList(new TcWaterDetailsAdapter(TcWaterListActivity.this.context, o));
                    dismissLoading();
                }
            }

            @Override
            public void onError(String o) {
                super.onError(o);
                if (refreshLoader != null) {
                    showToast(o);
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    dismissLoading();
                }

            }
        };
        // Dismissed by whichever callback answers the fetch that onResume starts.
        showLoading();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, the first one included, so returning to this screen always
        // reloads the list.
        getMessage(0);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so late callbacks see null and skip all view work.
        refreshLoader = null;
        super.onDestroy();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    public void getMessage(int page) {
        // Caching is off and a login check is on; the request posts an empty body to the
        // TCWATERLIST endpoint and needs refreshLoader non-null, which holds from onCreate until
        // onDestroy.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        refreshLoader.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.TCWATERLIST, "", context, config);
    }

}
