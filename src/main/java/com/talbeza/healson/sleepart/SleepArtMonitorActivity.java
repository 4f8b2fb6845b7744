/*
 * Shows a live sleep-monitoring screen. It first looks up the user's bound device on the app's own
 * backend, then polls an external HTTP API every 15 seconds, drawing heart-rate and breathing
 * series on a two-line chart and showing bed-presence and latest-reading labels. Control runs from
 * onCreate to loadDevicesID, whose success starts a Timer. Each tick posts a Runnable to the
 * main-thread Handler, which calls loadLogin, and the login callback stores token and then fires
 * loadLineRecord and loadRecord. Those two requests rely on shared fields set earlier: deviceId
 * from the device lookup, token from login and time from initUi.
 */
package com.talbeza.healson.sleepart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.sleepart.bean.SleepArtLoginBean;
import com.talbeza.healson.sleepart.bean.SleepArtMonitorAttr;
import com.talbeza.healson.sleepart.bean.SleepArtMonitorAttrObject;
import com.talbeza.healson.sleepart.bean.SleepArtMonitorBean;
import com.talbeza.healson.sleepart.bean.SleepArtMonitorParamsBean;
import com.talbeza.healson.util.SecurityUtil;
import com.talbeza.health.R;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SleepArtMonitorActivity extends BaseActivity {

    /**
     * Each loader is created on first use and reused for every later poll, so its anonymous
     * callbacks are where all responses of that kind are handled.
     */
    private Loader<SleepArtLoginBean> loginLoader;
    private Loader<SleepArtMonitorParamsBean> deviceLoader;
    private Loader<SleepArtMonitorBean> lineLoader;
    private Loader<SleepArtMonitorBean> infoLoader;

    private LineChart charts;//图表
    private LineData data;//数据

    private TextView txNetName, txNetStatus, txBreatheStatus, txRateStatus, txClinicStatus;
    private TextView txBack, txTitle, txName;

    private Context mContext;
    private SharedPreferences sp;
    protected UserCache user;

    //曲线图
    private YAxis leftAxis, rightAxis;

    //请求约束
    //设备id
    private String boundsensorID = "";
    //登录token
    private String token;
    /**
     * Stays empty until the device lookup returns a non-empty id. It is then sent as q in both
     * data requests, and polling starts only after it is set.
     */
    private String deviceId = "";
    /**
     * Set once in initUi and not recomputed by polling; every request's p parameter starts with
     * it.
     */
    private String time;
    private static final SimpleDateFormat PARAMS_FORMAT1 = new SimpleDateFormat("yyMMdd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepart_monitor);
        mContext = this;
        user = getNowUser();
        sp = SharedData.getShared(this);
        // Runs before initUi, initChart and setClick because each of them dereferences the views
        // looked up here.
        findView();
        initUi();
        loadDevicesID();
        initChart();
        setClick();
    }

    private void initChart() {

        // Placeholder data from setData(null) gives the chart its two data sets before any
        // response arrives.
        data = setData(null);

        // 禁用描述
        charts.getDescription().setEnabled(false);

        // 网格背景
        charts.setDrawGridBackground(false);

        // 触摸、拖动和缩放设置
        charts.setTouchEnabled(true);
        charts.setDragEnabled(false);
        charts.setScaleEnabled(false);
        charts.setPinchZoom(false);
        charts.setBackgroundColor(Color.WHITE);
        charts.setViewPortOffsets(10, 0, 10, 0);
        charts.setHighlightPerTapEnabled(false);
        charts.setHighlightPerDragEnabled(false);
        charts.setData(data);
        charts.getLegend().setEnabled(false);// 禁用图例
        // 隐藏坐标轴
        charts.getAxisLeft().setEnabled(false);
        charts.getAxisLeft().setSpaceTop(40f);
        charts.getAxisLeft().setSpaceBottom(40f);
        charts.getAxisRight().setEnabled(false);
        charts.getXAxis().setEnabled(false);

        // The axes are hidden, but these fixed bounds still set the vertical scale, so a left-axis
        // value of 60 sits at mid-height.
        leftAxis = charts.getAxisLeft();
        leftAxis.setAxisMaximum(120f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);

        rightAxis = charts.getAxisRight();
        rightAxis.setAxisMaximum(60f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisLineColor(Color.TRANSPARENT);
        charts.animateX(2500);
    }

    private void setClick() {
        txBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A no-argument Handler binds to the current thread's Looper, which is the main thread
        // here. Runnables posted from the Timer's background thread therefore run loadLogin on the
        // UI thread.
        handler = new Handler();
    }

    private void initUi() {
        txTitle.setText("MySleepArt监测");
        txName.setText("睡眠档案(" + user.getShowName() + ")");

        time = PARAMS_FORMAT1.format(Calendar.getInstance().getTime());
    }

    private void findView() {
        txNetStatus = findViewById(R.id.tx_sleepArt_monitor_status);
        txNetName = findViewById(R.id.tx_sleepArt_monitor_name);
        txBreatheStatus = findViewById(R.id.tx_sleepArt_monitor_breathing);
        txRateStatus = findViewById(R.id.tx_sleepArt_monitor_heartbeat);
        txBack = findViewById(R.id.action_back);
        txTitle = findViewById(R.id.tv_title_main);
        txName = findViewById(R.id.tx_name);
        charts = findViewById(R.id.form_sleepArt_monitor_rate);
    }


    /**
     * 定时刷新图表
     */
    private Timer timer;

    /**
     * Zero initial delay and a 15000 ms period mean one login and its two data requests go out at
     * once and then every 15 seconds.
     */
    private void refreshChart() {
        timer = new Timer();
        timer.schedule(new RefreshSeriesTask(), 0, 15000);
    }

    /**
     * Runs on the Timer's own thread and only posts to the Handler, so the network calls and view
     * updates it triggers start from the main thread.
     */
    class RefreshSeriesTask extends TimerTask {
        @Override
        public void run() {
            handler.post(runnable);
        }
    }

    private Handler handler;
    /**
     * Set in onDestroy; the Runnable checks it so a tick posted after the queue was cleared does
     * nothing.
     */
    private boolean destroyed;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) return;
            loadLogin();
        }
    };
    private static final int MAX_POINT = 100;
    int i = 0;
    int[] xv = new int[MAX_POINT];
    int[] yv = new int[MAX_POINT];


    /**
     * Builds two series with the list index as x: the first from getDataHr in red, the second from
     * getDataBr in light blue. A null attr or either list being empty yields the placeholder pair
     * instead.
     */
    private LineData setData(SleepArtMonitorAttr monitorAttr) {
        //呼吸颜色
        int color2 = Color.rgb(0x5d, 0xb8, 0xf6);

        // The null test comes first, so the size calls are never reached on a null attr.
        if (null == monitorAttr || monitorAttr.getDataBr().size() <= 0 || monitorAttr.getDataHr().size() <= 0) {
            ArrayList<Entry> emptyHr = new ArrayList<>();
            ArrayList<Entry> emptyBr = new ArrayList<>();
            // Two points at y = -1 lie below the minimum of 0 set on the left axis in initChart,
            // so each set has a line without showing a reading.
            for (int i = 0; i < 2; i++) {
                float val = -1f;
                emptyHr.add(new Entry(i, val));
            }
            for (int i = 0; i < 2; i++) {
                float val = -1f;
                emptyBr.add(new Entry(i, val));
            }

            LineDataSet setComp1 = new LineDataSet(emptyHr, "DataSet 1");
            setComp1.setLineWidth(1.75f);
            setComp1.setDrawCircles(false);
            setComp1.setDrawValues(false);
            setComp1.setColor(Color.RED);
            setComp1.setFillColor(Color.RED);
            setComp1.setHighLightColor(Color.RED);
            setComp1.setDrawValues(false);

            LineDataSet setComp2 = new LineDataSet(emptyBr, "DataSet 1");
            setComp2.setLineWidth(1.75f);
            setComp2.setDrawCircles(false);
            setComp2.setDrawValues(false);
            setComp2.setColor(color2);
            setComp2.setFillColor(color2);
            setComp2.setHighLightColor(color2);
            setComp2.setDrawValues(false);
            return new LineData(setComp1, setComp2);
        } else {
            ArrayList<Entry> yVals1 = new ArrayList<>();

            ArrayList<Entry> yVals2 = new ArrayList<>();

            // Example: getDataHr [70, 72] gives entries (0,70),(1,72) and getDataBr [15] gives
            // (0,15). The two lists may differ in length.
            for (int i = 0; i < monitorAttr.getDataHr().size(); i++) {
                float val1 = monitorAttr.getDataHr().get(i);
                yVals1.add(new Entry(i, val1));
            }

            for (int i = 0; i < monitorAttr.getDataBr().size(); i++) {
                float val2 = monitorAttr.getDataBr().get(i);
                yVals2.add(new Entry(i, val2));
            }

            LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
            set1.setLineWidth(1.75f);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setColor(Color.RED);
            set1.setFillColor(Color.RED);
            set1.setHighLightColor(Color.RED);
            set1.setDrawValues(false);

            LineDataSet set2 = new LineDataSet(yVals2, "DataSet 1");
            set2.setLineWidth(1.75f);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setColor(color2);
            set2.setFillColor(color2);
            set2.setHighLightColor(color2);
            set2.setDrawValues(false);

            return new LineData(set1, set2);
        }
    }

    /**
     * 获取设备id
     */
    private void loadDevicesID() {
        if (null == deviceLoader)
            deviceLoader = new Loader<SleepArtMonitorParamsBean>() {
                @Override
                public void onSuccess(SleepArtMonitorParamsBean result) {
                    super.onSuccess(result);
                    // A null result returns without touching the label or starting the Timer.
                    if (deviceLoader == null || result == null) {
                        return;
                    }
                    deviceId = result.getDeviceId();
                    // This is the only call to refreshChart, so with an empty device id no login
                    // or data request is ever sent.
                    if (!TextUtils.isEmpty(deviceId)) {
                        txNetName.setText(deviceId + "号设备");
                        refreshChart();
                    } else {
                        txNetName.setText("未知设备");
                        showToast("获取设备信息失败！");
                    }
                }

                @Override
                public void onError(String desc) {
                    super.onError(desc);
                    if (deviceLoader == null) {
                        return;
                    }
                    showToast(desc);
                    txNetName.setText("未知设备");
                }
            };
        // Posts uid from Constant.USERUID to the app backend; the response supplies the device id
        // used as q in later requests.
        String url = HttpOperation.BASE_URL + "/sleepartappdata/getdevice";

        StringBuffer buffer = new StringBuffer();
        buffer.append("uid=" + Constant.USERUID);
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);
        deviceLoader.loadAssessByPostAsync(url, buffer.toString(), mContext, loadConfig);
    }

    private void loadLogin() {
        if (loginLoader == null) {
            loginLoader = new Loader<SleepArtLoginBean>(this) {
                @Override
                public void onSuccess(SleepArtLoginBean result) {
                    super.onSuccess(result);
                    if (loginLoader == null || result == null) {
                        return;
                    }
                    //解析Token并做记录
                    token = result.getToken();

                    // token is stored before both calls because each of them builds its s
                    // signature from it.
                    loadLineRecord();
                    loadRecord();
                }

                @Override
                public void onError(String desc) {
                    super.onError(desc);
                    if (loginLoader == null) {
                        return;
                    }
                    showToast(desc);
                }
            };
        }
        String url = "http://api.mysleepart.cn/apiMatDataOne.php";
        String s = "APP_ID_PLACEHOLDER";
        String t = "00";
        String p = "";
        String gS = "";
        // s is the MD5 of a fixed constant string followed by the current Unix time in seconds. If
        // MD5 is unavailable, the catch sends s as an empty string.
        try {
            gS = "SECRET_PLACEHOLDER" + Long.toString(new Date().getTime() / 1000);
            gS = SecurityUtil.md5(gS);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            gS = "";
        }
        // p is the yyMMdd date followed by the Unix seconds, e.g. six date digits then a ten-digit
        // second count.
        p = time + Long.toString(new Date().getTime() / 1000);

        StringBuffer buffer = new StringBuffer();
        buffer.append("q=" + s)
                .append("&t=" + t)
                .append("&s=" + gS)
                .append("&p=" + p);

        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);
        loginLoader.loadAssessByPostAsync(url, buffer.toString(), mContext, loadConfig);
    }

    private void loadLineRecord() {
        if (lineLoader == null) {
            lineLoader = new Loader<SleepArtMonitorBean>(this) {
                @Override
                public void onSuccess(SleepArtMonitorBean result) {
                    super.onSuccess(result);
                    if (lineLoader == null || result == null)
                        return;
                    // getLen bounds the loop below, and both lists are indexed up to len - 1, so
                    // each must hold at least len entries.
                    SleepArtMonitorAttrObject monitorAttr = result.getAttr();

                    if (monitorAttr.getLen() > 0) {
                        for (int i = 0; i < monitorAttr.getLen(); i++) {
                            // Entries equal to -1 are skipped. After the loop, each label holds
                            // the last non -1 value among the first len entries. For example,
                            // breathing [14, -1, 16] with len 3 shows 16, and [14, -1] with len 2
                            // shows 14.
                            if ((int) monitorAttr.getAttr().getDataBr().get(i) != -1)
                                txBreatheStatus.setText("" + String.valueOf(monitorAttr.getAttr().getDataBr().get(i)));
                            if ((int) monitorAttr.getAttr().getDataHr().get(i) != -1)
                                txRateStatus.setText("" + String.valueOf(monitorAttr.getAttr().getDataHr().get(i)));
                        }
                        // The whole LineData is replaced from the same attr. Notifying both the
                        // data and the chart makes the chart recompute, and invalidate then
                        // redraws it.
                        charts.setData(setData(monitorAttr.getAttr()));
                        charts.getData().notifyDataChanged();
                        charts.notifyDataSetChanged();
                        charts.invalidate();
                    }
                }

                @Override
                public void onError(String desc) {
                    super.onError(desc);
                    if (lineLoader == null) {
                        return;
                    }
                    showToast(desc);
                }
            };
        }
        String url = "http://api.mysleepart.cn/apiMatDataOne.php";
        String gS = "";
        try {
            // Same signing scheme as login, but keyed by the token from the latest login response
            // rather than the fixed string.
            gS = token + Long.toString(new Date().getTime() / 1000);
            gS = SecurityUtil.md5(gS);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            gS = "";
        }
        StringBuffer buffer = new StringBuffer();
        // Same endpoint and parameter layout as login, with q set to the device id and t set to
        // 10.
        buffer.append("q=" + deviceId)
                .append("&t=" + "10")
                .append("&s=" + gS)
                .append("&p=" + time + Long.toString(new Date().getTime() / 1000));

        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);
        lineLoader.loadAssessByPostAsync(url, buffer.toString(), mContext, loadConfig);
    }

    /**
     * 加载记录
     */
    private void loadRecord() {
        if (null == infoLoader)
            infoLoader = new Loader<SleepArtMonitorBean>(this) {
                @Override
                public void onSuccess(SleepArtMonitorBean result) {
                    super.onSuccess(result);
                    if (infoLoader == null || result == null)
                        return;

                    SleepArtMonitorAttrObject record = result.getAttr();
                    // Sets the label from getOff: 0 gives 【在床】, 1 gives 【离床】, and any other value
                    // leaves the previous text. Every pass reads the same getEvt, so the outcome
                    // equals a single check.
                    if (record.getLen() > 0) {
                        for (int i = 0; i < record.getLen(); i++) {
                            if (record.getEvt().getOff() == 0)
                                txNetStatus.setText("【在床】");
                            else if (record.getEvt().getOff() == 1)
                                txNetStatus.setText("【离床】");
                        }
                    }
                }

                @Override
                public void onError(String desc) {
                    super.onError(desc);
                    if (infoLoader == null) return;
                    showToast(desc);
                }
            };


        String url = "http://api.mysleepart.cn/apiMatDataOne.php";
        String gS = "";
        try {
            // Signed the same way as loadLineRecord, using the token and current Unix seconds.
            gS = token + Long.toString(new Date().getTime() / 1000);
            gS = SecurityUtil.md5(gS);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            gS = "";
        }
        StringBuffer buffer = new StringBuffer();
        // Differs from loadLineRecord only in t = 2F and in how the response is used.
        buffer.append("q=" + deviceId)
                .append("&t=" + "2F")
                .append("&s=" + gS)
                .append("&p=" + time + Long.toString(new Date().getTime() / 1000));

        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);

        infoLoader.loadAssessByPostAsync(url, buffer.toString(), mContext, loadConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is raised before clearing the queue, so a Runnable that the Timer thread posts
        // after removeCallbacksAndMessages still returns without calling loadLogin.
        destroyed = true;
        // A null token removes every pending callback and message, dropping all queued poll
        // Runnables.
        handler.removeCallbacksAndMessages(null);
        if (null != timer) {
            // Stops future ticks. A tick already running may still post once, which the destroyed
            // check covers.
            timer.cancel();
        }
    }
}
