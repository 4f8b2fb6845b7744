/*
 * Shows a paged message list for one gateway device passed in the intent extra "bean", and keeps
 * adding newly arrived messages at the top while this screen is in front. onCreate wires the views
 * and the footer load-more gesture. onResume rebuilds two loaders and requests page 0. Each page
 * reply either builds the adapter (page 0) or appends to it, and the first reply starts a chain on
 * the new-message endpoint that re-requests itself one second after every answer. getMessage
 * advances currentPage and reuses the page loader, so onResume must have run before load-more can
 * fire.
 */
package com.talbeza.healson.yjsh.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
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
import com.talbeza.healson.yjsh.adapter.SensorMessageAdapter;
import com.talbeza.healson.yjsh.bean.DeviceMessageByPage;
import com.talbeza.healson.yjsh.bean.SensorMessageBean;
import com.talbeza.healson.yjsh.bean.YjshDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;

public class GetWayDeviceMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;
    private TextView tv_title;
    private ImageView icon;
    private SmartRefreshLayout smartRefreshLayout;
    private MyRecyclerview recyclerview;
    private SensorMessageAdapter messageAdapter;
    private Loader<DeviceMessageByPage> message;
    private Loader<SensorMessageBean> messageNew;
    /**
     * Page length sent with each page request, and also the threshold for more pages: a reply of
     * fewer than 5 items switches load-more off.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Zero-based index of the page last requested; onResume resets it to 0, getMessage increments
     * it before each load-more request, and the page loader reads it to choose between replacing
     * and appending.
     */
    public int currentPage = 0;
    /**
     * Device read from the intent; devId keys every request and model goes to the adapter, and
     * onResume reads devId with no null check, so the launching intent must carry this extra.
     */
    private YjshDeviceBean bean;
    /**
     * Set true after the first page succeeds, so the new-message polling chain is started only
     * once per resume even though every page load reaches that branch.
     */
    private boolean isCan = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_device_message);
        try {
            // Scales the inflated view tree to the screen; any exception from the helper is
            // ignored and setup goes on.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        tvBack = findViewById(R.id.tv_back);
        tv_title = findViewById(com.tuya.sdk.log.R.id.tv_title);
        icon = findViewById(R.id.sensor_device_icon);
        smartRefreshLayout = findViewById(R.id.sensor_device_refreshLayout);
        recyclerview = findViewById(R.id.sensor_device_device_rec);
        bean = getIntent().getParcelableExtra("bean");
        tv_title.setText("网关");
        icon.setImageResource(R.drawable.icon_wg);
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
        // Pull-down refresh is off and only the footer load-more gesture is used; onRefresh below
        // just closes any indicator that is showing.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The enabled flag also acts as the has-more-pages marker set by the page loader,
                // so after a short page the gesture only closes the indicator instead of
                // requesting past the end.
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
        // The loaders are rebuilt and the first page is requested again on every resume, not
        // only on first start.
        message = new Loader<DeviceMessageByPage>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(DeviceMessageByPage data) {
                super.onSuccess(data);
                if (message != null) {
                    dismissLoading();
                    // Example with PAGE_SIZE 5: a reply of 5 items keeps load-more on, a reply of
                    // 3 turns it off, so a final page of exactly 5 still allows one more request,
                    // which may come back empty.
                    if (data.getDatas().size() >= PAGE_SIZE) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    if (currentPage == 0) {
                        // Page 0 replaces any adapter left from an earlier resume with a new one;
                        // the assignment inside the call keeps the field pointing at the adapter
                        // that later pages and new messages write to.
                        setList(messageAdapter = new SensorMessageAdapter(context, data.getDatas(),bean.model));
                    } else {
                        // Later pages are appended to the adapter built by page 0, keeping older
                        // rows above newer pages.
                        messageAdapter.list.addAll(data.getDatas());
                        messageAdapter.notifyDataSetChanged();
                    }
                    if (!isCan) {
                        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                        // Starts the new-message request a single time; from here messageNew keeps
                        // itself going by rescheduling from its own success and error callbacks.
                        messageNew.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORNEWMESSAGE + "?deviceId=" + bean.devId, context, loadConfig);
                    }
                    isCan = true;
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(String errerMsg) {
                super.onError(errerMsg);
                if (message != null) {
                    dismissLoading();
                    // A page error leaves the adapter and the load-more flag as they were; only
                    // the loading dialog, a toast and the indicators are handled.
                    showToast(errerMsg);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

        };
        messageNew = new Loader<SensorMessageBean>() {
            @Override
            public void onSuccess(List<SensorMessageBean> data) {
                super.onSuccess(data);
                if (messageNew != null) {
                    // Compares the top activity's class name string with this class; a reply that
                    // arrives while another screen is in front adds nothing and schedules nothing,
                    // which ends the chain.
                    if (ActivityStack.getTopActivity().getClass().toString().equals("class com.talbeza.healson.yjsh.activity.GetWayDeviceMessageActivity")) {
                        //handler方案
                        if (messageAdapter != null) {
                            // New messages go in at index 0 in the order received, so they appear
                            // above the paged history.
                            messageAdapter.list.addAll(0, data);
                            messageAdapter.notifyDataSetChanged();
                        }
                        // Schedules the same request one second later; the top-activity check is
                        // repeated when the delay expires, so leaving the screen during the wait
                        // also ends the chain.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityStack.getTopActivity().getClass().toString().equals("class com.talbeza.healson.yjsh.activity.GetWayDeviceMessageActivity")) {
                                    LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                    if (messageNew != null) {
                                        messageNew.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORNEWMESSAGE + "?deviceId=" + bean.devId, context, loadConfig);
                                    }
                                }
                            }
                        }, 1000);
                    }
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(String errerMsg) {
                super.onError(errerMsg);
                if (messageNew != null) {
                    // A failed poll is scheduled again whatever screen is in front; only the check
                    // inside run decides whether the retry is actually sent.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityStack.getTopActivity().getClass().toString().equals("class com.talbeza.healson.yjsh.activity.GetWayDeviceMessageActivity")) {
                                LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                if (messageNew != null) {
                                    messageNew.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORNEWMESSAGE + "?deviceId=" + bean.devId, context, loadConfig);
                                }
                            }

                        }
                    }, 1000);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }

            }
        };
        showLoading("加载中");
        // Each resume reloads from the first page and starts the new-message polling again.
        currentPage = 0;
        isCan = false;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // Example: on resume the query ends pageIndex=0&pageSize=5; each load-more then sends
        // pageIndex=1, 2 and so on, each with pageSize=5.
        message.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORMESSAGE + "?deviceId=" + bean.devId + "&pageIndex=" + currentPage + "&pageSize=" + PAGE_SIZE, context, loadConfig);
    }

    public void getMessage() {
        // Incrementing before the request means currentPage is already above 0 when the reply
        // arrives, which routes that reply to the append branch.
        currentPage++;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        message.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORMESSAGE + "?deviceId=" + bean.devId + "&pageIndex=" + currentPage + "&pageSize=" + PAGE_SIZE, context, loadConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
