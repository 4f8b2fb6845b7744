/*
 * Lists messages for one alarm-type device passed in the intent extra "bean", paging with POST
 * requests and a footer load-more gesture. onCreate sets the title to the device's typeName, picks
 * a matching icon, and configures the list and refresh layout. onResume rebuilds the page loader
 * and requests page 0. Each reply replaces the adapter for page 0 or appends for later pages, and
 * its size decides whether load-more stays on. getMessage advances currentPage and reuses that
 * loader, so it depends on onResume having created it.
 */
package com.talbeza.healson.yjsh.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.FireMessageAdapter;
import com.talbeza.healson.yjsh.bean.DeviceMessageByPage;
import com.talbeza.healson.yjsh.bean.YjshDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class GetWayFireMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;
    private TextView tv_title;
    private ImageView icon;
    private SmartRefreshLayout smartRefreshLayout;
    private MyRecyclerview recyclerview;
    private FireMessageAdapter messageAdapter;
    private Loader<DeviceMessageByPage> message;
    /**
     * Twenty items per page; a reply shorter than this marks the last page by turning load-more
     * off.
     */
    private static final int PAGE_SIZE = 20;
    public int currentPage = 0;
    /**
     * Read from the intent; typeName drives title and icon, deviceId keys each request and model
     * goes to the adapter.
     */
    private YjshDeviceBean bean;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_device_message);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        tvBack = findViewById(R.id.tv_back);
        tv_title = findViewById(com.tuya.sdk.log.R.id.tv_title);
        icon = findViewById(R.id.sensor_device_icon);
        smartRefreshLayout = findViewById(R.id.sensor_device_refreshLayout);
        recyclerview = findViewById(R.id.sensor_device_device_rec);
        bean = getIntent().getParcelableExtra("bean");
        tv_title.setText(bean.typeName);
        // Exact string match against seven fixed type names; a typeName that matches none of them,
        // or is null, leaves the icon from the layout untouched.
        if ("家用火灾报警控制器".equals(bean.typeName)) {
            icon.setImageResource(R.drawable.icon_gatewayfire);
        } else if ("电气火灾探测器".equals(bean.typeName)) {
            icon.setImageResource(R.drawable.icon_dqhz);
        } else if ("温度报警器".equals(bean.typeName)) {
            icon.setImageResource(R.drawable.icon_wdbjq);
        } else if ("烟雾报警器".equals(bean.typeName)) {
            icon.setImageResource(R.drawable.icon_ywbjq);
        } else if ("可燃气体探测器".equals(bean.typeName)) {
            icon.setImageResource(R.drawable.icon_krqt);
        } else if ("手动报警开关".equals(bean.typeName)) {
            icon.setImageResource(R.drawable.icon_sdbjkg);
        } else if ("声光警报器".equals(bean.typeName)) {
            icon.setImageResource(R.drawable.icon_sgbjq);
        }
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRecyclerview(recyclerview);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerview.setItemAnimator(animator);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        // Only load-more is active; onRefresh below merely closes the indicators.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Once a short page has turned load-more off, the gesture only closes the
                // indicator.
                if (smartRefreshLayout.isEnableLoadMore()) {
                    getMessage();
                } else {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loader is rebuilt and the first page is requested again on every resume, not only
        // on first start.
        message = new Loader<DeviceMessageByPage>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(DeviceMessageByPage data) {
                super.onSuccess(data);
                if (message != null) {
                    dismissLoading();
                    // Example: a reply of 20 items keeps load-more on; a reply of 7 turns it off
                    // and stops further page requests.
                    if (data.getDatas().size() >= PAGE_SIZE) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    if (currentPage == 0) {
                        // Page 0 always creates a new adapter, dropping rows loaded before this
                        // resume; later pages append to its list.
                        setList(messageAdapter = new FireMessageAdapter(context, data.getDatas(), bean.model));
                    } else {
                        messageAdapter.list.addAll(data.getDatas());
                        messageAdapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(String errerMsg) {
                super.onError(errerMsg);
                if (message != null) {
                    dismissLoading();
                    // On error the list and the load-more flag stay as they were; only the loading
                    // dialog, a toast and the indicators are handled.
                    showToast(errerMsg);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

        };
        showLoading("加载中");
        // Reset so the reply to this request takes the replace branch and builds a new adapter.
        currentPage = 0;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // Parameters go in the POST body rather than the URL: deviceId, pageIndex=0 and
        // pageSize=20 joined as form pairs.
        message.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.HOMEMESSAGE, "deviceId=" + bean.deviceId + "&pageIndex=" + currentPage + "&pageSize=" + PAGE_SIZE, context, loadConfig);
    }


    public void getMessage() {
        // Increment first so pages 1, 2 and so on follow page 0, and the reply sees currentPage
        // above 0 and appends.
        currentPage++;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        message.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.HOMEMESSAGE, "deviceId=" + bean.deviceId + "&pageIndex=" + currentPage + "&pageSize=" + PAGE_SIZE, context, loadConfig);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
