/*
 * Shows one category of messages as a paged list with pull-to-refresh and load-more. The intent's
 * "type" extra sets the title, goes into each request's type parameter and is passed to the row
 * adapter for its icon. getMessage builds the request URL from currentPage and starts the shared
 * Loader. The Loader's callbacks either rebuild the adapter on a first page or append to its list,
 * and they close both refresh indicators. The Loader must be assigned before the first getMessage
 * call, because getMessage dereferences it.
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

//消息通知列表
public class MoveMessageActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate. These fields are null until then.
     */
    @BindView(R.id.newsys_message_device_rec)
    MyRecyclerview recyclerview;
    @BindView(R.id.newsys_message_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.empty_text)
    TextView emptyView;

    /**
     * Sent as pageSize and also used as the full-page threshold that keeps load-more enabled.
     */
    private int PAGE_SIZE = 20;
    /**
     * Goes into the pageIndex query parameter. getMessage resets it to 0 for a refresh.
     */
    public int currentPage = 0;
    private Loader<NewTypeMessageByPage> getMessageList;
    /**
     * Defaults to 5. Values 5, 6 and 7 get a title here and an icon in the adapter.
     */
    public int type;

    UserCache user;
    /**
     * Stays null until a first non-empty page arrives. getMessage treats null as a refresh even on
     * load-more.
     */
    private MoveMessageListdapter ruleMessageListdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsystem_message);
        // Any exception from the screen-scaling pass is swallowed, so onCreate still goes on to
        // bind views.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception ex) {

        }
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 5);
        if (type == 5) {
            setActivityTitle("活动消息");
        } else if (type == 6) {
            setActivityTitle("资讯消息");
        } else if (type == 7) {
            setActivityTitle("服务消息");
        }
        registerBackBtn();
        user = UserServer.getInstance(context).queryNowUser();
        initRecyclerview(recyclerview);


        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After a short page has disabled load-more, only the indicators are closed and no
                // request is sent.
                if (smartRefreshLayout.isEnableLoadMore()) {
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
            public void onSuccess(NewTypeMessageByPage result) {
                super.onSuccess(result);
                if (getMessageList != null) {
                    dismissLoading();
                    // A full page, for example 20 rows of 20, keeps load-more on. A short one, for
                    // example 12 rows, turns it off because no further page is expected.
                    if (result.getDatas().size() >= PAGE_SIZE) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }

                    // A zero page means a refresh or first load, so the adapter is rebuilt. Any
                    // other value appends to the existing adapter.
                    if (currentPage == 0) {
                        // An empty first page hides the list and shows the empty text instead.
                        if (result.getDatas().size() == 0) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // Removes the earlier row adapter before the new one is added, so a
                            // refresh replaces the list instead of adding a second copy.
                            adapter.clear();
                            ruleMessageListdapter = new MoveMessageListdapter(MoveMessageActivity.this.context, result.getDatas(),type);
                            adapter.addAdapter(ruleMessageListdapter);
                            getVirtualLayoutManager().scrollToPositionWithOffset(0, 0);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Appends to the adapter's own list, which is the list object taken from
                        // the first page's result.
                        ruleMessageListdapter.list.addAll(result.getDatas());
                        ruleMessageListdapter.notifyDataSetChanged();
                    }
                    // Both indicators are closed whichever gesture started the request.
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    currentPage += result.getDatas().size();

                }
            }

            @Override
            public void onError(final String messsage) {
                super.onError(messsage);
                if (getMessageList != null) {
                    // On error the current rows stay; a failed load-more takes back its step.
                    dismissLoading();
                    if (currentPage > 0) currentPage--;
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }
        };
        getMessage(1);
    }

    /**
     * The parameter shadows the field: 1 means refresh, and any other value means load-more. The
     * URL uses this.type, the message category, and not the parameter.
     */
    public void getMessage(int type) {
        if (type == 1 || ruleMessageListdapter == null) {//refresh, or no list built yet
            currentPage = 0;
        } else {//loadmore
            currentPage++;
        }
        showLoading();
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // For example, category 6 on a refresh gives
        // "...?toUID=<uid>&type=6&pageIndex=0&pageSize=20".
        getMessageList.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.GETTYPELIST + "?toUID=" + Constant.USERUID + "&type=" + this.type + "&pageIndex=" + currentPage + "&pageSize=" + PAGE_SIZE, context, config);
    }
}
