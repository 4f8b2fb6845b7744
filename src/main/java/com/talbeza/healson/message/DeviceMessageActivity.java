/*
 * A paged list of device messages with pull-to-refresh and pull-up load-more. getMessage resets or
 * advances currentPage and posts it with PAGE_SIZE. The loader's onSuccess rebuilds the list for a
 * refresh or appends for a load-more, then advances currentPage by the number of rows received.
 * onError steps a load-more back. Load-more stays enabled only while a response fills a whole
 * page.
 */
package com.talbeza.healson.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import java.util.List;

public class DeviceMessageActivity extends BaseActivity {

    @BindView(R.id.device_message_device_rec)
    MyRecyclerview recyclerview;

    @BindView(R.id.device_message_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private Loader<HomeDeviceMessageBean> getMessageList;
    /**
     * Rows asked for per request; a response with at least this many rows keeps load-more on.
     */
    private int PAGE_SIZE = 20;
    /**
     * Reset to 0 by a refresh, raised by one on each load-more and by the row count of each
     * success; it is sent as the page parameter.
     */
    public int currentPage = 1;
    UserCache user;
    /**
     * Replaced on each non-empty refresh. The append branch relies on it having been set by such a
     * refresh.
     */
    private DeviceMessageListdapter ruleMessageListdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_message);
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        // Must run before recyclerview and smartRefreshLayout are used below.
        ButterKnife.bind(this);
        setActivityTitle("设备信息");
        registerBackBtn();
        user = UserServer.getInstance(context).queryNowUser();
        initRecyclerview(recyclerview);
        smartRefreshLayout.setEnableOverScrollDrag(true);//开启越界拖动
        smartRefreshLayout.setEnableRefresh(true);//开启下拉
        smartRefreshLayout.setEnableLoadMore(true);//开启上拉
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                if (smartRefreshLayout.isEnableLoadMore()) {
                    getMessage(2);
                } else {
                    // With load-more off, only the animations are stopped and no request is sent.
                    smartRefreshLayout.finishLoadMore();//结束上拉加载动画
                    smartRefreshLayout.finishRefresh();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMessage(1);
            }
        });
        getMessageList = new Loader<HomeDeviceMessageBean>() {
            @Override
            public void onSuccess(List<HomeDeviceMessageBean> data) {
                super.onSuccess(data);
                if (getMessageList == null) return;
                dismissLoading();
                // Example: 20 rows keeps load-more on; 7 rows turns it off.
                if (data.size() >= PAGE_SIZE) {
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                // 0 here means this response answers a refresh.
                if (currentPage == 0) {
                    if (data.size() == 0) {
                        // An empty refresh hides the whole refreshable area.
                        smartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        // The old section is removed before the new one is added, so earlier rows
                        // do not stay on screen.
                        adapter.clear();
                        // The response list becomes the adapter's own list, so later appends go
                        // into it.
                        ruleMessageListdapter = new DeviceMessageListdapter(context, data);
                        adapter.addAdapter(ruleMessageListdapter);
                        getVirtualLayoutManager().scrollToPositionWithOffset(0, 0);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ruleMessageListdapter.list.addAll(data);
                    ruleMessageListdapter.notifyDataSetChanged();
                }

                // Trace: a refresh with 20 rows leaves currentPage at 20; the next load-more
                // raises it to 21 and sends page=21; 15 rows back then make it 36.
                currentPage = currentPage + data.size();
                // Both animations are stopped, whichever of them started the request.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getMessageList == null) return;
                dismissLoading();
                // A failed load-more takes back its step, so a retry asks for the same rows.
                if (currentPage > 0) currentPage--;
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        };

        // First load runs as a refresh.
        getMessage(1);

    }

    // type 1 reloads from the start, any other value loads the next page
    public void getMessage(int type) {
        if (type == 1) {
            currentPage = 0;
        } else {
            // Example: after a refresh that left currentPage at 20, this sends page=21.
            currentPage++;
        }
        showLoading();
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The body starts with "&", followed by page and rows.
        getMessageList.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.DEVICEMESSAGE, "&page=" + currentPage + "&rows=" + PAGE_SIZE, context, config);
    }

}
