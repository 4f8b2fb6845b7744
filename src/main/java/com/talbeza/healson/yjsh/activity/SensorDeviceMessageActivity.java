/*
 * Shows the message history of one sensor device taken from the intent extra "bean", fetching it
 * five rows per page through the refresh layout's load-more footer, and keeps adding new messages
 * at the top by polling a second endpoint. onCreate binds the views, picks the title and icon from
 * the device model and sets up the list and refresh layout; onResume builds both loaders and
 * requests page 1. A successful page replaces the adapter on page 1 or appends to it after that,
 * turns load-more on only after a full page, and advances currentPage. Its first success after a
 * resume sends the first new-message request, and that loader schedules the next request one
 * second after each success or error. The callbacks share currentPage, isCan and messageAdapter.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.SensorMessageAdapter;
import com.talbeza.healson.yjsh.bean.DeviceMessageByPage;
import com.talbeza.healson.yjsh.bean.SensorMessageBean;
import com.talbeza.healson.yjsh.bean.YjshChildDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.activity.ActivityStack;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;

public class SensorDeviceMessageActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvBack;
    /**
     * Paged history loader; it and messageNew are assigned only in onResume, so both are null
     * before the first resume.
     */
    private Loader<DeviceMessageByPage> message;
    /**
     * Loader for messages newer than the list, re-requested on a one-second cycle.
     */
    private Loader<SensorMessageBean> messageNew;
    private TextView tv_title;
    private ImageView icon;
    private YjshChildDeviceBean bean;
    private MyRecyclerview recyclerview;
    private SensorMessageAdapter messageAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * A page with at least this many rows means more may follow; the request URLs write pageSize=5
     * by hand, so both must change together.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * 1-based index of the next page to request; each successful page load raises it by one.
     */
    public int currentPage = 1;
    /**
     * Set after the first successful page load so later pages don't start another polling chain.
     */
    private boolean isCan = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_device_message);

        // Scaling failures are ignored, so the screen still shows, just unscaled.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        tvBack = this.findViewById(R.id.tv_back);
        tv_title = this.findViewById(R.id.tv_title);
        icon  = this.findViewById(R.id.sensor_device_icon);
        smartRefreshLayout = this.findViewById(R.id.sensor_device_refreshLayout);
        recyclerview = (MyRecyclerview) this.findViewById(R.id.sensor_device_device_rec);
        // The bean must be present: its model picks the title and adapter layout, and its deviceId
        // goes into every request.
        bean = getIntent().getParcelableExtra("bean");
        // A model matching none of these four codes keeps the layout's default title and icon.
        if ("SY28016".equals(bean.model)) {
            tv_title.setText("紧急按钮");
            icon.setImageResource(R.drawable.icon_jj);
        } else if ("SY28012".equals(bean.model)) {
            tv_title.setText("红外探测器");
            icon.setImageResource(R.drawable.icon_hw);
        } else if ("SY28014".equals(bean.model)) {
            tv_title.setText("水浸传感器");
            icon.setImageResource(R.drawable.iocn_sq);
        } else if("SY28013".equals(bean.model)) {
            tv_title.setText("门磁传感器");
            icon.setImageResource(R.drawable.icon_mc);
        }

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRecyclerview(recyclerview);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerview.setItemAnimator(animator);

        // Pull-to-refresh is off and only load-more is on, so new rows come from paging and
        // polling, not from a pull gesture.
        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After a short page load-more is off, and this branch only closes the footer
                // without a request.
                if (smartRefreshLayout.isEnableLoadMore()) {
                    getMessage();
                } else {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loaders are rebuilt on every resume, and the list is reloaded from the first
        // page.
        message = new Loader<DeviceMessageByPage>() {
            @Override
            public void onSuccess(DeviceMessageByPage messages) {
                super.onSuccess(messages);
                // The callback runs against whatever loader is current, so it checks the field
                // before touching the views.
                if (message != null) {
                    dismissLoading();
                    // With 5 rows returned load-more stays on; with 3 rows it is switched off and
                    // the list counts as complete.
                    if (messages.getDatas().size() >= PAGE_SIZE) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    // Page 1 builds a fresh adapter, so the reload on each resume replaces old
                    // rows instead of adding them twice.
                    if (currentPage == 1) {
                        messageAdapter = new SensorMessageAdapter(context, messages.getDatas(), bean.model);
                        setList(messageAdapter);
                    } else {
                        // Later pages go to the end of the existing adapter list.
                        messageAdapter.list.addAll(messages.getDatas());
                        messageAdapter.notifyDataSetChanged();
                    }
                    // isCan is cleared on every resume, so the first successful page load after
                    // each resume starts the polling chain.
                    if (!isCan){
                        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                        messageNew.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORNEWMESSAGE + "?deviceId=" + bean.deviceId, context, config);
                    }
                    isCan = true;
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    // After the first page this is 2, so the next load-more asks for pageIndex=2.
                    currentPage = currentPage + 1;
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (SensorDeviceMessageActivity.this.message != null) {
                    dismissLoading();
                    showToast(message);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }
        };
        // Polls for new messages every second while this screen is on top
        messageNew = new Loader<SensorMessageBean>() {
            @Override
            public void onSuccess(List<SensorMessageBean> sensorMessageBean) {
                super.onSuccess(sensorMessageBean);
                if (messageNew != null){
                    // The top activity's class name is compared as a string; while another screen
                    // covers this one, nothing is inserted and no further poll is scheduled, so
                    // the chain stops until the next resume.
                    if (ActivityStack.getTopActivity().getClass().toString().equals("class com.talbeza.healson.yjsh.activity.SensorDeviceMessageActivity")) {
                        if (messageAdapter != null) {
                            // Inserted at index 0 so the newest rows appear first; skipped when no
                            // page has built the adapter yet.
                            messageAdapter.list.addAll(0,sensorMessageBean);
                            messageAdapter.notifyDataSetChanged();
                        }
                        // The next poll runs one second later, and the top activity is checked
                        // again because it may change during that delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityStack.getTopActivity().getClass().toString().equals("class com.talbeza.healson.yjsh.activity.SensorDeviceMessageActivity")) {
                                    LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                    if (messageNew != null) {
                                        messageNew.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORNEWMESSAGE + "?deviceId=" + bean.deviceId, context, config);
                                    }
                                }
                            }
                        }, 1000);
                    }
                    // Closes any open load-more footer this poll overlapped with.
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    }
                }

            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (messageNew != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityStack.getTopActivity().getClass().toString().equals("class com.talbeza.healson.yjsh.activity.SensorDeviceMessageActivity")) {
                                LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                                if (messageNew != null) {
                                    messageNew.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORNEWMESSAGE + "?deviceId=" + bean.deviceId, context, config);
                                }
                            }
                        }
                    }, 1000);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }
        };
        // Reset before the request so its response is handled as page 1 and may start polling
        // again.
        currentPage = 1;
        isCan = false;
        // Closed by dismissLoading in either callback of message.
        showLoading("加载中");
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        message.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORMESSAGE + "?deviceId=" + bean.deviceId + "&pageIndex=" + currentPage + "&pageSize=5", context, config);
    }

    /**
     * Requests the page at currentPage with the current loader; called from the load-more
     * listener.
     */
    public void getMessage() {
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        message.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.SENSORMESSAGE + "?deviceId=" + bean.deviceId + "&pageIndex=" + currentPage + "&pageSize=5", context, config);
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks that reach this listener do nothing.
        switch (v.getId()){

        }
    }
}
