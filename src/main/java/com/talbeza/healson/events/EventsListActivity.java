/*
 * Shows the user's events in a list that switches between current events (isHistory 0) and past
 * events (isHistory 1), reloading through one shared loader that replaces the list's contents.
 * Each tab click or pull-to-refresh sets the tab state first and then requests the list, so a
 * refresh always reloads the tab chosen last. Row buttons call back into eventsClick. Enrolling
 * opens a confirmation popup, posts the row's id and then shows a notice popup whose confirm
 * reloads the current tab. Cancelling opens a dialog and posts the cancel. A "breadcast_refresh"
 * broadcast, registered in onCreate and unregistered in onDestroy, also reloads the current tab.
 */
package com.talbeza.healson.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.dialog.CommonDialog;
import com.talbeza.healson.events.adapter.EventsListAdapter;
import com.talbeza.healson.events.bean.EventsListBean;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class EventsListActivity extends BaseActivity implements View.OnClickListener,EventsListAdapter.EventsCallback {
    private MListView listView;
    private EventsListAdapter eventsListAdapter;
    private TextView mEmptyView,txEventNow,txEventHistory;//mEmptyView：列表为空时显示
    private View viewHistory,viewNow;
    /**
     * Query value for the list request: 0 for the current tab, 1 for history. It is set before
     * every load, so pull-to-refresh reuses whichever tab was picked last.
     */
    private int isHistory = 0;
    private UserCache user;
    /**
     * Created on the first load and reused for every later load, so its callbacks are attached
     * only once.
     */
    private Loader<EventsListBean> refreshLoader;
    private Loader<EmptyRequest> submitLoader;
    private PopupWindow popupWindow = null;
    /**
     * Row position picked for enrolling. It is kept in a field because the request is sent only
     * after the popup is confirmed, and enroll reads it then.
     */
    private int tag;
    /**
     * Shared by the adapter, the item click handler and the enroll and cancel requests. It is only
     * ever refilled in place, so the adapter keeps the same reference, and row positions always
     * index into it.
     */
    private List<EventsListBean> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        setActivityTitle("活动");
        // Kept for the success popup, which puts the user's display name into its text.
        user = UserServer.getInstance(this).queryNowUser();
        registerBackBtn();
        initView();
        // Order matters: initView must assign listView before initListView uses it, and the
        // adapter must exist before clickNow starts a load whose callbacks notify it.
        initListView(false,true);
        clickNow();
        //注册广播
        IntentFilter filter = new IntentFilter("breadcast_refresh");
        // The receiver always switches back to the current tab, even while history is shown.
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     *  刷新广播监听器
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新当前活动列表
            clickNow();
        }
    };

    private void initView() {
        txEventNow = findViewById(R.id.tv_event_now);
        txEventHistory = findViewById(R.id.pvs_event_history);
        viewNow = findViewById(R.id.view_event_now);
        viewHistory = findViewById(R.id.view_event_history);
        listView = findViewById(R.id.mlv_server_myorder);
        mEmptyView = findViewById(R.id.mlv_serverempty_text);
        txEventNow.setOnClickListener(this);
        txEventHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_event_now) {
            clickNow();
        } else if (id == R.id.pvs_event_history) {
            clickHistory();
        }
    }

    /**
     * Shows loading, marks the history tab, sets isHistory to 1 and then loads. clickNow mirrors
     * it with 0.
     */
    private void clickHistory() {
        showLoading();
        isHistory = 1;
        txEventNow.setTextColor(getResources().getColor(R.color.text_black));
        txEventHistory.setTextColor(getResources().getColor(R.color.title_bg_4));
        viewNow.setVisibility(View.GONE);
        viewHistory.setVisibility(View.VISIBLE);
        loadEventsDatas();
    }

    private void clickNow() {
        showLoading();
        isHistory =0;
        txEventNow.setTextColor(getResources().getColor(R.color.title_bg_4));
        txEventHistory.setTextColor(getResources().getColor(R.color.text_black));
        viewNow.setVisibility(View.VISIBLE);
        viewHistory.setVisibility(View.GONE);
        loadEventsDatas();
    }
    /**
     * Called with isLoadMore false, so onLoadMore is left empty. The isLoadRefresh value is
     * captured by the listener, and a refresh reloads the list only when it is true.
     */
    private void initListView(boolean isLoadMore, boolean isLoadRefresh) {
        //创建适配器
        eventsListAdapter = new EventsListAdapter(list, this, this);
        listView.setAdapter(eventsListAdapter);
        listView.setPullLoadEnable(isLoadMore);
        listView.setPullRefreshEnable(isLoadRefresh);
        if(isLoadRefresh){
            listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        }
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新
                if(isLoadRefresh) {
                    loadEventsDatas();
                }
            }
            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows. With one header, tapping the first event
                // gives position 1, which maps to list index 0.
                int realPosition = position - listView.getHeaderViewsCount();
                Intent intent = new Intent(parent.getContext(), EventsDetailActivity.class);
                // The cast needs EventsListBean to implement Parcelable, or it throws
                // ClassCastException.
                intent.putExtra("eventsBean", (Parcelable) list.get(realPosition));
                parent.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 加载活动列表
     */
    public void loadEventsDatas() {
        // Lazy creation. Later calls skip this block and only build a new URL, so a tab switch
        // reuses the same callbacks.
        if (refreshLoader == null) {
            refreshLoader = new Loader<EventsListBean>() {
                @Override
                public void onSuccess(List<EventsListBean> returnData) {
                    super.onSuccess(returnData);

                    if (refreshLoader != null) {
                        dismissLoading();
                        listView.stopRefresh();
                        // Clears and then adds, so each response replaces the previous tab's rows
                        // instead of appending to them.
                        list.clear();
                        list.addAll(returnData);
                        eventsListAdapter.notifyDataSetChanged();
                        // An empty result hides the list and shows mEmptyView. Any rows bring the
                        // list back.
                        if (list.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else {
                            listView.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    //加载失败，做相应处理
                    if (refreshLoader != null) {
                        showToast(errorMsg);
                        dismissLoading();
                        listView.stopRefresh();
                        // The list is emptied on error, but list and empty-view visibility stay as
                        // the last success left them.
                        list.clear();
                        eventsListAdapter.notifyDataSetChanged();
                    }
                }

            };
        }

        // The tab state, organization and user id go into the query string. For example, the
        // history tab sends isHistory=1.
        String url = HttpOperation.BASE_URL + "/housekeeping/record/myactive/selectactivelist" + "?isHistory=" + isHistory + "&orgId=" + Constant.ORGID +"&uid=" + Constant.USERUID;
        // The same config (no cache, login check) is used for the list, enroll and cancel
        // requests.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        refreshLoader.loadAssessByAsync(url, this, config);
    }
    @Override
    public void eventsClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_finishorder) { //确认报名
            // The position comes from the clicked view's tag. It is stored in the field for
            // enroll.
            tag = (int) view.getTag();
            initPopup("确认是否报名？",true);
        } else if (id == R.id.rl_cancelorder) { //取消报名
            // This local shadows the field, so a cancel never changes the position stored for
            // enrolling. The position is passed straight to the dialog.
            int tag = (int) view.getTag();
            showCancelEnrollDialog(tag);
        }
    }
    private void showCancelEnrollDialog(int tag) {
        final CommonDialog exitDialog = new CommonDialog(context, R.style.CommonDialog);
        exitDialog.setTitle("提示！");
        exitDialog.setMessage("确定要取消报名该活动吗?");
        exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
            @Override
            public void onConfirmOnclick() {

                // Unlike submitLoader, a new loader is built on each confirm.
                final Loader<EmptyRequest> cancelLoader = new Loader<EmptyRequest>(EventsListActivity.this) {
                    @Override
                    public void onSuccess(EmptyRequest returnData) {
                        super.onSuccess(returnData);
                        showToast("取消报名成功");
                        // The dialog closes only on success. On error it stays open, so the user
                        // can confirm again or cancel.
                        exitDialog.dismiss();
                        clickNow();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        showToast(errorMsg);
                    }
                };

                String url = HttpOperation.BASE_URL + GloableValue.CANCEL_PORT;
                // Body in key=value&key=value form. The event id is read from the list when
                // confirm is pressed, so a reload in between could shift the row.
                String params = "aisId=" + list.get(tag).getId() + "&signUid=" + Constant.USERUID;
                LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
                cancelLoader.loadAssessByPostAsync(url, params, context, config);
            }
        });
        exitDialog.setCancelOnclickListener("取消", new CommonDialog.onCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * 弹出确认窗口
     */
    private void initPopup(String content, boolean isEnroll) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popuView;
        TextView txContent,txEnsure;
        if (isEnroll) {
            popuView = (ViewGroup) inflater.inflate(R.layout.popu_ensure_return_order, null, true);
            txContent = popuView.findViewById(R.id.tx_content_popu);
            TextView txCancel = popuView.findViewById(R.id.tx_popu_cancel);
            txEnsure = popuView.findViewById(R.id.tx_popu_ensure);
            txCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        } else {
            popuView = (ViewGroup) inflater.inflate(R.layout.popu_ensure, null, true);
            txEnsure = popuView.findViewById(R.id.tx_popu_ensure);
            txContent = popuView.findViewById(R.id.tx_content);

        }
        txContent.setText(content);

        // Multiplying before dividing keeps integer precision. For example, a 1080 px wide display
        // gives 1080 * 5 / 7 = 771 px.
        int popupWidth = (getWindowManager().getDefaultDisplay().getWidth()) * 5 / 7;
        popupWindow = new PopupWindow(popuView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);//宽度为屏幕的5/7，高度自适应
        //设置PopupWindow的属性
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside or Back dismiss the popup, and that
        // path still runs the dismiss listener that restores the alpha.
        popupWindow.setOutsideTouchable(true);
        // 当PopupWindow消失时,恢复其为原来的颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        //显示PopupWindow
        View rootview = getWindow().getDecorView();
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        // Dims the whole activity window to 40% while the popup shows. onDismiss sets it back to
        // 1.
        backgroundAlpha(0.4f);

        // Dismisses first and then acts. With isEnroll true, enroll reads the tag field set in
        // eventsClick.
        txEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v3) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (isEnroll) {
                    enroll();
                } else {
                    clickNow();
                }
            }
        });
    }
    // 设置屏幕的背景透明度
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * The loader is built once and reused. Each call posts the event at list index tag.
     */
    private void enroll(){
        if (submitLoader == null) {
            submitLoader = new Loader<EmptyRequest>(EventsListActivity.this){
                @Override
                public void onSuccess(EmptyRequest returnData) {
                    super.onSuccess(returnData);

                    if (submitLoader != null) {
                        // Success opens the notice popup, which replaces the popupWindow
                        // reference. Confirming the notice reloads the current tab.
                        initPopup(user.getShowName()+",恭喜您报名成功\n请准时参加活动！",false);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    if (submitLoader != null) {
                        showToast(errorMsg);
                    }
                }
            };

        }
        String url = HttpOperation.BASE_URL + "/housekeeping/record/myactive/appleactive";
        // Same parameter layout as the cancel request, sent to the apply endpoint.
        String params = "aisId=" + list.get(tag).getId() + "&signUid=" + Constant.USERUID;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        submitLoader.loadAssessByPostAsync(url, params, this, config);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        if(broadcastReceiver !=null){
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
