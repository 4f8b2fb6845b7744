/*
 * Shows a paged list of alarm messages that the user can filter by message type and by a start
 * date, with pull-to-refresh and load-more. Each filter change, refresh or load-more goes through
 * getMessage, which sets currentPage and posts the type, beginmtime, page and rows values through
 * the getMessageList loader. Its onSuccess updates the unread badge, turns load-more on or off,
 * and then either rebuilds the adapter for a first page or appends the rows. The type list is
 * fetched on the first tap of the type label, and its picker is reused after that. An all-read
 * request marks every loaded row read, and a sticky LookMessage event marks the last opened row
 * read and lowers the count.
 */
package com.talbeza.healson.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.AlermMessageType;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.dialog.NewMessagetTypeChoosePicker;
import com.talbeza.healson.entry.LookMessage;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.healson.widget.RuleCustomDatePicker;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新版本消防信息
 */
public class NewfireMessageActivity extends BaseActivity {
    /**
     * Views filled by ButterKnife.bind in onCreate; they are null until that call, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.tv_title_number)
    TextView tvTitleNumber;
    @BindView(R.id.ll_title_right_allread)
    LinearLayout llTitleRightAllread;
    @BindView(R.id.alerm_message_type)
    TextView messageType;
    @BindView(R.id.alerm_message_time)
    TextView messageTime;
    @BindView(R.id.empty_text)
    TextView emptyView;
    @BindView(R.id.alerm_message_device_rec)
    MyRecyclerview recyclerview;
    @BindView(R.id.alerm_message_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Built only when a first page comes back with rows, and null before that, which is why the
     * all-read handler checks it. Load-more appends to its list, so it relies on a first page
     * having built it.
     */
    private NewRuleMessageListdapter ruleMessageListdapter;
    /**
     * Row last opened through the adapter's look callback; goPosition marks this object read when
     * the detail screen reports back.
     */
    private HomeAlermMessageBean cuttentBean;
    UserCache user;
    /**
     * Rows requested per page; a reply with fewer rows than this turns load-more off.
     */
    private int PAGE_SIZE = 20;
    /**
     * Reset to 0 by a refresh, and 0 marks the next reply as a first page. After each reply it
     * grows by the number of rows received. For example, 20 rows leave it at 20, so the next
     * load-more sends page=21. A failed load-more takes its step back.
     */
    public int currentPage = 1;//当前页码
    private RuleCustomDatePicker ruleCustomDatePicker;//时间选择器
    private NewMessagetTypeChoosePicker messagetTypeChoosePicker;
    /**
     * Filters sent with every list request; choosing 全部 in either picker sets them back to an
     * empty string.
     */
    private String messageTYpe = "";
    private String beginDate = "";
    private Loader<NewAlermMessageByPage> getMessageList;
    private Loader<AlermMessageType> getMessageType;
    private Loader<EmptyRequest> allread;
    /**
     * Index last chosen in the type picker; -1 means nothing has been chosen yet, so the list
     * reply skips notifydate.
     */
    private int position = -1;
    private MsgDBServer msgServer;
    /**
     * Unread count from the latest list reply, lowered by goPosition and set to 0 by all-read.
     */
    private int tNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfire_message);
        try {
            // Scales the whole inflated layout; any exception is swallowed and the screen carries
            // on unscaled.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {

        }
        // Must run after setContentView so the ids exist, and before any line below touches a
        // bound view.
        ButterKnife.bind(this);
        // A sticky subscriber also gets any LookMessage already posted, at the moment of
        // registering; goPosition then returns early because cuttentBean is still null.
        EventBus.getDefault().register(this);
        setActivityTitle("报警信息");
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
                // The last reply may have turned load-more off; in that case no request is sent
                // and the pending indicators are just closed.
                if (smartRefreshLayout.isEnableLoadMore()) {
                    getMessage(2);
                } else {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getMessage(1);
            }
        });

        // Picker result: position 0 sets the start date to the chosen day and any other position
        // clears it. Both reload from the first page. Days range from 1900-01-01 up to today.
        ruleCustomDatePicker = new RuleCustomDatePicker(context, new RuleCustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int position) {
                if (position == 0) {
                    beginDate = time;
                    messageTime.setText("时间: " + beginDate + "至今");
                    getMessage(1);
                } else {
                    beginDate = "";
                    messageTime.setText("时间: 全部");
                    getMessage(1);
                }
            }
        }, "1900-01-01", getSys());
        ruleCustomDatePicker.setIsLoop(true);


        // On success it puts an extra 全部 entry (id "0", type 0, preselected) at index 0, builds
        // the picker and shows it. The picker is built once, so later taps show it without a
        // request.
        getMessageType = new Loader<AlermMessageType>() {
            @Override
            public void onSuccess(List<AlermMessageType> alermMessageTypes) {
                super.onSuccess(alermMessageTypes);
                if (null != getMessageType) {
                    dismissLoading();
                    AlermMessageType allType = new AlermMessageType();
                    allType.id = "0";
                    allType.type = 0;
                    allType.typeName = "全部";
                    allType.isChoose = true;
                    // Inserting at 0 shifts every server entry up by one, so the indexes the
                    // picker reports, and position stores, count this entry too.
                    alermMessageTypes.add(0, allType);
                    messagetTypeChoosePicker = new NewMessagetTypeChoosePicker(context, alermMessageTypes, new NewMessagetTypeChoosePicker.ResultHandler() {
                        @Override
                        public void handle(AlermMessageType chooseStr, int current) {
                            position = current;
                            messageTYpe = "全部".equals(chooseStr.typeName) ? "" : chooseStr.typeName;
                            messageType.setText("类型: " + chooseStr.typeName);
                            getMessage(1);
                        }
                    });
                    messagetTypeChoosePicker.show();
                }

            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (null != getMessageType) {
                    dismissLoading();
                }
            }
        };

        allread = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                dismissLoading();
                if (ruleMessageListdapter != null) {
                    // Only rows already loaded are changed here; "1" is the same read status that
                    // goPosition sets.
                    for (int i = 0; i < ruleMessageListdapter.list.size(); i++) {
                        ruleMessageListdapter.list.get(i).status = "1";
                    }
                    tNumber = 0;
                    tvTitleNumber.setVisibility(View.GONE);
                    llTitleRightAllread.setVisibility(View.GONE);
                    tvTitleNumber.setText("");
                    ruleMessageListdapter.notifyDataSetChanged();
                    UtilToast.show("更新成功");
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoading();
            }
        };


        getMessageList = new Loader<NewAlermMessageByPage>() {
            @Override
            public void onSuccess(NewAlermMessageByPage homeAlermMessageList) {
                super.onSuccess(homeAlermMessageList);
                if (null != getMessageList) {
                    dismissLoading();
                    // A num of 0 hides both the count and the all-read button; any other value
                    // shows them, for example "(3)".
                    tNumber = homeAlermMessageList.num;
                    if (homeAlermMessageList.num == 0) {
                        tvTitleNumber.setVisibility(View.GONE);
                        llTitleRightAllread.setVisibility(View.GONE);
                        tvTitleNumber.setText("");
                    } else {
                        tvTitleNumber.setVisibility(View.VISIBLE);
                        llTitleRightAllread.setVisibility(View.VISIBLE);
                        tvTitleNumber.setText("(" + homeAlermMessageList.num + ")");
                    }

                    // For example, a reply of 20 rows keeps load-more on, and a reply of 7 rows
                    // turns it off.
                    if (homeAlermMessageList.getDatas().size() >= PAGE_SIZE) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    // Keeps the picker's highlighted entry in step with the filter that produced
                    // this list.
                    if (null != messagetTypeChoosePicker && position != -1) {
                        messagetTypeChoosePicker.notifydate(position);
                    }

                    // currentPage is still 0 only when this reply answers getMessage(1), because
                    // it only grows at the end of this handler.
                    if (currentPage == 0) {
                        // An empty first page hides the list and shows the empty text, but the
                        // previous adapter stays attached.
                        if (homeAlermMessageList.getDatas().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // Drops all delegate adapters and attaches a new one that holds this
                            // reply's list, then scrolls back to the top.
                            adapter.clear();
                            ruleMessageListdapter = new NewRuleMessageListdapter(context, homeAlermMessageList.getDatas(), new NewRuleMessageListdapter.Look() {
                                @Override
                                public void look(HomeAlermMessageBean bean) {
                                    cuttentBean = bean;
                                    context.startActivity(new Intent(context, AlermMessageDetailsActivity.class).putExtra("bean", bean));
                                }
                            });

                            adapter.addAdapter(ruleMessageListdapter);
                            getVirtualLayoutManager().scrollToPositionWithOffset(0, 0);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Load-more rows are appended in place, so rows already on screen keep
                        // their positions.
                        ruleMessageListdapter.list.addAll(homeAlermMessageList.getDatas());
                        ruleMessageListdapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    currentPage += homeAlermMessageList.getDatas().size();
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (null != getMessageList) {
                    dismissLoading();
                    showToast(message);
                    // A failed refresh leaves the page at 0, so the next reply is still treated as
                    // a first page.
                    if (currentPage > 0) {
                        currentPage -= 1;
                    }
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            }
        };
        // First load with no type and no date filter.
        getMessage(1);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.alerm_message_type, R.id.alerm_message_time, R.id.ll_title_right_allread})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.alerm_message_type:
                // The first tap fetches the type list and builds the picker in that loader's
                // onSuccess; later taps only show it again.
                if (null == messagetTypeChoosePicker) {
                    showLoading();
                    getMessageType.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.RULEMESSAGETYPE, "");
                } else {
                    messagetTypeChoosePicker.show();
                }
                break;
            case R.id.alerm_message_time:
                // Passes today's date each time the picker opens, so the upper bound stays
                // current.
                ruleCustomDatePicker.show(getSys());
                break;
            case R.id.ll_title_right_allread:
                if (allread != null) {
                    showLoading();
                    allread.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.CLEARALLFIREMESSAGESTATE, "");
                }
                break;
        }
    }

    /**
     * Marks the last opened row read and lowers the badge count. At 0 or below, both the count and
     * the all-read button are hidden. Returns at once when no row has been opened yet.
     */
    @Subscribe(sticky = true)
    public void goPosition(LookMessage lookMessage) {
        if (null == lookMessage || null == cuttentBean) {
            return;
        }
        cuttentBean.status = "1";
        // Notifies the whole delegate adapter because the index of the opened row is not kept.
        adapter.notifyDataSetChanged(); //更新未读状态
        tNumber -= 1;
        if (tNumber <= 0) {
            setActivityTitle("报警信息");
            tvTitleNumber.setVisibility(View.GONE);
            llTitleRightAllread.setVisibility(View.GONE);
        } else {
            tvTitleNumber.setVisibility(View.VISIBLE);
            tvTitleNumber.setText("(" + tNumber + ")");
            llTitleRightAllread.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Today in the device's default time zone, formatted as yyyy-MM-dd; this is the date picker's
     * upper bound.
     */
    private String getSys() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat1.format(date);
    }


    /**
     * type 1 resets currentPage to 0, and any other value adds one to it before the request. With
     * no filters, a refresh posts type=&beginmtime=&page=0&rows=20. The config turns caching off
     * and turns the login check on, and the loading dialog is shown for every call,
     * pull-to-refresh included.
     */
    public void getMessage(int type) {
        if (type == 1) {
            currentPage = 0;
        } else {
            currentPage += 1;
        }
        showLoading();
        LoadConfig loadConfig= LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        getMessageList.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.FIREDEVICEMESSAGE,
                "type=" + messageTYpe + "&beginmtime=" + beginDate + "&page=" + currentPage + "&rows=" + PAGE_SIZE,context,loadConfig);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate; any exception from unregistering is swallowed so
        // that super.onDestroy still runs.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
