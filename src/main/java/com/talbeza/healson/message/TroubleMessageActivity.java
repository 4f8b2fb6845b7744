/*
 * Lists fault messages page by page with pull-to-refresh and load-more, filtered by a chosen
 * device type and an optional start date. Every fetch goes through getMessage, which resets or
 * advances currentPage and posts the filters to the message loader. Its success callback updates
 * the title count, decides whether load-more stays on, and either rebuilds the list when
 * currentPage is 0 or appends rows. Opening a row remembers it in cuttentBean, and a sticky
 * LookMessage event later marks that row and lowers the count. The all-read button posts a clear
 * request and, on success, marks every loaded row.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @apiNote 故障信息
 */
public class TroubleMessageActivity extends BaseActivity {

    @BindView(R.id.tv_title_number)
    TextView tvTitleNumber;

    UserCache user;
    @BindView(R.id.trouble_message_type)
    TextView messageType;
    @BindView(R.id.trouble_message_time)
    TextView messageTime;
    @BindView(R.id.empty_text)
    TextView emptyView;
    @BindView(R.id.trouble_message_device_rec)
    MyRecyclerview recyclerview;
    @BindView(R.id.trouble_message_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_title_right_allread)
    LinearLayout llTitleRightAllread;
    /**
     * Rows requested per page; a reply with at least this many rows keeps load-more on.
     */
    private int PAGE_SIZE = 20;
    /**
     * Zero only between a refresh request and its reply, which is how onSuccess tells a refresh
     * from a load-more; each success then adds the number of rows received.
     */
    public int currentPage = 1;
    /**
     * Device-type filter sent as deviceName; empty when 全部 is chosen.
     */
    private String messageTYpe = "";
    /**
     * Start-date filter sent as beginmtime; empty when the date picker reports any type but 0.
     */
    private String beginDate = "";
    /**
     * Index last reported by the type picker; -1 until the user picks, which keeps notifydate from
     * being called.
     */
    private int position = -1;
    private NewMessagetTypeChoosePicker messagetTypeChoosePicker;
    private RuleCustomDatePicker ruleCustomDatePicker;
    private NewRuleTroubleMessageListdapter ruleMessageListdapter;
    private Loader<NewTroubleMessageByPage> getMessageList;
    private Loader<EmptyRequest> allread;
    /**
     * Row last opened for details, kept so goPosition can mark it when the LookMessage event
     * arrives.
     */
    private HomeAlermMessageBean cuttentBean;
    /**
     * Count shown in the title, taken from the server's num and lowered locally as rows are
     * marked.
     */
    private int tNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_message);
        try {
            // A scaling failure is swallowed so setup continues.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception e) {
        }
        ButterKnife.bind(this);
        // Registering delivers any pending sticky LookMessage at once; cuttentBean is still null
        // then, so goPosition changes nothing.
        EventBus.getDefault().register(this);
        setActivityTitle("故障信息");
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
                // Load-more is switched off after a short page; if it still fires, both spinners
                // are stopped here instead of sending a request.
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
        // Type 0 filters from the picked date onward; any other type clears the date filter, and
        // both reload from the first page. The range runs from 1900-01-01 to today.
        ruleCustomDatePicker = new RuleCustomDatePicker(context, new RuleCustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int type) {
                // 回调接口，获得选中的时间
                if (type == 0) {
                    beginDate = time;
                    messageTime.setText("时间: " + time +"至今");
                    getMessage(1);
                } else {
                    beginDate="";
                    messageTime.setText("时间: 全部");
                    getMessage(1);
                }

            }
        }, "1900-01-01", getSys());
        ruleCustomDatePicker.setIsLoop(true);
        // Only the leading 全部 entry carries an id, type and preselection; the device entries set
        // just typeName, which is also the value sent as the filter.
        List<AlermMessageType> typeList = new ArrayList<>();
        AlermMessageType all = new AlermMessageType();
        all.id ="0";
        all.type = 0;
        all.typeName = "全部";
        all.isChoose=true;
        typeList.add(0, all);
        AlermMessageType emergencyAlarmSwitch = new AlermMessageType();
        emergencyAlarmSwitch.typeName = "手动报警开关";
        typeList.add(emergencyAlarmSwitch);
        AlermMessageType smog = new AlermMessageType();
        smog.typeName = "烟雾报警器";
        typeList.add(smog);
        AlermMessageType temperature = new AlermMessageType();
        temperature.typeName = "温度报警器";
        typeList.add(temperature);
        AlermMessageType gasDetector = new AlermMessageType();
        gasDetector.typeName = "可燃气体探测器";
        typeList.add(gasDetector);
        AlermMessageType wirelessFireAlarm = new AlermMessageType();
        wirelessFireAlarm.typeName = "无线火灾声光警报器";
        typeList.add(wirelessFireAlarm);
        AlermMessageType fireProtectDetector = new AlermMessageType();
        fireProtectDetector.typeName = "电气火灾探测器";
        typeList.add(fireProtectDetector);

        messagetTypeChoosePicker = new NewMessagetTypeChoosePicker(context, typeList, new NewMessagetTypeChoosePicker.ResultHandler() {
            @Override
            public void handle(AlermMessageType type, int typea) {
                position = typea;
                // 全部 maps to an empty filter; any other name is sent as is, e.g. choosing 烟雾报警器
                // sends deviceName=烟雾报警器.
                messageTYpe = "全部".equals(type.typeName)?"":type.typeName;
                messageType.setText("类型: " + type.typeName);
                getMessage(1);
            }
        });
        getMessageList = new Loader<NewTroubleMessageByPage>() {
            @Override
            public void onSuccess(NewTroubleMessageByPage page) {
                super.onSuccess(page);
                if (getMessageList == null)
                    return;
                dismissLoading();
                tNumber = page.num;
                // For example, num 3 shows (3) and the all-read bar, while num 0 hides both and
                // blanks the text.
                if(page.num==0){
                    tvTitleNumber.setVisibility(View.GONE);
                    llTitleRightAllread.setVisibility(View.GONE);
                    tvTitleNumber.setText("");
                }else{
                    tvTitleNumber.setVisibility(View.VISIBLE);
                    llTitleRightAllread.setVisibility(View.VISIBLE);
                    tvTitleNumber.setText("("+page.num+")");
                }
                // With PAGE_SIZE 20, a 20-row reply keeps load-more on and a 7-row reply turns it
                // off.
                if (page.getDatas().size() >= PAGE_SIZE) {
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                if (messagetTypeChoosePicker != null && position!=-1) {
                    messagetTypeChoosePicker.notifydate(position);
                }
                // currentPage is still 0 only on a refresh reply; an empty refresh shows the empty
                // text and hides the list instead of rebuilding it.
                if (currentPage == 0) {
                    if (page.getDatas().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Clearing first leaves one list adapter after each refresh rather than
                        // stacking a new one on the old ones.
                        adapter.clear();
                        // Opening a row records it in cuttentBean before starting the details
                        // screen with the row as the bean extra, so the returning event can mark
                        // it.
                        ruleMessageListdapter = new NewRuleTroubleMessageListdapter(context, page.getDatas(), new NewRuleTroubleMessageListdapter.Look() {
                            @Override
                            public void look(HomeAlermMessageBean bean) {
                                cuttentBean = bean;
                                context.startActivity(new Intent(context, TroubleMessageDetailsActivity.class).putExtra("bean", bean));
                            }
                        });
                        adapter.addAdapter(ruleMessageListdapter);
                        // Scrolls back to the top so a refreshed or refiltered list starts at its
                        // first row.
                        getVirtualLayoutManager().scrollToPositionWithOffset(0, 0);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // 上拉加载更多
                    ruleMessageListdapter.list.addAll(page.getDatas());
                    ruleMessageListdapter.notifyDataSetChanged();
                }
                // Both spinners are stopped whichever gesture started the request.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // Adds the rows received; e.g. a 20-row refresh moves currentPage from 0 to 20.
                currentPage += page.getDatas().size();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getMessageList == null)
                    return;
                dismissLoading();
                // On failure the list stays as it was; a failed load-more takes back its step, so
                // a retry asks for the same rows.
                if (currentPage > 0) currentPage--;
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        };

        // On success, every loaded row gets status 1, the same value goPosition sets, and the
        // count and all-read bar are cleared; with no list adapter yet, nothing changes and no
        // toast shows.
        allread=new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest response) {
                super.onSuccess(response);
                dismissLoading();
                if(ruleMessageListdapter!=null){
                    for (int i=0;i<ruleMessageListdapter.list.size();i++){
                        ruleMessageListdapter.list.get(i).status="1";
                    }
                    tNumber=0;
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

        // Initial load with no filters, which posts deviceName=&beginmtime=&page=0&rows=20.
        getMessage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.ll_title_right_allread, R.id.trouble_message_type, R.id.trouble_message_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_right_allread:
                if(allread!=null){
                    // showLoading here is paired with dismissLoading in both allread callbacks;
                    // the request posts an empty body.
                    showLoading();
                    allread.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.CLEARALLTROUBLEMESSAGESTATE, "");
                }
                break;
            case R.id.trouble_message_type:
                messagetTypeChoosePicker.show();
                break;
            case R.id.trouble_message_time:
                //  时间选择
                ruleCustomDatePicker.show(getSys());
                break;

        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered. It acts only once a row
     * has been opened: it sets that row's status to 1, lowers tNumber, and hides the count and
     * all-read bar once tNumber reaches 0 or below.
     */
    @Subscribe(sticky = true)
    public void goPosition(LookMessage message) {
        if (message != null) {
            if(cuttentBean!=null){
                cuttentBean.status="1";
                adapter.notifyDataSetChanged();
                tNumber=tNumber-1;
                if(tNumber<=0){
                    setActivityTitle("故障信息");
                    tvTitleNumber.setVisibility(View.GONE);
                    llTitleRightAllread.setVisibility(View.GONE);
                }else{
                    tvTitleNumber.setVisibility(View.VISIBLE);
                    tvTitleNumber.setText("("+tNumber+")");
                    llTitleRightAllread.setVisibility(View.VISIBLE);
                }
            }


        }
    }

    /**
     * Today's date as yyyy-MM-dd in the device's default time zone.
     */
    private String getSys() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 分页获取故障信息，type为1时从头刷新
     */
    public void getMessage(int type) {
        // Type 1 restarts at 0 for refreshes and filter changes; any other value, such as 2 from
        // load-more, adds 1 to currentPage.
        if (type == 1) {
            currentPage = 0;
        } else {
            currentPage ++;
        }
        showLoading();
        LoadConfig load = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // Filters go into a form-encoded body; e.g. type 烟雾报警器 on a refresh gives
        // deviceName=烟雾报警器&beginmtime=&page=0&rows=20.
        getMessageList.loadAssessByPostAsync(HttpOperation.BASE_URL + GloableValue.TROUBLEDEVICEMESSAGE, "deviceName="+messageTYpe+"&beginmtime="+beginDate+"&page=" + currentPage + "&rows=" + PAGE_SIZE,
                context, load);
    }
    @Override
    protected void onDestroy() {
        // Any exception from unregistering is swallowed so super.onDestroy always runs.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
