/*
 * Shows the paged message history of one fire-alarm device taken from the intent extra "bean",
 * twenty rows per page, sent as POST form data, with no polling. onCreate sets the title from the
 * device type name, picks a matching icon, and sets up a list and refresh layout where only
 * load-more is enabled. onResume rebuilds the loader and asks for page 0. A successful page
 * creates the adapter on page 0 or appends to it after that, keeps load-more on only after a full
 * page, and advances the 0-based currentPage that getMessage sends next.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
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
import com.talbeza.healson.yjsh.adapter.FireMessageAdapter;
import com.talbeza.healson.yjsh.bean.DeviceMessageByPage;
import com.talbeza.healson.yjsh.bean.YjshChildDeviceBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SensorFireMessageActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvBack;
    /**
     * Assigned in onResume; each resume replaces it with a new instance.
     */
    private Loader<DeviceMessageByPage> message;
    private TextView tv_title;
    private ImageView icon;
    private YjshChildDeviceBean bean;
    private MyRecyclerview recyclerview;
    private FireMessageAdapter messageAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Must match the pageSize=20 written into the request bodies, or full pages would turn
     * load-more off early.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 0-based here: the first request sends pageIndex=0.
     */
    public int currentPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout and view ids as the sensor message screen.
        setContentView(R.layout.activity_sensor_device_message);

        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        tvBack = this.findViewById(R.id.tv_back);
        tv_title = this.findViewById(R.id.tv_title);
        icon  = this.findViewById(R.id.sensor_device_icon);
        smartRefreshLayout = this.findViewById(R.id.sensor_device_refreshLayout);
        recyclerview = (MyRecyclerview) this.findViewById(R.id.sensor_device_device_rec);
        bean = getIntent().getParcelableExtra("bean");
        // The title is the type name itself; only the seven names below get their own icon, others
        // keep the layout default.
        tv_title.setText(bean.typeName);
        if ("家用火灾报警控制器".equals(bean.typeName)) {
            icon.setImageResource(R.drawable.icon_gatewayfire);
        } else if("电气火灾探测器".equals(bean.typeName)){
            icon.setImageResource(R.drawable.icon_dqhz);
        }else if("温度报警器".equals(bean.typeName)){
            icon.setImageResource(R.drawable.icon_wdbjq);
        }else if("烟雾报警器".equals(bean.typeName)){
            icon.setImageResource(R.drawable.icon_ywbjq);
        }else if("可燃气体探测器".equals(bean.typeName)){
            icon.setImageResource(R.drawable.icon_krqt);
        }else if("手动报警开关".equals(bean.typeName)){
            icon.setImageResource(R.drawable.icon_sdbjkg);
        }else if("声光警报器".equals(bean.typeName)){
            icon.setImageResource(R.drawable.icon_sgbjq);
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

        smartRefreshLayout.setEnableOverScrollDrag(true);
        // Only load-more is active; the refresh callback below just closes indicators.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After a short page load-more is off, so this branch only closes the footer.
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
        // The loader is rebuilt and the first page is requested again on every resume.
        message = new Loader<DeviceMessageByPage>() {
            @Override
            public void onSuccess(DeviceMessageByPage messages) {
                super.onSuccess(messages);
                // Checks the current loader field before touching the views.
                if (message != null) {
                    dismissLoading();
                    // With 20 rows load-more stays on; with 12 it is switched off and the list
                    // counts as complete.
                    if (messages.getDatas().size() >= PAGE_SIZE) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    // Page 0 builds a new adapter, so each resume replaces the list instead of
                    // adding to it.
                    if (currentPage == 0) {
                        messageAdapter = new FireMessageAdapter(context, messages.getDatas(), bean.model);
                        setList(messageAdapter);
                    } else {
                        messageAdapter.list.addAll(messages.getDatas());
                        messageAdapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    // After the first page this is 1, so the next load-more asks for pageIndex=1.
                    currentPage = currentPage + 1;
                }
            }

            @Override
            public void onError(String message) {
                // currentPage is unchanged, so the next load-more retries the same page.
                super.onError(message);
                if (SensorFireMessageActivity.this.message != null) {
                    dismissLoading();
                    showToast(message);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }
        };
        showLoading("加载中");
        // Reset before the request so the response is handled as the first page.
        currentPage = 0;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The parameters go as a form-style body to the message endpoint instead of a query
        // string.
        message.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.HOMEMESSAGE, "deviceId=" + bean.deviceId + "&pageIndex=" + currentPage + "&pageSize=20", context, config);
    }

    /**
     * Called from the load-more listener; sends the page at currentPage with the same parameters
     * as onResume.
     */
    public void getMessage() {
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        message.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.HOMEMESSAGE, "deviceId=" + bean.deviceId + "&pageIndex=" + currentPage + "&pageSize=20", context, config);
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases; the back text view uses its own listener.
        switch (v.getId()){

        }
    }
}
