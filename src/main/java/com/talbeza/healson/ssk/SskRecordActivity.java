/*
 * Shows one user's sleep record for a single day: sleep stages, heart rate and breathing events,
 * each with a line chart, plus a score dial and a breathing-event list. onCreate binds the views,
 * styles them and seeds the charts with a placeholder point, then loadRecord requests the record
 * for the day held in cal. The Loader callbacks fill the screen through setData(SskRecordBean) on
 * success, or reset it through the no-argument setData() on error. The arrow buttons and the date
 * picker move cal by whole days, never past the day getTodayTime returns, and each move triggers a
 * new load.
 */
package com.talbeza.healson.ssk;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.DoubleUtils;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.healson.widget.CircleProgressView;
import com.talbeza.healson.widget.ListViewForNest;
import com.talbeza.health.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 睡睡康的档案详情页
 */
public class SskRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only sizes the xv and yv arrays below.
     */
    private static final int MAX_POINT = 100;
    //睡睡康详情信息
    private TextView txBack, txDate, txRate, txSleepConclusion, txSleepSuggest,
            txSleepGobed, txSleepGosleep, txSleepGoawaken, txSleepBedaway,
            txTitleSleep, txSleepDeepSleepRate, txSleepLightSleepRate, txSleepAwakeningRate, txSleepRemRate,
            txSdbpercent, txLongestSDBEventTime, txLongestSDBDuration, txBreathConclusion, txBreathSuggest, txTitle, txSbdNumbersPerHour, txrate_conclusion, txrate_suggest;
    private TextView txMinheartbeatRate, txMaxheartbeatRate, txHeartbeatRate, txBreathTitle;
    private TextView txbreath_suggest_left, txbreath_conclusion_left, txrate_conclusion_left, txsleep_conclusion_left, txsrate_suggest_left, txssleep_suggest_left;
    private TextView txHeartHealth, txpAF, txArrhythmia;

    private LineChart rlChartSleep, rlChartRate, rlChartBreath;

    private CircleProgressView circleProgressView;
    private ImageView imgLeft, imgRight;//日期
    private ListViewForNest listViewBreath;

    private SskRecordAdapter sskRecordAdapter;

    /**
     * The day being shown. It is built by getTodayTime and then changed only by whole-day adds or
     * year/month/day sets, so its time of day stays 00:00:00.000 and the query parameter always
     * ends in midnight.
     */
    private Calendar cal;

    /**
     * The backing list handed to sskRecordAdapter. It is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list object.
     */
    private List<SskRecordBean.OsahsBean.sDBSectionsBean> listBreathBeans;

    private LineDataSet chartSleepData;
    private LineDataSet chartRateData;
    private LineDataSet chartBreathData;

    private LineData data;

    private ArrayList<ILineDataSet> dataSets;

    /**
     * Chart points rebuilt on every successful load. X starts at 1 and rises by one per parsed
     * value.
     */
    private ArrayList<Entry> breathingList = new ArrayList<Entry>();
    private ArrayList<Entry> heartbeatList = new ArrayList<Entry>();
    private ArrayList<Entry> statesList = new ArrayList<Entry>();

    private int addX = -1;
    int i = 0;
    int[] xv = new int[MAX_POINT];
    int[] yv = new int[MAX_POINT];

    /**
     * CN renders the header date. PARAMS_FORMAT reads the server's full timestamps and writes the
     * query date. FORMAT1 trims a timestamp to hours and minutes. FORMAT2 renders epoch
     * milliseconds as a clock time.
     */
    private SimpleDateFormat DATE_FORMAT_CN = new SimpleDateFormat("yyyy年MM月dd日");
    private SimpleDateFormat PARAMS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat PARAMS_FORMAT1 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat PARAMS_FORMAT2 = new SimpleDateFormat("HH:mm:ss");

    /**
     * Shared placeholder series holding the single point (0, -1), added in initChart. Every chart
     * falls back to it before data arrives and after a load error.
     */
    private ArrayList<Entry> values = new ArrayList<Entry>();

    /**
     * Created lazily on the first loadRecord and reused for every later date change.
     */
    private Loader<SskRecordBean> infoLoader;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssk_record);

        mContext = this;
        listBreathBeans = new ArrayList<>();
        findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SskRecordActivity.this, SskMonitorActivity.class);
                startActivity(intent);
            }
        });
        // The order matters. findView must bind the views before anything touches them.
        // initListView must create the adapter before any setData call notifies it. initCalendar
        // must set cal before loadRecord builds the query, otherwise getParams_2 sees null and
        // drops the date.
        findView();
        initUi();
        initListView();
        initCalendar();
        initChart();
        loadRecord();
        setClick();
    }

    /**
     * Styles all three charts, then gives each the placeholder series. This way a later setData
     * only swaps the values of an existing data set instead of building a new one.
     */
    private void initChart() {
        //设置显示
        initChart(rlChartSleep, "睡眠状态");

        initChart(rlChartRate, "心率状态");
        initChart(rlChartBreath, "呼吸状态");

        //默认数据增加一个
        values.add(new Entry(0, -1));
        //设置显示
        setData(values, rlChartSleep, chartSleepData, "睡眠状态");
        setData(values, rlChartRate, chartRateData, "心率状态");
        setData(values, rlChartBreath, chartBreathData, "呼吸状态");

        // The 3000 ms sweep runs only here and in the error reset; the success path just
        // invalidates the charts.
        rlChartSleep.animateX(3000);
        rlChartRate.animateX(3000);
        rlChartBreath.animateX(3000);
    }

    /**
     * 数据设置添加
     *
     * @param arraList
     */
    private void setData(ArrayList<Entry> arraList, LineChart lineChart, LineDataSet lineDataSet, String title) {

        //判断图表中原来是否有数据

        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {

            //获取数据1
            lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            //修改数据
            lineDataSet.setValues(arraList);

            //更新数据
            lineChart.getData().notifyDataChanged();

            //刷新
            lineChart.notifyDataSetChanged();

        } else {
            //设置数据1  参数1：数据源 参数2：图例名称
            lineDataSet = new LineDataSet(arraList, title);

            // The title string selects the line colour here and the Y range in initChart, so a
            // chart's title must match one of these literals exactly. Any other title falls
            // through to the breathing colour.
            if ("睡眠状态".equals(title)) {
                //设置曲线颜色
                lineDataSet.setColor(getResources().getColor(R.color.ssk_chart_line_sleep));
            } else if ("心率状态".equals(title)) {
                //设置曲线颜色
                lineDataSet.setColor(getResources().getColor(R.color.ssk_chart_line_rate));
            } else {
                //设置曲线颜色
                lineDataSet.setColor(getResources().getColor(R.color.ssk_chart_line_breath));
            }

            // 设置曲线宽度
            lineDataSet.setLineWidth(1f);
            // 设置圆的半径
            lineDataSet.setCircleRadius(3f);

            //设置小圆点内部是否为空
            lineDataSet.setDrawCircleHole(false);

            lineDataSet.setValueTextSize(9f);
            //填充
            lineDataSet.setDrawFilled(true);

            lineDataSet.setDrawValues(false);
            // This later call overrides the setDrawFilled(true) above, so the area under the line
            // stays unfilled.
            lineDataSet.setDrawFilled(false);
            lineDataSet.setDrawCircles(false);


            //添加多个折线样式LineDataSet
            dataSets = new ArrayList<ILineDataSet>();
            // Each chart gets a one-element data set list. This is why the update branch above can
            // always read index 0.
            dataSets.add(lineDataSet);

            //加载数据
            data = new LineData(dataSets);
            // After this the chart owns the data. Later calls take the first branch and mutate
            // that data set in place.
            lineChart.setData(data);
        }

    }


    /**
     * 图表设置
     *
     * @param mLineChart
     */
    private void initChart(LineChart mLineChart, String title) {
        // 禁止触摸
        mLineChart.setTouchEnabled(false);

        // 不可拖曳
        mLineChart.setDragEnabled(false);
        // 不可缩放
        mLineChart.setScaleEnabled(false);
        //无描述
        mLineChart.setDescription(null);

        LimitLine ll1 = new LimitLine(10f, "标记");
        ll1.setLineWidth(4f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);

        // X labels, grid and axis line are hidden, and the minimum is pinned at 0. Points start at
        // x = 1, so the 0 to 1 gap stays empty on the left.
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(true);


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The transparent text colour comes from another package's R class, so the label text
        // stays invisible even with the axis enabled.
        xAxis.setTextColor(getResources().getColor(com.tuya.sdk.log.R.color.transparent));

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        // Y ranges per chart: sleep 0 to 1 with 5 labels, heart rate 0 to 120 with 4 labels,
        // breathing 0 to 1 with 2 labels. The placeholder value -1 therefore sits below every axis
        // minimum.
        if ("睡眠状态".equals(title)) {
            leftAxis.setAxisMaximum(1f);
            leftAxis.setLabelCount(5, false);
        } else if ("心率状态".equals(title)) {
            leftAxis.setAxisMaximum(120f);
            leftAxis.setLabelCount(4, false);
        } else {
            leftAxis.setAxisMaximum(1f);
            leftAxis.setLabelCount(2, false);
        }


        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);

        leftAxis.setDrawLimitLinesBehindData(true);

        // Only the left axis is kept, so the range and grid settings above are the only vertical
        // scale.
        mLineChart.getAxisRight().setEnabled(false);
    }

    /**
     * Binds the adapter to listBreathBeans once. Later updates only mutate that list and call
     * notifyDataSetChanged.
     */
    private void initListView() {
        sskRecordAdapter = new SskRecordAdapter(listBreathBeans, mContext);
        listViewBreath.setAdapter(sskRecordAdapter);
    }

    /**
     * 设置点击
     */
    private void setClick() {
        // The title-bar right button is wired separately in onCreate with its own listener.
        txBack.setOnClickListener(this);
        txDate.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_ssk_record_data) {
            chooseQueryDate();
        } else if (id == R.id.action_back) {
            finish();
        } else if (id == R.id.img_ssk_record_data_left) {
            // Stepping back has no lower bound. Any earlier day re-enables the right arrow by
            // switching it to the blue icon.
            cal.add(Calendar.DATE, -1);
            try {
                txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
            } catch (Exception e) {
            }
            imgRight.setImageResource(R.drawable.img_ssk_record_right_blue);
            loadRecord();
        } else if (id == R.id.img_ssk_record_data_right) {
            // Today means the day from getTodayTime, which rolls back a day before noon. Forward
            // steps stop at that day, not at the calendar date.
            Calendar today = getTodayTime();
            if (isSameDay(cal, today)) {
                return;
            }
            cal.add(Calendar.DATE, 1);
            try {
                txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
            } catch (Exception e) {
            }
            // Once the step lands on the cap day, the arrow switches to the dark icon. Further
            // taps then return at the check above without loading.
            if (isSameDay(cal, today)) {
                imgRight.setImageResource(R.drawable.img_ssk_record_right_dark);
            }
            loadRecord();
        }
    }

    /**
     * 获取请求参数
     *
     * @return
     */
    private String getParams_2() {
        // Builds "&queryDate=" plus cal in yyyy-MM-dd HH:mm:ss form, with the single space encoded
        // as %20. Because cal is at midnight, the value always ends in "%2000:00:00". Returns an
        // empty string while cal is null.
        if (cal == null) return "";
        if (PARAMS_FORMAT != null)
            return "&queryDate=" + PARAMS_FORMAT.format(cal.getTime()).toString().replace(" ", "%20");
        // Same format as PARAMS_FORMAT; this is reached only if that field is null.
        return "&queryDate=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime()).toString().replace(" ", "%20");
    }

    private void chooseQueryDate() {
        // The date-set callback is empty. The picked date is read inside the positive-button
        // handler below instead.
        DatePickerDialog mDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int selectedYear,
                                  int selectedMonth, int selectedDay) {

            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        // Replacing the positive button means a confirm press runs only this handler. It reads the
        // picker's current values directly.
        mDatePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog instanceof DatePickerDialog) {
                    try {
                        DatePicker datePicker = ((DatePickerDialog) dialog).getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        Calendar today = getTodayTime();
                        // isAfterDay(today, …) is true when the picked day lies after the cap day,
                        // and such a pick is clamped to the cap. For example, with the cap on the
                        // 10th, picking the 11th of the same month loads the 10th.
                        if (isAfterDay(today, year, month, day)) {
                            year = today.get(Calendar.YEAR);
                            month = today.get(Calendar.MONTH);
                            day = today.get(Calendar.DAY_OF_MONTH);
                        }
                        // Only the date fields are set, so cal keeps its midnight time and the
                        // query format stays consistent.
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
                        // Arrow state follows the chosen day: dark at the cap, blue anywhere
                        // earlier. This matches the stepping logic in onClick.
                        imgRight.setImageResource(isSameDay(cal, today) ? R.drawable.img_ssk_record_right_dark : R.drawable.img_ssk_record_right_blue);
                        loadRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });
        mDatePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDatePicker.show();
    }

    /**
     * Returns midnight of the record day. Before 12:00:00 local time it is the previous day; from
     * noon on it is the current day. For example, at 09:30 on day D it returns D−1 00:00, and at
     * 13:00 on day D it returns D 00:00.
     */
    public Calendar getTodayTime() {
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        now.clear();
        // clear() before set() leaves milliseconds at 0, so the noon boundary is exactly
        // 12:00:00.000.
        now.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 12, 00, 00);
        // Only times strictly before noon roll back; exactly 12:00:00.000 keeps the current day.
        if (calendar.before(now)) {
            calendar.add(Calendar.DATE, -1);
        }
        // Zeroing the time fields lets the result be compared day by day and formatted as a
        // midnight query.
        calendar.set(calendar.HOUR_OF_DAY, 0);
        calendar.set(calendar.MINUTE, 0);
        calendar.set(calendar.SECOND, 0);
        calendar.set(calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Compares year, then month, then day of month, and returns true when the given date is later
     * than cal's date. An equal date returns false. Month uses Calendar's zero-based numbering,
     * matching DatePicker.getMonth.
     */
    private boolean isAfterDay(Calendar cal, int year, int month, int day) {
        if (cal.get(Calendar.YEAR) < year) {
            return true;
        } else if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) < month) {
            return true;
        } else if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month && cal.get(Calendar.DAY_OF_MONTH) < day) {
            return true;
        }
        return false;
    }

    /**
     * Public, but it must run after findView, because it writes to txDate. A formatting failure is
     * swallowed and the old text is kept.
     */
    public void initCalendar() {
        cal = getTodayTime();
        try {
            txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
        } catch (Exception e) {
        }


    }

    /**
     * Needs the views from findView. It only changes paint flags and the title, so it can run
     * before any data arrives.
     */
    private void initUi() {
        txTitle.setText("睡睡康档案");
        setBold(txSleepDeepSleepRate);
        setBold(txSleepLightSleepRate);
        setBold(txSleepAwakeningRate);
        setBold(txSleepRemRate);
        setBold(txTitleSleep);
        setBold(txRate);
        setBold(txMaxheartbeatRate);
        setBold(txHeartbeatRate);
        setBold(txMinheartbeatRate);
        setBold(txBreathTitle);
        setBold(txrate_conclusion_left);
        setBold(txsleep_conclusion_left);
        setBold(txsrate_suggest_left);
        setBold(txssleep_suggest_left);
        setBold(txbreath_suggest_left);
        setBold(txbreath_conclusion_left);
        // setColoe receives the colour as a hex string, not a resolved colour int.
        circleProgressView.setColoe("#2b97ec");

    }


    /**
     * Every lookup here must succeed before the other init methods run. A missing ID shows up
     * later as a NullPointerException at first use, not here.
     */
    private void findView() {
        txBack = findViewById(R.id.action_back);
        txsleep_conclusion_left = findViewById(R.id.tx_ssk_record_sleep_conclusion_left);
        txbreath_conclusion_left = findViewById(R.id.tx_ssk_record_breath_conclusion_left);
        txbreath_suggest_left = findViewById(R.id.tx_ssk_record_breath_suggest_left);
        txrate_conclusion_left = findViewById(R.id.tx_ssk_record_rate_conclusion_left);
        txrate_conclusion = findViewById(R.id.tx_ssk_record_rate_conclusion);
        txssleep_suggest_left = findViewById(R.id.tx_ssk_record_sleep_suggest_left);
        txsrate_suggest_left = findViewById(R.id.tx_ssk_record_rate_suggest_left);
        txBreathTitle = findViewById(R.id.tx_ssk_record_breath_titile);

        txMaxheartbeatRate = findViewById(R.id.tx_ssk_record_rate_maxheartbeatRate);
        txHeartbeatRate = findViewById(R.id.tx_ssk_record_rate_heartbeatRate);
        txMinheartbeatRate = findViewById(R.id.tx_ssk_record_rate_minheartbeatRate);
        txHeartHealth = findViewById(R.id.tx_ssk_record_rate_heartHealth);
        txpAF = findViewById(R.id.tx_ssk_record_rate_pAF);
        txArrhythmia = findViewById(R.id.tx_ssk_record_rate_arrhythmia);

        txTitle = findViewById(R.id.tv_title_main);
        txDate = findViewById(R.id.tx_ssk_record_data);

        txRate = findViewById(R.id.tx_ssk_record_rate);
        txSleepConclusion = findViewById(R.id.tx_ssk_record_sleep_conclusion);
        txSleepSuggest = findViewById(R.id.tx_ssk_record_sleep_suggest);
        txSleepGobed = findViewById(R.id.tx_ssk_record_gobed);
        txSleepGosleep = findViewById(R.id.tx_ssk_record_gosleep);
        txSleepGoawaken = findViewById(R.id.tx_ssk_record_goawaken);
        txSleepBedaway = findViewById(R.id.tx_ssk_record_bedaway);
        imgLeft = findViewById(R.id.img_ssk_record_data_left);
        imgRight = findViewById(R.id.img_ssk_record_data_right);
        txTitleSleep = findViewById(R.id.tx_ssk_record_sleep);
        txSleepDeepSleepRate = findViewById(R.id.tx_ssk_record_deepSleepRate);
        txSleepLightSleepRate = findViewById(R.id.tx_ssk_record_lightSleepRate);
        txSleepAwakeningRate = findViewById(R.id.tx_ssk_record_awakeningRate);
        txSleepRemRate = findViewById(R.id.tx_ssk_record_remRate);

        txSbdNumbersPerHour = findViewById(R.id.tx_ssk_record_breath_sbdNumbersPerHour);
        txSdbpercent = findViewById(R.id.tx_ssk_record_breath_sdbpercent);
        txLongestSDBEventTime = findViewById(R.id.tx_ssk_record_breath_longestSDBEventTime);
        txLongestSDBDuration = findViewById(R.id.tx_ssk_record_breath_longestSDBDuration);
        txBreathConclusion = findViewById(R.id.tx_ssk_record_breath_conclusion);
        txBreathSuggest = findViewById(R.id.tx_ssk_record_breath_suggest);
        txrate_suggest = findViewById(R.id.tx_ssk_record_rate_suggest);
        circleProgressView = findViewById(R.id.progress_ssk_record);

        rlChartSleep = findViewById(R.id.form_ssk_record_sleep);
        rlChartRate = findViewById(R.id.form_ssk_record_rate);
        rlChartBreath = findViewById(R.id.form_ssk_record_breath);
        listViewBreath = findViewById(R.id.list_ssk_record);
    }

    /**
     * Assumes the sleep-quality and heart-rate blocks and their index strings are non-null,
     * because they are dereferenced without checks. Only the breathing block may be absent. Each
     * index string is a bracketed, comma-separated list of numbers; an empty list reaches the
     * fallback branch.
     */
    private void setData(SskRecordBean recordBean) {
        SskRecordBean.MedicineSleepQualityBean sleepQualityBean = recordBean.getMedicineSleepQuality();
        SskRecordBean.HeartRateVariabilityBean heartRateVariabilityBean = recordBean.getHeartRateVariability();
        //睡眠状态返回值
        String sleepQualityIndex = sleepQualityBean.getSleepQualityIndex();
        //心率状态返回值
        String heartbeatRates = heartRateVariabilityBean.getHeartbeatRates();
        String breathClosed = "";
        //呼吸状态值
        SskRecordBean.OsahsBean osahsBean = recordBean.getOsahs();
        // Breath sections are emptied on every response and refilled when the breath block is
        // present.
        listBreathBeans.clear();
        // The breathing index is read only when the block exists. Otherwise breathClosed stays
        // empty and the breathing chart gets the placeholder point.
        if (osahsBean != null) {
            breathClosed = osahsBean.getOsahsIndex();
            listBreathBeans.addAll(osahsBean.getsDBSections());
        }
        sskRecordAdapter.notifyDataSetChanged();

        // Clearing before refilling keeps points from different days from mixing.
        breathingList.clear();
        heartbeatList.clear();
        statesList.clear();

//-----------------------------------------------------------------------------------------------------
        //先判断数据多少，不超过两个数据，就不进行显示操作

        sleepQualityIndex = sleepQualityIndex.replace("[", "");
        // Stripping the brackets leaves a plain comma list. For example, "[0.2,0.5,0.8]" becomes
        // "0.2,0.5,0.8", which splits into three elements. "[]" becomes "", which splits into one
        // empty element.
        sleepQualityIndex = sleepQualityIndex.replace("]", "");

        String[] stringSleepQua = sleepQualityIndex.split(",");

        // Three or more values are needed to plot. With the three values above, the entries are
        // (1, 0.2), (2, 0.5), (3, 0.8). Anything shorter gets the single point (0, -1).
        if (stringSleepQua.length > 2) {
            //进行类型的转换
            float[] sleepQualityValues = parseFloats(stringSleepQua);

            for (int i = 0; i < sleepQualityValues.length; i++) {
                //记录数组长度做X轴
                statesList.add(new Entry(statesList.size() + 1, sleepQualityValues[i]));
            }
        } else {
            //默认数据增加一个
            statesList.add(new Entry(0, -1));
        }


        heartbeatRates = heartbeatRates.replace("[", "");
        heartbeatRates = heartbeatRates.replace("]", "");

        String[] stringheartbeatRate = heartbeatRates.split(",");

        // Same rule as for sleep: at least three heart rates are plotted, otherwise the chart
        // shows the placeholder. Values above 120 fall outside the fixed Y maximum.
        if (stringheartbeatRate.length > 2) {
            float[] heartbeatValues = parseFloats(stringheartbeatRate);

            for (int k = 0; k < heartbeatValues.length; k++) {
                //记录数组长度做X轴
                heartbeatList.add(new Entry(heartbeatList.size() + 1, heartbeatValues[k]));
            }
        } else {
            //默认数据增加一个
            heartbeatList.add(new Entry(0, -1));
        }


        // StrUtils.isEmpty gates the parse, so a missing breathing block or an empty index goes
        // straight to the placeholder.
        if (!StrUtils.isEmpty(breathClosed)) {
            breathClosed = breathClosed.replace("[", "");
            breathClosed = breathClosed.replace("]", "");

            String[] stringbreathing = breathClosed.split(",");

            if (stringbreathing.length > 2) {
                float[] breathValues = parseFloats(stringbreathing);

                for (int a = 0; a < breathValues.length; a++) {
                    //记录数组长度做X轴
                    breathingList.add(new Entry(breathingList.size() + 1, breathValues[a]));
                }
            }
        } else {
            //默认数据增加一个
            breathingList.add(new Entry(0, -1));
        }

//----------------------------------------------------------------------------

        //设置显示
        setData(statesList, rlChartSleep, chartSleepData, "睡眠状态");
        // Each call updates the chart's existing data set in place, since initChart already gave
        // every chart one. The invalidate calls below then redraw without animation.
        setData(heartbeatList, rlChartRate, chartRateData, "心率状态");
        setData(breathingList, rlChartBreath, chartBreathData, "呼吸状态");

        //刷新图表
        rlChartSleep.invalidate();
        rlChartRate.invalidate();
        rlChartBreath.invalidate();

        // All four times share one try block. The first value that fails to parse stops the
        // remaining labels from updating, and they keep their previous text.
        try {
            txSleepGobed.setText("上床" + StrUtils.defIfNull(formatTime(sleepQualityBean.getGoToBedTime()), " --"));
            txSleepGosleep.setText("入睡" + StrUtils.defIfNull(formatTime(sleepQualityBean.getAsleepTime()), " --"));
            txSleepGoawaken.setText("觉醒" + StrUtils.defIfNull(formatTime(sleepQualityBean.getWakeTime()), " --"));
            txSleepBedaway.setText("离床" + StrUtils.defIfNull(formatTime(sleepQualityBean.getLeaveBedTime()), " --"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The "0" pattern rounds the grade to a whole number for both the dial text and the
        // progress value. The band label below uses the unrounded grade. For example, a grade of
        // 72.4 shows "72" with progress 72 and falls in the 60 to under 75 band.
        DecimalFormat df = new DecimalFormat("0");
        circleProgressView.setmTxtHint(df.format(recordBean.getGrade()) + "");
        circleProgressView.setProgress(Integer.parseInt(df.format(recordBean.getGrade())));
        // Bands: below 60, from 60 up to but not including 75, and 75 or more. Every grade that
        // can be compared lands in exactly one band.
        if (recordBean.getGrade() < 60) {
            circleProgressView.setmTxtHint1("较差");
        } else if (recordBean.getGrade() >= 60 && recordBean.getGrade() < 75) {
            circleProgressView.setmTxtHint1("一般");
        } else if (recordBean.getGrade() >= 75) {
            circleProgressView.setmTxtHint1("良好");
        }


        // Rates go through the shared percent formatter, so their text format is set there, not
        // here.
        txSleepDeepSleepRate.setText(DoubleUtils.douleFormatPercent(sleepQualityBean.getDeepSleepRate()) + "");
        txSleepLightSleepRate.setText(DoubleUtils.douleFormatPercent(sleepQualityBean.getLightSleepRate()) + "");
        txSleepAwakeningRate.setText(DoubleUtils.douleFormatPercent(sleepQualityBean.getAwakeningRate()) + "");
        txSleepRemRate.setText(DoubleUtils.douleFormatPercent(sleepQualityBean.getRemRate()) + "");
        txSleepConclusion.setText("　　　" + StrUtils.defIfNull(sleepQualityBean.getConclusion(), "--"));
        txSleepSuggest.setText("　　　" + StrUtils.defIfNull(sleepQualityBean.getProposal(), "--"));

        txHeartHealth.setText(StrUtils.defIfNull(heartRateVariabilityBean.getHeartHealthConclusion(), "--"));
        txpAF.setText(StrUtils.defIfNull(heartRateVariabilityBean.getPAFConclusion(), "--"));
        txArrhythmia.setText(StrUtils.defIfNull(heartRateVariabilityBean.getArrhythmiaConclusion(), "--"));
        txrate_conclusion.setText("　　　" + StrUtils.defIfNull(heartRateVariabilityBean.getConclusion(), "--"));
        txrate_suggest.setText("　　　" + StrUtils.defIfNull(heartRateVariabilityBean.getProposal(), "--"));
        // Heart rates are shown with two decimals and a per-minute suffix.
        txMaxheartbeatRate.setText(DoubleUtils.douleForTwoPoint(heartRateVariabilityBean.getMaxheartbeatRate()) + "次/分钟");
        txHeartbeatRate.setText(DoubleUtils.douleForTwoPoint(heartRateVariabilityBean.getHeartbeatRate()) + "次/分钟");
        txMinheartbeatRate.setText(DoubleUtils.douleForTwoPoint(heartRateVariabilityBean.getMinheartbeatRate()) + "次/分钟");
        // The breathing fields follow the same present/absent split as the list and chart above.
        // When the block is missing, fixed "--" placeholders are used.
        if (osahsBean != null) {
            txSbdNumbersPerHour.setText(DoubleUtils.douleForTwoPoint(osahsBean.getSbdNumbersPerHour()) + "次/小时");
            txSdbpercent.setText(DoubleUtils.douleFormatPercent(osahsBean.getSdbpercent()) + "");
            // An empty event time clears the field. Note that this is a blank string, not the "--"
            // used elsewhere.
            if (StrUtils.isEmpty(osahsBean.getLongestSDBEventTime())) {
                txLongestSDBEventTime.setText("");
            } else {
                // The event time is read as epoch milliseconds and shown as HH:mm:ss in the device
                // time zone. A non-numeric value throws NumberFormatException, which nothing here
                // catches.
                txLongestSDBEventTime.setText(PARAMS_FORMAT2.format(new Date(Long.parseLong(osahsBean.getLongestSDBEventTime()))) + "");
            }
            txLongestSDBDuration.setText(DoubleUtils.douleForTwoPoint(osahsBean.getLongestSDBDuration()) + "秒");
            txBreathConclusion.setText("　　　" + StrUtils.defIfNull(osahsBean.getConclusion(), "--"));
            txBreathSuggest.setText("　　　" + StrUtils.defIfNull(osahsBean.getProposal(), "--"));
        } else {
            txSbdNumbersPerHour.setText("-- 次/小时");
            txSdbpercent.setText("-- %");
            txLongestSDBEventTime.setText("--");
            txLongestSDBDuration.setText("-- 秒");
            txBreathConclusion.setText("　　　" + "--");
            txBreathSuggest.setText("　　　" + "--");
        }


    }

    /**
     * Error-path reset. It writes the same placeholders the breathing-absent branch uses, empties
     * the list, and points every chart back at the shared placeholder series.
     */
    private void setData() {
        txSleepGobed.setText("上床 --");
        txSleepGosleep.setText("入睡 --");
        txSleepGoawaken.setText("觉醒 --");
        txSleepBedaway.setText("离床 --");
        txSleepDeepSleepRate.setText("-- %");
        txSleepLightSleepRate.setText("-- %");
        txSleepAwakeningRate.setText("-- %");
        txSleepRemRate.setText("-- %");
        txMaxheartbeatRate.setText("-- 次/分钟");
        txHeartbeatRate.setText("-- 次/分钟");
        txMinheartbeatRate.setText("-- 次/分钟");
        txSbdNumbersPerHour.setText("-- 次/小时");
        txSdbpercent.setText("-- %");
        txLongestSDBEventTime.setText("--");
        txLongestSDBDuration.setText("-- 秒");
        circleProgressView.setmTxtHint("0");
        circleProgressView.setmTxtHint1("暂无");
        circleProgressView.setProgress(0);
        txBreathConclusion.setText("　　　" + "--");
        txBreathSuggest.setText("　　　" + "--");
        txSleepConclusion.setText("　　　" + "--");
        txSleepSuggest.setText("　　　" + "--");
        txrate_conclusion.setText("　　　" + "--");
        txrate_suggest.setText("　　　" + "--");
        txHeartHealth.setText("--");
        txpAF.setText("--");
        txArrhythmia.setText("--");
        // Clearing in place and notifying keeps the adapter bound to the same list.
        listBreathBeans.clear();
        sskRecordAdapter.notifyDataSetChanged();
        // Reuses the values list from initChart, so each chart goes back to the single (0, -1)
        // point and replays the 3000 ms sweep below.
        setData(values, rlChartSleep, chartSleepData, "睡眠状态");
        setData(values, rlChartRate, chartRateData, "心率状态");
        setData(values, rlChartBreath, chartBreathData, "呼吸状态");
        rlChartSleep.animateX(3000);
        rlChartRate.animateX(3000);
        rlChartBreath.animateX(3000);
    }

    /**
     * Converts a full "yyyy-MM-dd HH:mm:ss" timestamp to "HH:mm"; for example, a time part of
     * 23:05:40 yields "23:05". Null passes through as null, so the caller's default " --" appears.
     * Malformed text throws ParseException.
     */
    private String formatTime(String time) throws ParseException {
        return time == null ? null : PARAMS_FORMAT1.format(PARAMS_FORMAT.parse(time));
    }

    /**
     * 设置字体为粗体
     *
     * @param tv
     */
    private void setBold(TextView tv) {
        // Fake bold is applied to the view's own paint, so it affects whatever text the view draws
        // later.
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);
    }


    /**
     * 加载档案数据
     */
    private void loadRecord() {
        // The loader is built once and captured by its callbacks. Repeated date changes reuse it
        // rather than creating one request object per load.
        if (infoLoader == null) {
            infoLoader = new Loader<SskRecordBean>(this) {
                @Override
                public void onSuccess(SskRecordBean sskRecordBean) {
                    super.onSuccess(sskRecordBean);
                    // A null body is ignored, so the screen keeps the previous day's values.
                    if (infoLoader == null || sskRecordBean == null) {
                        return;
                    }
                    setData(sskRecordBean);
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (infoLoader == null) {
                        return;
                    }
                    // The message is shown as a toast, then every field is reset. After this the
                    // screen no longer shows data from the last successful day.
                    showToast(message);
                    setData();
                }
            };
        }
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("?")
                .append("uid=").append(Constant.USERUID).append(getParams_2());

        // Final request: the base URL, the sleep-file path, "?uid=" with the user id, and then the
        // "&queryDate=" pair from getParams_2.
        String url = HttpOperation.BASE_URL + "/sskappdata/getsleepfileByDate" +
                "?uid=" + Constant.USERUID;
        // Caching is off and a login check is requested, so every date change goes to the server.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true)
                .setShowLog(true);

        // The request runs asynchronously. Results come back through onSuccess or onError above,
        // which fill the views.
        infoLoader.loadAssessByAsync(url + getParams_2(), mContext, config);
    }

    /**
     * 比较是否是同一天，如果是同一天返回true
     *
     * @param cal  当前日期
     * @param cal1 比较日期
     * @return
     */
    private boolean isSameDay(Calendar cal, Calendar cal1) {
        // Only year, month and day of month are compared, so two calendars on the same date at
        // different times count as the same day.
        if (cal.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)) {
            if (cal.get(Calendar.MONTH) == cal1.get(Calendar.MONTH)) {
                if (cal.get(Calendar.DAY_OF_MONTH) == cal1.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Float.parseFloat throws NumberFormatException for an empty or non-numeric element, such as
     * the middle of "1,,2", and nothing here catches it.
     */
    public float[] parseFloats(String[] s) {
        // The output has the same length and order as the input, so element k of the split string
        // becomes chart point x = k + 1 in setData.
        float[] num = new float[s.length];
        for (int i = 0; i < s.length; i++) {
            num[i] = Float.parseFloat(s[i]);
        }
        return num;
    }

}
