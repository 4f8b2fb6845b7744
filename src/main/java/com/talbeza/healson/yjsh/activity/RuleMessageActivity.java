/*
 * Lists alarm messages page by page from the RULEMESSAGE endpoint. onResume builds the loader and
 * loads page 0; pull-to-refresh and the date picker restart from page 0, and load-more advances
 * currentPage. The loader's callbacks either replace the adapter for page 0 or append later pages.
 * The type and data fields decide whether a date is sent, so they must be set before getMessage
 * reads them.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.widget.RuleCustomDatePicker;
import com.talbeza.healson.yjsh.adapter.RuleMessageAdapter;
import com.talbeza.healson.yjsh.bean.AlermMessageByPage;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RuleMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;
    private TextView tv_rili;
    private TextView tv_title;
    /**
     * Replaced on each onResume; getMessage dereferences it, so requests depend on onResume having
     * run.
     */
    private Loader<AlermMessageByPage> message;
    private SmartRefreshLayout smartRefreshLayout;
    private RuleCustomDatePicker ruleCustomDatePicker;
    private MyRecyclerview recyclerview;
    private RuleMessageAdapter messageAdapter;
    public int currentPage = 0;
    private static final int PAGE_SIZE = 20;
    private int type=1;
    private boolean isCan=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_message);
        try {
            // Failures from the screen scaling helper are swallowed so that setup continues.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        tvBack=findViewById(R.id.tv_back);
        tv_rili=findViewById(R.id.tv_rili);
        tv_rili.setOnClickListener(this);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("报警信息");
        smartRefreshLayout = findViewById(R.id.rule_device_refreshLayout);
        recyclerview = findViewById(R.id.rule_device_device_rec);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initRecyclerview(recyclerview);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more starts enabled and is then switched after each reply in onSuccess, depending
        // on whether a full page came back.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(smartRefreshLayout.isEnableLoadMore()){
                    getMessage(1);
                }else {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMessage(0);
            }
        });
        // The picker hands back a time string and a mode; mode 0 stores the time as the filter,
        // and any other mode keeps data as it was, which getMessage sends only while type is not
        // 1.
        ruleCustomDatePicker = new RuleCustomDatePicker(context, new RuleCustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int type) {
                RuleMessageActivity.this.type=type;
                if(type==0){
                    data=time;
                    getMessage(0);
                }else {
                    getMessage(0);
                }
            }
        }, "1900-01-01", getSys());
        ruleCustomDatePicker.setIsLoop(true);

    }
    /**
     * Picked date used as alermtime; stays null until a mode-0 pick.
     */
    private String data;

    /**
     * The parameter type shadows the field, which is why the field is read through
     * RuleMessageActivity.this below; a parameter of 0 means refresh, and anything else means the
     * next page.
     */
    public void getMessage(int type) {
        if (type == 0) {
            currentPage = 0; //重置初始化页码
        } else {
            currentPage++;
        }
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // For example, a first load-more with type 1 posts alermtime=&pageIndex=1&pageSize=20.
        message.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.RULEMESSAGE, "alermtime=" + (RuleMessageActivity.this.type ==1?"":data) +
                "&pageIndex=" + currentPage + "&pageSize=" + PAGE_SIZE, context, config);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_rili:
                // Opens the picker with today preselected.
                ruleCustomDatePicker.show(getSys());
                break;
            default:
                break;
        }
    }
    /**
     * Builds today's date as yyyy-MM-dd in the default time zone; it bounds the picker and presets
     * it.
     */
    private String getSys(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(date);
    }
    @Override
    protected void onResume() {
        super.onResume();
        message = new Loader<AlermMessageByPage>() {
            @Override
            public void onSuccess(AlermMessageByPage response) {
                super.onSuccess(response);
                if (message == null) {
                    return;
                }
                dismissLoading();
                // Twenty or more items leave load-more enabled; fewer, say 12, mean there is no
                // further page and disable it.
                if (response.getDatas().size() >= PAGE_SIZE) {
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                // currentPage 0 replaces the whole list with a new adapter; other pages add rows
                // to messageAdapter.list and refresh the view.
                if (currentPage == 0) {
                    messageAdapter=new RuleMessageAdapter(context,response.getDatas());
                    setList(messageAdapter);
                } else {
                    messageAdapter.list.addAll(response.getDatas());
                    messageAdapter.notifyDataSetChanged();
                }
                if (!isCan){
                    LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                }
                isCan=true;
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();

            }
            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                if (message == null) {
                    return;
                }
                // A failed load-more undoes its increment so the next attempt requests the same
                // pageIndex; a failed page 0 stays at 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                dismissLoading();
                showToast(errorMessage);
                // Both spinners are closed since the failed request may have come from either
                // gesture.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        };
        showLoading("加载中");
        LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        getMessage(0);
    }
}
