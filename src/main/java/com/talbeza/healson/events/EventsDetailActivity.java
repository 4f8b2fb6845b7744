/*
 * Shows the details of one activity passed in through the launching Intent, lists its service
 * projects fetched from the server, and lets the user sign up. onCreate reads the bean and current
 * user, binds views and adapters, starts the service-project request, then copies bean fields into
 * the views. The sign-up button opens a confirm popup whose OK button posts the enrollment; on
 * success a second popup greets the user, and its OK sends a refresh broadcast and closes the
 * screen. A horizontal strip of attachment photos, visible for one status only, opens a full-size
 * viewer at the tapped index.
 */
package com.talbeza.healson.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.events.adapter.EventsServiceAdapter;
import com.talbeza.healson.events.bean.EventsListBean;
import com.talbeza.healson.events.bean.EventsServiceProjectBean;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.serviceorder.ShowPhotodelActivity;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.healson.view.HorizontalListView;
import com.talbeza.healson.widget.ListViewForNest;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是活动的详情界面
 */
public class EventsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing data for eventsServiceAdapter; cleared and refilled as a whole on each successful
     * service-project load, so the adapter shows the latest full reply.
     */
    private List<EventsServiceProjectBean> list = new ArrayList<>();
    private TextView txStatus, txNum, txName, txTiem, txAddress, txSummary;
    private ImageView imgContent;
    /**
     * Tracks whether the HTML description is shown at full height; it starts false, so the first
     * tap on imgContent expands it.
     */
    private boolean isExpand = false;
    private TextView txHeadName, txHeadPhone, txHeadTime, txHeadSign, txToEnroll;
    private ListViewForNest listView;
    private EventsServiceAdapter eventsServiceAdapter;
    /**
     * Activity bean read from the "eventsBean" Intent extra; it is null when the extra is absent,
     * and fillData then leaves the views empty.
     */
    private EventsListBean eventsBean;
    /**
     * Both loaders are created lazily on first use and reused on later calls.
     */
    private Loader<EventsServiceProjectBean> refreshLoader;
    private Loader<EmptyRequest> enrollLoader;
    private UserCache user;
    WebView webView;
    /**
     * Holds the popup most recently built by initPopup, so the button handlers dismiss the latest
     * one.
     */
    private PopupWindow popupWindow = null;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private LinearLayout ll_photos;
    private HorizontalListView recyclerView;
    /**
     * Attachment URLs shown by horAdapter and handed to the photo viewer; horAdapter reads this
     * list directly, so any change must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private horAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_detail);
        // Order matters: initData must set eventsBean before loadEventsDatas builds its URL from
        // it, and initView must create the views and adapters before fillData writes into them or
        // a load result reaches eventsServiceAdapter.
        initData();
        setActivityTitle("活动详情");
        registerBackBtn();

        initView();
        loadEventsDatas();
        fillData();
    }

    //初始化
    private void initData() {
        eventsBean = getIntent().getParcelableExtra("eventsBean");
        user = UserServer.getInstance(this).queryNowUser();
        imageLoader = ImageLoader.getInstance();
        // Every image state (loading, empty URI, failure) falls back to the launcher icon, and
        // images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    //填充数据
    private void fillData() {
        if (eventsBean == null) {
            return;
        }

        // Sets the status label and photo-strip visibility from the numeric status. Only status 6
        // shows the photo strip and restyles the label; statuses 3 and 4 also reveal the sign-up
        // button when isSignUp equals 1; any other value leaves the label text unset and hides the
        // photos.
        switch (eventsBean.getStatus()) {
            case 0:
                txStatus.setText("待审核");
                ll_photos.setVisibility(View.GONE);
                break;
            case 7:
                txStatus.setText("已取消");
                ll_photos.setVisibility(View.GONE);
                break;
            case 3:
                txStatus.setText("已审核");
                if (eventsBean.getIsSignUp() == 1) {
                    txToEnroll.setVisibility(View.VISIBLE);
                }
                ll_photos.setVisibility(View.GONE);
                break;
            case 1:
                txStatus.setText("已退回");
                ll_photos.setVisibility(View.GONE);
                break;
            case 4:
                txStatus.setText("报名中");
                if (eventsBean.getIsSignUp() == 1) {
                    txToEnroll.setVisibility(View.VISIBLE);
                }
                ll_photos.setVisibility(View.GONE);
                break;
            case 5:
                txStatus.setText("进行中");
                ll_photos.setVisibility(View.GONE);
                break;
            case 6:
                txStatus.setText("已结束");
                txStatus.setTextColor(getResources().getColor(R.color.color_f97452));
                txStatus.setBackgroundResource(R.drawable.shape_item_order_servicing);
                ll_photos.setVisibility(View.VISIBLE);
                break;
            default:
                ll_photos.setVisibility(View.GONE);
                break;
        }

        txNum.setText(StrUtils.defIfEmpty(eventsBean.getActivityId(), ""));
        txName.setText(StrUtils.defIfEmpty(eventsBean.getActivityName(), ""));
        //时间
        if (StrUtils.isEmpty(eventsBean.getEndTime())) {
            txTiem.setText(StrUtils.deleteLastNDigits(eventsBean.getStartTime(), 3));
        } else {
            txTiem.setText(StrUtils.deleteLastNDigits(eventsBean.getStartTime(), 3)
                    + "至\n"
                    + StrUtils.deleteLastNDigits(eventsBean.getEndTime(), 3));
        }
        txAddress.setText(StrUtils.defIfEmpty(eventsBean.getAddress(), ""));
        txSummary.setText(StrUtils.defIfEmpty(eventsBean.getGather(), ""));
        txHeadName.setText(StrUtils.defIfEmpty(eventsBean.getDutyName(), ""));
        txHeadPhone.setText(StrUtils.defIfEmpty(eventsBean.getDutyTel(), ""));
        txHeadTime.setText(StrUtils.defIfEmpty(eventsBean.getPeriodTypeName(), ""));
        // A signType of 0 maps to the first label; every other value maps to the second.
        txHeadSign.setText(eventsBean.getSignType() == 0 ? "仅签到" : "签到和签退");
        // Renders the content as an HTML string in UTF-8 rather than loading it from a URL.
        webView.loadDataWithBaseURL("", eventsBean.getContent(), "text/html", "utf-8", null);
        // Attachments replace the strip's contents only when the list is non-null; a null list
        // keeps whatever paths already held, which on first display is nothing.
        if (eventsBean.getAttachmentList() != null) {
            List<String> lis = eventsBean.getAttachmentList();
            paths.clear();
            paths.addAll(lis);
            adapter.notifyDataSetChanged();
        }
    }


    //初始化View
    private void initView() {
        txStatus = (TextView) findViewById(R.id.tx_status);
        txNum = (TextView) findViewById(R.id.tx_events_number);
        txName = (TextView) findViewById(R.id.tx_events_name);
        txTiem = (TextView) findViewById(R.id.tx_events_time);
        txAddress = (TextView) findViewById(R.id.tx_events_address);
        txSummary = (TextView) findViewById(R.id.tx_events_summary);
        imgContent = (ImageView) findViewById(R.id.img_events_content);
        txHeadName = (TextView) findViewById(R.id.tx_event_head_name);
        txHeadPhone = (TextView) findViewById(R.id.tx_event_head_phone);
        txHeadTime = (TextView) findViewById(R.id.tx_event_head_time);
        txHeadSign = (TextView) findViewById(R.id.tx_event_head_sign_style);
        txToEnroll = (TextView) findViewById(R.id.tx_to_enroll);
        listView = (ListViewForNest) findViewById(R.id.lv_events_info);
        webView = (WebView) findViewById(R.id.web);
        recyclerView = (HorizontalListView) findViewById(R.id.hrv_h);
        // The strip adapter gets the application context, used only to obtain a LayoutInflater.
        adapter = new horAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        ll_photos = (LinearLayout) findViewById(R.id.ll_events_photos);
        imgContent.setOnClickListener(this);
        txToEnroll.setOnClickListener(this);
        eventsServiceAdapter = new EventsServiceAdapter(list, this);
        listView.setAdapter(eventsServiceAdapter);
    }

    @Override
    public void onClick(View v) {
        // Layout params are read on every click, though only the expand toggle uses them.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        switch (v.getId()) {
            case R.id.img_events_content:
                // Toggles between a fixed height of 100 pixels (LayoutParams heights are in
                // pixels) and WRAP_CONTENT, swapping the arrow icon to match; setLayoutParams is
                // called again so the new height takes effect in a relayout.
                if (isExpand) {
                    isExpand = false;
                    imgContent.setImageDrawable(getResources().getDrawable(R.drawable.icon_events_more_up));
                    layoutParams.height = 100;
                    webView.setLayoutParams(layoutParams);
                } else {
                    isExpand = true;
                    imgContent.setImageDrawable(getResources().getDrawable(R.drawable.icon_events_more_down));
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    webView.setLayoutParams(layoutParams);
                }
                break;
            case R.id.tx_to_enroll:
                //报名
                initPopup("确认是否报名？", true);
                break;
        }
    }

    /**
     * 加载活动中服务项目查询的接口
     */
    public void loadEventsDatas() {
        // The loader is built once; a later call reuses it with a freshly built URL.
        if (refreshLoader == null) {
            refreshLoader = new Loader<EventsServiceProjectBean>() {

                @Override
                public void onSuccess(List<EventsServiceProjectBean> _list) {
                    super.onSuccess(_list);
                    if (refreshLoader != null) {
                        // Clearing before adding makes a repeat load replace the list rather than
                        // append to it.
                        list.clear();
                        list.addAll(_list);
                        eventsServiceAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (refreshLoader != null) {
                        showToast(msg);
                    }
                }
            };
        }

        // The query carries the activity's id, e.g. an id of 12 ends the URL with "?activeid=12".
        String url = HttpOperation.BASE_URL + GloableValue.OREVENTGETSERVICELIST
                + "?activeid=" + eventsBean.getId();
        // Caching is off so each load reflects the server's current list, and the login check is
        // enabled for the request.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        refreshLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * 报名的接口
     */
    public void enroll() {
        if (enrollLoader == null) {
            enrollLoader = new Loader<EmptyRequest>() {

                @Override
                public void onSuccess(EmptyRequest _obj) {
                    super.onSuccess(_obj);
                    if (enrollLoader != null) {
                        // A success opens the second, OK-only popup (isRemind false) with the name
                        // from getShowName.
                        initPopup(user.getShowName() + ",恭喜您报名成功" + "\n请准时参加活动！", false);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (enrollLoader != null) {
                        showToast(msg);
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + "/housekeeping/record/myactive/appleactive";
        // Form-style body pairing the activity id with Constant.USERUID, sent by POST.
        String body = "aisId=" + eventsBean.getId() + "&signUid=" + Constant.USERUID;

        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        enrollLoader.loadAssessByPostAsync(url, body, this, config);
    }

    //显示确认弹窗
    private void initPopup(String tx, boolean isRemind) {
        ViewGroup popContainer;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        TextView txContent, txCancel, txEnsure;

        // The two layouts differ: the confirm layout has a cancel button and content id
        // tx_content_popu, the result layout only an OK button and content id tx_content.
        if (isRemind == true) {
            popContainer = (ViewGroup) inflater.inflate(R.layout.popu_ensure_return_order, null, true);
            txContent = (TextView) popContainer.findViewById(R.id.tx_content_popu);
            txCancel = (TextView) popContainer.findViewById(R.id.tx_popu_cancel);
            txEnsure = (TextView) popContainer.findViewById(R.id.tx_popu_ensure);
            txCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        backgroundAlpha(1f);
                    }
                }
            });
        } else {
            popContainer = (ViewGroup) inflater.inflate(R.layout.popu_ensure, null, true);
            txEnsure = (TextView) popContainer.findViewById(R.id.tx_popu_ensure);
            txContent = (TextView) popContainer.findViewById(R.id.tx_content);
        }
        txContent.setText(tx);
        //获取屏幕宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(popContainer, width * 5
                / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置焦点
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // Restores full brightness however the popup closes, including the outside touches enabled
        // just above.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //显示popupWindow弹出窗口
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
                0);
        //加入该代码后背景变暗，实现背景颜色透明
        backgroundAlpha(0.4f);
        //点击popupWindow消失后背景回复亮度
        txEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dim set below is undone by these button handlers and by the dismiss listener.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    backgroundAlpha(1f);
                }
                // The confirm popup triggers the enrollment request; the result popup instead
                // notifies receivers of "breadcast_refresh" so the list reloads, then closes this
                // screen.
                if (isRemind) {
                    enroll();
                } else {
                    //发送广播，去更新活动列表的数据
                    Intent intent = new Intent("breadcast_refresh");
                    sendBroadcast(intent);
                    //退出当前界面
                    EventsDetailActivity.this.finish();
                }
            }
        });
    }

    /**
     * 设置背景透明度
     * 0.0是完全透明，1.0是完全不透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, so values below 1 make everything
        // behind the popup translucent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //显示大图
    public void showPhoto(int position) {
        Intent intent = new Intent(this, ShowPhotodelActivity.class);
        // Passes the full attachment list plus the tapped index so the viewer can open at that
        // photo; the tag extra is sent as "del".
        intent.putStringArrayListExtra("photo_attach", paths);
        intent.putExtra("tag", "del");
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Feeds the horizontal strip straight from the outer paths list, so its count matches paths as
     * of the last notify.
     */
    public class horAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public horAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return paths.size();

        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the URL held in paths.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses rows through a ViewHolder stored in the view's tag, so id lookups happen once
            // per inflated row.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_img_choose, null);
                viewHolder.picImg = (ImageView) convertView
                        .findViewById(R.id.iv_pic);
                viewHolder.hintImg = (ImageView) convertView
                        .findViewById(R.id.iv_hint_cloud);
                viewHolder.delIMg = (ImageView) convertView
                        .findViewById(R.id.iv_hint_del);
                viewHolder.contentLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_content_ord);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Hides the cloud and delete overlays on every bind, recycled rows included, so this
            // strip shows pictures only.
            viewHolder.hintImg.setVisibility(View.GONE);
            viewHolder.delIMg.setVisibility(View.GONE);

            imageLoader.displayImage(paths.get(position),
                    viewHolder.picImg, options);

            // The listener is replaced on each bind so a recycled row opens the photo at its
            // current position, not the one it was first built for.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhoto(position);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            private ImageView picImg, hintImg, delIMg;
            private RelativeLayout contentLayout;


        }
    }

}
