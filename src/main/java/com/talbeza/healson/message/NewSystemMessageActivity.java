/*
 * Pages system messages from the server into a pull-to-refresh list. Pulling down calls
 * getMessage(1), which resets currentPage to 0; pulling up calls getMessage(2), which adds one to
 * it, and both send currentPage as pageIndex. The shared Loader puts a refresh result into a fresh
 * adapter or shows the empty view, appends later results to that adapter's list, keeps load-more
 * on only after a full page, and adds the row count to currentPage.
 */
package com.talbeza.healson.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class NewSystemMessageActivity extends BaseActivity {
    @BindView(R.id.newsys_message_device_rec)
    MyRecyclerview recyclerview;
    @BindView(R.id.newsys_message_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.empty_text)
    TextView emptyView;
    /**
     * Rows per request; a reply with fewer rows than this ends paging by disabling load-more.
     */
    private int PAGE_SIZE = 20;
    private Loader<NewTypeMessageByPage> getMessageList;
    private NewSysMessageListdapter ruleMessageListdapter;
    /**
     * Sent as pageIndex in each request and then advanced by the rows received, so both getMessage
     * and the loader callbacks change it.
     */
    public int currentPage= 1;
    UserCache user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsystem_message);
        try {
            // Any exception from scaling the window's views is ignored and setup goes on.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        }catch (Exception ex){
        }
        ButterKnife.bind(this);
        setActivityTitle("系统消息");
        registerBackBtn();
        user= UserServer.getInstance(context).queryNowUser();
        initRecyclerview(recyclerview);
        // 启用越界拖动
        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollBounce(false);// 禁止越界弹回
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more is turned off after a short page, so this branch only closes both
                // spinners without sending a request.
                boolean enable = smartRefreshLayout.isEnableLoadMore();
                if (enable) {
                     getMessage(2);
                } else {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMessage(1);
            }
        });
        getMessageList = new Loader<NewTypeMessageByPage>() {
            @Override
            public void onSuccess(NewTypeMessageByPage newTroubleMessageByPage) {
                super.onSuccess(newTroubleMessageByPage);
                if (null != getMessageList) {
                    dismissLoading();
                    // Example: a reply of 20 rows keeps load-more on; a reply of 7 turns it off.
                    if (newTroubleMessageByPage.getDatas().size() >= PAGE_SIZE) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    // currentPage is 0 only when this reply answers a refresh, since getMessage(1)
                    // set it and no rows have been counted yet.
                    if (currentPage == 0) {
                        if (newTroubleMessageByPage.getDatas().size()==0) {
                            emptyView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // Earlier delegate adapters are dropped and a new one wraps the
                            // returned list, which later pages extend; the view then scrolls back
                            // to the top.
                            adapter.clear();
                            ruleMessageListdapter= new NewSysMessageListdapter(context, newTroubleMessageByPage.getDatas());
                            adapter.addAdapter(ruleMessageListdapter);
                            getVirtualLayoutManager().scrollToPositionWithOffset(0, 0);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A load-more reply extends the list held by the adapter built from the
                        // refresh reply.
                        ruleMessageListdapter.list.addAll(newTroubleMessageByPage.getDatas());
                        ruleMessageListdapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();

                    // Trace: a refresh with 20 rows leaves currentPage at 20; load-more raises it
                    // to 21 for the request, and 20 more rows make it 41.
                    currentPage += newTroubleMessageByPage.getDatas().size();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On error the loading state and spinners are closed and the list stays; a failed
                // load-more takes back its step, so a retry asks for the same rows.
                if (null != getMessageList) {
                    dismissLoading();
                    if (currentPage > 0) currentPage--;
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }
        };
        // Must run after getMessageList is assigned, because getMessage calls it.
        getMessage(1);
    }
    public void getMessage(int type){
        if (type == 1) {
            currentPage = 0;
        } else {
            currentPage += 1;
        }
        showLoading();
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The type parameter is fixed at 0 and the user id comes from Constant.USERUID.
        String pramString = "?toUID="+ Constant.USERUID+"&type="+0+"&pageIndex="+currentPage+ "&pageSize=" + PAGE_SIZE;
        getMessageList.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.GETTYPELIST + pramString, context, loadConfig);
    }
}
