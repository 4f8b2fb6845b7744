/*
 * Shows the user's recharge, spending and balance totals together with a paged list of records
 * fetched by POST. loadDatas creates one Loader on first use and requests the page in currentPage.
 * A pull-up calls loadNextPage, which raises the page and reuses that loader. Page 1 builds a new
 * adapter and later pages are appended to it; a page shorter than PAGE_SIZE turns load-more off. A
 * failed later page steps currentPage back so the next pull-up asks for it again.
 */
package com.talbeza.healson.more;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.more.info.BalanceBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.yjsh.adapter.BalanceAdapter;
import com.talbeza.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class MyBalanceActivity extends BaseActivity {

    @BindView(R.id.balance_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private Loader<BalanceBean> recordsLoader;
    /**
     * Rows per request. A reply with fewer rows than this is taken as the last page.
     */
    public int PAGE_SIZE = 5;
    /**
     * 1-based page number. loadNextPage raises it before each request, so page 1 is fetched only by
     * loadDatas.
     */
    private int currentPage = 1;
    @BindView(R.id.tv_balance_recharge)
    TextView tvBalanceRecharge;
    @BindView(R.id.tv_balance_pay)
    TextView tvBalancePay;
    @BindView(R.id.tv_balance_balance)
    TextView tvBalanceBalance;
    @BindView(R.id.balance_list)
    MyRecyclerview balanceList;
    private BalanceAdapter balanceAdapter;
    /**
     * Every page goes to this one endpoint; only the POST parameters change.
     */
    private String url = HttpOperation.BASE_URL + "/oldieassessmentplanapp/appconsume/records/date/map/page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        ButterKnife.bind(this);
        registerBackBtn();
        setActivityTitle("我的余额");
        initRecyclerview(balanceList);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        // Pull-down refresh is off and only pull-up loading is used. onRefresh below just closes
        // any indicator.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                if (smartRefreshLayout.isEnableLoadMore()) {
                    loadNextPage();
                } else {
                    // Once the last page has loaded, load-more is off, so the gesture is closed at
                    // once without sending a request.
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        });
        loadDatas();
    }
    public void loadDatas() {
        if (recordsLoader == null) {
            recordsLoader = new Loader<BalanceBean>(this) {
                @Override
                public void onSuccess(BalanceBean data) {
                    super.onSuccess(data);
                    if (recordsLoader == null) {
                        return;
                    }
                    dismissLoading();
                    if (data != null) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    tvBalanceRecharge.setText("充值："+data.getSumIn());
                    // Shows sumPay without its first character. For "-25.00" the label shows
                    // 25.00.
                    tvBalancePay.setText("消费："+data.getSumPay().substring(1,data.getSumPay().length()));
                    tvBalanceBalance.setText("余额："+data.getSummoney());
                    // With PAGE_SIZE 5, a page of 5 rows keeps load-more on and a page of 3 turns
                    // it off.
                    if(data.getData().size()>=PAGE_SIZE){
                        smartRefreshLayout.setEnableLoadMore(true);
                    }else{
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    // Page 1 swaps in a fresh adapter through setList. Later pages add to that
                    // adapter's list and then notify it.
                    if(currentPage==1){
                        balanceAdapter = new BalanceAdapter(context, data.getData());
                        setList(balanceAdapter);
                    }else {
                        balanceAdapter.list.addAll(data.getData());
                        balanceAdapter.notifyDataSetChanged();
                    }
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                // Both finish calls also run for a null reply, so the pull-up indicator is closed
                // on every success.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (recordsLoader == null) {
                        return;
                    }
                    showToast(msg);
                    // Undoes the increment made by loadNextPage, so the next pull-up asks for the
                    // same page again. Page 1 stays at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    dismissLoading();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }

            };
        }
        // On the first load the body is rows=5&page=1.
        String params = "rows=" + PAGE_SIZE + "&page=" + currentPage;
        // Caching is off, so each page is fetched fresh. The login is checked before the request.
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false).setCheckLogin(true);
        showLoading();
        recordsLoader.loadAssessByPostAsync(url, params, this, loadConfig);
    }

    /**
     * Needs recordsLoader from loadDatas, which onCreate always calls first. Page 2 sends
     * "rows=5&page=2".
     */
    public void loadNextPage() {
        currentPage++;
        String params = "rows=" + PAGE_SIZE + "&page=" + currentPage;
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false).setCheckLogin(true);
        showLoading();
        recordsLoader.loadAssessByPostAsync(url, params, this, loadConfig);
    }

}
