/*
 * Shows service work orders in one pull-to-refresh list that switches between three tabs: orders
 * in service, orders waiting for evaluation, and all orders. Each tab handler resets the list,
 * sets the shared status filter and page size, and starts an asynchronous load whose callback
 * replaces the shared dtos list and notifies the adapter. Tapping a row opens a detail screen
 * chosen by the order's status code. Row buttons can cancel an order or open its evaluation. A
 * "breadcast_refresh" broadcast reloads whichever tab the status field marks as current.
 */
package com.talbeza.healson.serviceorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.dialog.CancelOrderDialog;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.serviceorder.adapter.JzServiceWorkInfoAdapter;
import com.talbeza.healson.serviceorder.bean.JzServiceWorkInfoBean;
import com.talbeza.healson.serviceorder.bean.JzServiceWorkInfoPager;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务工单列表
 */
public class ServiceOrderListActivity extends BaseActivity implements View.OnClickListener, JzServiceWorkInfoAdapter.Callback {
    /**
     * Underline indicators under the three tabs; each tab handler shows exactly one of them and
     * hides the other two.
     */
    private View viewServicngcount;
    private View viewAllOrder, viewUnEvaluate;

    private RelativeLayout rlServing, rlPlan, rlAllOrder;

    private TextView txUnEvaluate, txPlanCount, txAllOrder,
            txServerOrder,// 正在服务
            txServingCount;
    private MListView listView;
    private TextView mEmptyView;
    /**
     * refreshLoader replaces the list from offset 0, and recordLoader appends the next slice. Both
     * are created lazily on first use and then reused.
     */
    private Loader<JzServiceWorkInfoPager> refreshLoader, recordLoader;
    private Loader<JzServiceWorkInfoBean> unEvaluatedLoader,// 待评价的工单
            unEvaluatedLoaderCount;// 代评价的数量统计
    /**
     * Posts the cancel request built in returnOrder. On success it reloads the list.
     */
    private Loader<EmptyRequest> submitLoader;// 操作工单需要的请求
    private JzServiceWorkInfoAdapter adapter;
    private Context mContext;
    /**
     * Requested page size: 5 for the all-orders tab and 999 for the other two tabs. Each tab
     * handler sets it before loading.
     */
    private int pageSize = 5;
    /**
     * Item offset rather than a page number. A refresh sets it to the number of rows returned, and
     * each load-more adds the number of new rows, so the next request starts after the rows
     * already shown.
     */
    private int pageIndex = 0;
    /**
     * The adapter holds this same list instance, so callbacks must clear and refill it in place
     * and then call notifyDataSetChanged. Replacing the reference would leave the adapter showing
     * stale rows.
     */
    private List<JzServiceWorkInfoBean> dtos = new ArrayList<JzServiceWorkInfoBean>();
    /**
     * Comma-separated status codes sent as the filter. Its exact value also tells the broadcast
     * receiver and the refresh callback which tab is active: "1,2,3,4,5" for in service, "6,7" for
     * awaiting evaluation, and all eight codes for all orders.
     */
    private String status;// 订单的筛选分类
    /**
     * Makes pull-to-refresh use the evaluation endpoint instead of the work-task endpoint.
     */
    private boolean isLoadUnevaluated = false;// 当前是否为待评价列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_list);
        mContext = this;
        setActivityTitle("服务工单");
        registerBackBtn();
        initView();
        // Every broadcast with this action reloads the current tab. The receiver is unregistered
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter("breadcast_refresh");//只有持有相同的action的接受者才能接收此广播
        registerReceiver(broadcastReceiver, intentFilter);
        // Opens on the in-service tab. That call sets status, pageSize and the list mode before
        // the first request is made.
        clickServicing();
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the awaiting-evaluation badge each time the screen returns to the foreground,
        // for example after an order is evaluated on another screen.
        loadUnEvaluatedCount();
        // Sets the item click listener again on each resume. Calling it more than once only
        // replaces the previous listener.
        lvClick();
    }

    /**
     * 列表点击事件
     */
    private void lvClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are shifted by one against dtos, so position 1 maps to dtos index
                // 0. Position 0 is not treated as a data row.
                if (dtos.get(position - 1) == null) {
                    return;
                }
                JzServiceWorkInfoBean workInfoBean = dtos.get(position - 1);
                int status = dtos.get(position - 1).getStatus();
                // Routes by status code. Codes 1 to 4 and 8 open OrderToServerActivity, 5 opens
                // OrderServeringActivity, and 6 and 7 go to one of two evaluation screens. Any
                // other code does nothing.
                switch (status) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 8:
                        Intent intent = new Intent(view.getContext(), OrderToServerActivity.class);
                        intent.putExtra("workInfo", workInfoBean);
                        view.getContext().startActivity(intent);
                        break;
                    case 5:
                        Intent intent1 = new Intent(view.getContext(), OrderServeringActivity.class);// 正在服务
                        intent1.putExtra("workInfo", workInfoBean);
                        view.getContext().startActivity(intent1);
                        break;
                    case 6:
                    case 7:
                        // A missing satisfaction level, either null or the literal text "null",
                        // means the order has not been evaluated yet, so the awaiting-evaluation
                        // page opens. Otherwise the evaluated page opens.
                        if (workInfoBean.getSatisfactionLevel() == null || "null".equals(workInfoBean.getSatisfactionLevel())) {
                            Intent i = new Intent(view.getContext(), OrderFinishServerActivity.class);// 待评价页面
                            i.putExtra("workInfo", workInfoBean);
                            view.getContext().startActivity(i);
                        } else {
                            Intent i = new Intent(view.getContext(), OrderEvaluatedActivity.class);
                            i.putExtra("workInfo", workInfoBean);
                            view.getContext().startActivity(i);
                        }
                        break;
                }
            }
        });
    }

    private void initView() {
        viewServicngcount = findViewById(R.id.view_servicngcount);
        viewAllOrder = findViewById(R.id.view_all_order);
        viewUnEvaluate = findViewById(R.id.view_unevaluate);
        rlServing = (RelativeLayout) findViewById(R.id.rl_order_servcing);
        rlPlan = (RelativeLayout) findViewById(R.id.rl_plan_count);
        rlAllOrder = (RelativeLayout) findViewById(R.id.rl_all_order);
        txAllOrder = (TextView) findViewById(R.id.pvs_all_order);
        txServerOrder = (TextView) findViewById(R.id.tv_servicngcount);
        txUnEvaluate = (TextView) findViewById(R.id.tx_unevaluate);
        txPlanCount = (TextView) findViewById(R.id.tx_plan_count);
        txServingCount = (TextView) findViewById(R.id.tx_servicng_count);

        listView = (MListView) findViewById(R.id.mlv_server_myorder);
        mEmptyView = (TextView) findViewById(R.id.mlv_serverempty_text);
        // The adapter receives this activity as its Callback, so row buttons report back through
        // click(View).
        adapter = new JzServiceWorkInfoAdapter(dtos, mContext, this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts from offset 0 and picks the endpoint that matches
                // the active tab.
                pageIndex = 0;
                if (isLoadUnevaluated) {
                    loadUnEvaluatedDatas();
                } else {
                    loadRefrshDatas();
                }
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        rlServing.setOnClickListener(this);
        rlPlan.setOnClickListener(this);
        rlAllOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab first shows the loading indicator. The loader callbacks dismiss it when the
        // request finishes.
        int i = v.getId();
        if (i == R.id.rl_order_servcing) {
            showLoading();
            clickServicing();

        } else if (i == R.id.rl_plan_count) {
            showLoading();
            clickUnEvaluate();

        } else if (i == R.id.rl_all_order) {
            showLoading();
            clickAllOrder();
        }
    }

    /**
     * 获取全部订单
     */
    private void clickAllOrder() {
        isLoadUnevaluated = false;
        // Only the all-orders tab enables load-more, because it pages 5 rows at a time. The other
        // tabs ask for up to 999 rows in one request.
        initListView(true, true);
        listView.setSelection(0);
        status = "1,2,3,4,5,6,7,8";
        pageSize = 5;
        loadRefrshDatas();
        viewAllOrder.setVisibility(View.VISIBLE);
        viewUnEvaluate.setVisibility(View.GONE);
        viewServicngcount.setVisibility(View.GONE);
        setTextSelect(txAllOrder, txUnEvaluate, txServerOrder);
        // The active tab's layout is made unclickable so tapping it again does not start another
        // load. The other two tabs stay clickable.
        rlServing.setClickable(true);
        rlPlan.setClickable(true);
        rlAllOrder.setClickable(false);
    }

    /**
     * 待评价工单
     */
    private void clickUnEvaluate() {
        isLoadUnevaluated = true;
        initListView(false, true);
        listView.setSelection(0);
        // pageSize is set here, but loadUnEvaluatedDatas builds its URL without status or
        // pageSize.
        pageSize = 999;
        status = "6,7";
        loadUnEvaluatedDatas();
        viewAllOrder.setVisibility(View.GONE);
        viewUnEvaluate.setVisibility(View.VISIBLE);
        viewServicngcount.setVisibility(View.GONE);
        setTextSelect(txUnEvaluate, txAllOrder, txServerOrder);
        rlServing.setClickable(true);
        rlPlan.setClickable(false);
        rlAllOrder.setClickable(true);
    }

    /**
     * 正在服务的
     */
    private void clickServicing() {
        isLoadUnevaluated = false;
        initListView(false, true);
        listView.setSelection(0);
        pageSize = 999;
        // The refresh callback compares status with exactly this string to decide whether to
        // update the in-service count badge.
        status = "1,2,3,4,5";
        loadRefrshDatas();
        viewAllOrder.setVisibility(View.GONE);
        viewUnEvaluate.setVisibility(View.GONE);
        viewServicngcount.setVisibility(View.VISIBLE);
        setTextSelect(txServerOrder, txAllOrder, txUnEvaluate);
        rlServing.setClickable(false);
        rlPlan.setClickable(true);
        rlAllOrder.setClickable(true);
    }

    /**
     * 设制字体颜色
     *
     * @param one   选中的
     * @param two   未选中的
     * @param three 未选中的
     */
    private void setTextSelect(TextView one, TextView two, TextView three) {
        // Colors the selected tab label with the title color and the two others black.
        one.setTextColor(getResources().getColor(R.color.title_bg_4));
        two.setTextColor(getResources().getColor(R.color.text_black));
        three.setTextColor(getResources().getColor(R.color.text_black));
    }

    /**
     * 初始化列表状态
     *
     * @param loadMoreEnabled 加载是否可用
     * @param isfresh 刷新
     */
    private void initListView(boolean loadMoreEnabled, boolean isfresh) {
        // Resets the paging offset so that any later load-more starts from the beginning of the
        // new filter.
        pageIndex = 0;
        listView.setPullLoadEnable(loadMoreEnabled);
        listView.setPullRefreshEnable(isfresh);
        // The "last refreshed" time is only stamped when pull-to-refresh is enabled.
        if (isfresh)
            listView.setRefreshTime(CalendarUtils.getFormatNowTime());
    }

    /**
     * 刷新事件(获取列表数据)
     */
    public void loadRefrshDatas() {
        // The loader is built once, and each later call only sends a new request with the current
        // status and pageSize.
        if (refreshLoader == null) {
            refreshLoader = new Loader<JzServiceWorkInfoPager>() {
                @Override
                public void onSuccess(JzServiceWorkInfoPager serviceWorkInfoPager) {
                    super.onSuccess(serviceWorkInfoPager);
                    if (refreshLoader != null) {
                        dismissLoading();
                        if (serviceWorkInfoPager != null) {
                            dtos.clear();
                            // The returned row count becomes the offset for the next load-more.
                            // For example, 5 rows on the all-orders tab gives pageIndex 5.
                            pageIndex = serviceWorkInfoPager.getDatas().size();
                            dtos.addAll(serviceWorkInfoPager.getDatas());
                            adapter.notifyDataSetChanged();
                            // The in-service badge is only updated when the in-service tab made
                            // the request. The all-orders list would give the wrong count.
                            if ("1,2,3,4,5".equals(status)) {
                                if (dtos.size() != 0) {
                                    txServingCount.setVisibility(View.VISIBLE);
                                    // Badge format: counts 1 to 9 use the small background, 10 to
                                    // 99 use the big background with the number, and 100 or more
                                    // show "99+". For example, 12 shows "12" on the big
                                    // background, and 150 shows "99+". A count of 0 hides the
                                    // badge.
                                    if (dtos.size() < 10) {
                                        txServingCount.setBackgroundResource(R.drawable.bg_tx_plan_oeder);
                                        txServingCount.setText(dtos.size() + "");
                                    } else {
                                        txServingCount.setBackgroundResource(R.drawable.bg_tx_plan_oeder_big);
                                        if (dtos.size() < 100) {
                                            txServingCount.setText(dtos.size() + "");
                                        } else {
                                            txServingCount.setText("99+");
                                        }
                                    }

                                } else {
                                    txServingCount.setVisibility(View.GONE);
                                }
                            }
                            // An empty result hides the list and shows the empty text. This also
                            // runs after a successful cancel that removed the last row.
                            if (dtos.size() == 0) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                            }
                        }
                        // Ends the pull-to-refresh animation on success, including when the pager
                        // came back null.
                        listView.stopRefresh();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (refreshLoader != null) {
                        dismissLoading();
                        showToast(message);
                        listView.stopRefresh();
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + "/housekeeping/record/serviceworktask/findbyuid?" +
                "status=" + status +
                "&pageSize=" + pageSize +
                "&pageIndex=" + 0;
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false).setCheckLogin(true);
        refreshLoader.loadAssessByAsync(url, mContext, config);
    }


    /**
     * 获取待评价
     */
    public void loadUnEvaluatedDatas() {
        // Fills the list from the evaluation endpoint. The result is a plain list rather than a
        // pager, so pageIndex is left unchanged.
        if (unEvaluatedLoader == null) {
            unEvaluatedLoader = new Loader<JzServiceWorkInfoBean>() {
                @Override
                public void onSuccess(List<JzServiceWorkInfoBean> serviceWorkInfoBeanList) {
                    super.onSuccess(serviceWorkInfoBeanList);
                    dismissLoading();
                    if (unEvaluatedLoader != null) {
                        if (serviceWorkInfoBeanList != null) {
                            dtos.clear();
                            dtos.addAll(serviceWorkInfoBeanList);
                            adapter.notifyDataSetChanged();

                            // Uses the same badge format as the in-service count, applied to the
                            // awaiting-evaluation badge with the number of rows returned.
                            if (serviceWorkInfoBeanList.size() != 0) {
                                txPlanCount.setVisibility(View.VISIBLE);
                                if (serviceWorkInfoBeanList.size() < 10) {
                                    txPlanCount.setBackgroundResource(R.drawable.bg_tx_plan_oeder);
                                    txPlanCount.setText(serviceWorkInfoBeanList.size() + "");
                                } else {
                                    txPlanCount.setBackgroundResource(R.drawable.bg_tx_plan_oeder_big);
                                    if (serviceWorkInfoBeanList.size() < 100) {
                                        txPlanCount.setText(serviceWorkInfoBeanList.size() + "");
                                    } else {
                                        txPlanCount.setText("99+");
                                    }

                                }
                            } else {
                                txPlanCount.setVisibility(View.GONE);
                            }
                            if (dtos.size() == 0) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                            }
                        }
                        listView.stopRefresh();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (unEvaluatedLoader != null) {
                        dismissLoading();
                        showToast(message);
                        listView.stopRefresh();
                    }
                }
            };
        }
        // This endpoint takes no status, paging or other query parameters and returns the whole
        // awaiting-evaluation set.
        String url = HttpOperation.BASE_URL + "/housekeeping/record/serviceevaluate/listbyuid";
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        unEvaluatedLoader.loadAssessByAsync(url, mContext, config);
    }

    /**
     * 获取待评价的数量
     */
    public void loadUnEvaluatedCount() {
        // Calls the same endpoint as loadUnEvaluatedDatas but only updates the badge. It leaves
        // dtos and the list view untouched, so it can run on resume while any tab is showing.
        if (unEvaluatedLoaderCount == null) {
            unEvaluatedLoaderCount = new Loader<JzServiceWorkInfoBean>() {
                @Override
                public void onSuccess(List<JzServiceWorkInfoBean> serviceWorkInfoBeanList) {
                    super.onSuccess(serviceWorkInfoBeanList);
                    if (unEvaluatedLoaderCount != null) {
                        if (serviceWorkInfoBeanList != null) {
                            if (serviceWorkInfoBeanList.size() != 0) {
                                txPlanCount.setVisibility(View.VISIBLE);
                                if (serviceWorkInfoBeanList.size() < 10) {
                                    txPlanCount.setBackgroundResource(R.drawable.bg_tx_plan_oeder);
                                    txPlanCount.setText(serviceWorkInfoBeanList.size() + "");
                                } else {
                                    txPlanCount.setBackgroundResource(R.drawable.bg_tx_plan_oeder_big);
                                    if (serviceWorkInfoBeanList.size() < 100) {
                                        txPlanCount.setText(serviceWorkInfoBeanList.size() + "");
                                    } else {
                                        txPlanCount.setText("99+");
                                    }

                                }
                            } else {
                                txPlanCount.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (unEvaluatedLoaderCount != null) {
                        showToast(message);
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + "/housekeeping/record/serviceevaluate/listbyuid";
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        unEvaluatedLoaderCount.loadAssessByAsync(url, mContext, config);
    }

    /**
     * Appends the next slice for the active filter, starting at pageIndex.
     */
    private void loadMore() {
        if (recordLoader == null) {
            recordLoader = new Loader<JzServiceWorkInfoPager>() {
                @Override
                public void onSuccess(JzServiceWorkInfoPager serviceWorkInfoPager) {
                    super.onSuccess(serviceWorkInfoPager);
                    if (recordLoader != null) {
                        if (serviceWorkInfoPager != null) {
                            // An empty slice means the end of the data. The offset is left
                            // unchanged and a toast tells the user there is no more data.
                            if (serviceWorkInfoPager.getDatas().size() != 0) {
                                // Advances the offset by the rows received. For example, an offset
                                // of 5 plus 5 new rows gives 10, so the next request sends
                                // pageIndex=10.
                                pageIndex = pageIndex + serviceWorkInfoPager.getDatas().size();
                                dtos.addAll(serviceWorkInfoPager.getDatas());
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast("没有更多数据了");
                            }
                        }
                        listView.stopLoadMore();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (recordLoader != null) {
                        showToast(message);
                        listView.stopLoadMore();
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + "/housekeeping/record/serviceworktask/findbyuid?" +
                "status=" + status +
                "&pageSize=" + pageSize +
                "&pageIndex=" + pageIndex;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        recordLoader.loadAssessByAsync(url, mContext, config);
    }

    @Override
    public void click(View v) {
        int id = v.getId();
        // Row buttons carry their row index in the view tag. That index is kept in clickedRow
        // because the dialog callback reads it later.
        if (id == R.id.rl_return_order) {//退单
            clickedRow = (Integer) v.getTag();
            new CancelOrderDialog(context, "确认取消工单？") {
                @Override
                public void onAffirm(String reason) {
                    // The dialog's affirmed reason goes straight into the cancel request for the
                    // order in that row.
                    returnOrder(dtos.get(clickedRow).getId(), Constant.USERUID, reason);
                }

                @Override
                public void onCancel() {
                }
            }.show();

        } else if (id == R.id.rl_finishorder) {
            // Opens the evaluation screen for the tapped row's order.
            clickedRow = (Integer) v.getTag();
            Intent intent = new Intent(mContext, EvaluationOrderActivity.class);
            intent.putExtra("workInfo", dtos.get(clickedRow));
            startActivity(intent);
        }
    }

    /**
     * Index into dtos of the row whose button was last tapped. It is read later by the dialog and
     * popup callbacks, so the list must not change in between.
     */
    private int clickedRow;//参数
    private PopupWindow popupWindow = null;

    /**
     * <p>
     * 取消工单弹窗
     */
    private void initReturnOrderPopup(final String content) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) mLayoutInflater.inflate(R.layout.popu_ensure_return_order_order, null, true);
        TextView viewCancel = (TextView) menuView.findViewById(R.id.tx_popu_cancel);
        TextView viewEnsure = (TextView) menuView.findViewById(R.id.tx_popu_ensure);
        TextView viewContent = (TextView) menuView.findViewById(R.id.tx_content_popu);
        final EditText reason = (EditText) menuView.findViewById(R.id.tx_content_reason);
        viewContent.setText(content);

        int widths = getWindowManager().getDefaultDisplay().getWidth();
        // The popup is five sevenths of the display width with content height. For a display 1080
        // pixels wide that gives 771 pixels, using integer division.
        popupWindow = new PopupWindow(menuView, widths * 5 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);//宽高
        //弹出窗口可点击
        popupWindow.setFocusable(true);
        //设置popupwindow以外的部分是否可点击
        popupWindow.setOutsideTouchable(false);
        // Dismissing the popup by any route restores full window opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Dims the activity window behind the popup. Both buttons and the dismiss listener restore
        // it to 1.
        backgroundAlpha(0.4f);
        //点击取消按钮
        viewCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    try {
                        // The keyboard is hidden before dismissing, and any exception from doing
                        // so is ignored, so the popup still closes.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(reason.getWindowToken(), 0); //强制隐藏键盘
                    } catch (Exception e) {
                    }
                    popupWindow.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        viewEnsure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty reason is rejected and the field's hint is shown as a toast. Only a
                // non-empty reason sends the cancel request.
                if (reason.getText().toString().isEmpty()) {
                    UtilToast.show(reason.getHint());
                } else {
                    returnOrder(dtos.get(clickedRow).getId(), Constant.USERUID, reason.getText().toString());
                    if (null != popupWindow && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        backgroundAlpha(1f);
                    }
                }
            }
        });
    }

    /**
     * 弹窗显示时屏蔽窗口的触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is showing, the activity consumes no touches, so taps outside the popup
        // do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets the whole window's alpha, where 1 is opaque and lower values dim it, for example 0.4
     * while the popup is open.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 取消、退单的请求
     *
     * @param id     工单ID
     * @param userId 用户ID
     */
    private void returnOrder(int id, int userId, String reason) {
        // Builds a form-encoded POST body. Only the free-text reason is URI-encoded, because id
        // and uid are integers.
        StringBuffer param = new StringBuffer();
        param.append("id=").append(id)
                .append("&uid=").append(userId)
                .append("&status=").append(8)//取消工单
                .append("&reason=").append(Uri.encode(reason));
        if (submitLoader == null) {
            submitLoader = new Loader<EmptyRequest>() {
                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    // Reloads through loadRefrshDatas, which keeps the status filter and pageSize
                    // of whichever tab is current.
                    loadRefrshDatas();
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    showToast(message);
                }
            };
        }
        String url = HttpOperation.BASE_URL + "/housekeeping/record/cancel";
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        submitLoader.loadAssessByPostAsync(url, param.toString(), this, config);
    }


    /**
     * Reruns the current tab's handler, which resets paging, scrolls to the top and reloads.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any status other than the two exact strings falls through to the all-orders tab.
            if ("6,7".equals(status)) {
                clickUnEvaluate();
            } else if ("1,2,3,4,5".equals(status)) {
                clickServicing();
            } else {
                clickAllOrder();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
