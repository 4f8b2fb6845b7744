/*
 * Fetches a week of step history for the current device and date, and draws it as a seven-bar
 * chart with a drag-driven marker. initView builds the chart and registers for events, then
 * fillData or a sticky ChangeDate event calls initdate to post the request. operationLoader
 * refills listData, and getMaxStep pads each step and sets maxStep. setData then builds bars at x
 * 1 to 7 and sets the Y maximum from getYmax. Dragging over a bar calls onValueSelected, which
 * shows that day's count and date after removing the 20-step padding.
 */
package com.talbeza.healson.bledevice;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.NewWatchUtils;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.tuya.sdk.log.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepWeekFragment extends BaseFrg implements OnChartValueSelectedListener{
    private TextView fragmentTodayDate,fragmentTodayNumber;
    private BarChart chart;
    /**
     * Largest padded step in the week plus 100 of headroom, set by getMaxStep and read by getYmax;
     * it stays 0 until the first response arrives, so the initial axis maximum is 520.
     */
    private int maxStep=0;
    float moveX;
    private MarkerView mv;
    private List<Steps> listData;  //7天的数据

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
    /**
     * Adds 20 to every day's step in place, so a zero-step day still shows a short bar. It then
     * takes the maximum and adds 100; for example, raw steps of 0, 1500 and 3000 become 20, 1520
     * and 3020, giving maxStep 3120. It must run exactly once per fresh list, because each call
     * adds another 20.
     */
    private void getMaxStep(){
        maxStep=0;
        for(int i=0;i<listData.size();i++){
            listData.get(i).step+=20;//20用来做底部
            maxStep=Math.max(maxStep,listData.get(i).step); //返回较大值
        }
        maxStep=maxStep+100;//100用来做顶部
    }
    /**
     * The tag is stored in the arguments under "label"; nothing in this class reads it back.
     */
    public static StepWeekFragment newInstance(String tag){
        Bundle b=new Bundle();
        b.putString("label",tag);
        StepWeekFragment fragment=new StepWeekFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return com.talbeza.health.R.layout.fragment_week;
    }

    @Override
    public void initView(View view) {
        // Registration happens here and is undone in onDestroyView, so each created view
        // subscribes at most once. Because goDoc is sticky, a ChangeDate posted before this point
        // is delivered at once.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        fragmentTodayDate = (TextView) view.findViewById(com.talbeza.health.R.id.fragment_week_date);
        fragmentTodayNumber = (TextView) view.findViewById(com.talbeza.health.R.id.fragment_week_number);
        chart = (BarChart) view.findViewById(com.talbeza.health.R.id.fragment_week_chart);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)view);
        listData =new ArrayList<>();
        initChart();
    }
    //更新日期
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void goDoc(ChangeDate bean) {
        // Runs on the main thread whenever the selected date changes and refetches the week for
        // BleDeviceStepActivity.date.
        Log.e("goDoc: ","周更新了");
        initdate();
    }

    @Override
    public void fillData() {
        // Initial load: posts the history request, whose result arrives in operationLoader.
        initdate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if(h==null){
        }else {
            // Bars sit at x 1 to 7, so entry index is x minus 1. x 0 is mapped to the first entry,
            // and any x at or past values.size() falls back to the last one.
            if(h.getX()==0){
                // Bar heights include the +20 padding from getMaxStep, so 20 is subtracted to show
                // the real count; a stored 320 displays as 300.
                fragmentTodayNumber.setText((int)values.get((int) h.getX()).getY()-20+"");
                fragmentTodayDate.setText(listData.get(0).date);
            }else if(h.getX()>0&&h.getX()<values.size()){
                fragmentTodayNumber.setText((int)values.get((int) (h.getX()-1)).getY()-20+"");
                fragmentTodayDate.setText(listData.get((int)h.getX()-1).date);
            }else{//最后一个点
                // With seven bars, x 7 lands here and shows index 6, the same entry the x minus 1
                // rule would give.
                fragmentTodayNumber.setText((int)values.get(values.size() - 1).getY() - 20 + "");
                fragmentTodayDate.setText(listData.get(listData.size()-1).date);
            }
        }
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * 初始化柱状图
     */
    private void initChart() {
        chart.setOnChartValueSelectedListener(this);
        // Taps do not highlight; only dragging across the bars selects a value and moves the
        // marker.
        chart.setHighlightPerTapEnabled(false); //点击出现竖线
        chart.setHighlightPerDragEnabled(true);
        // 滑动
        chart.setDragDecelerationEnabled(true);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true); //绘制在柱子上方
        chart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setYOffset(0f);
        xAxis.setTextColor(getResources().getColor(R.color.white));//底部文字设置颜色
        xAxis.setGranularity(1f); //X轴最小间隔
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels come from getXbottom, which truncates the axis value, so only positions 1
                // to 7 get a weekday name.
                return getXbottom(value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        //左边Y轴最大值
        chart.getAxisLeft().setAxisMaximum(getYmax());
        //隐藏Y轴线
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisRight().setDrawAxisLine(false);
        //隐藏左边Y轴
        chart.getAxisLeft().setEnabled(false);
        //隐藏右边Y轴
        chart.getAxisRight().setEnabled(false);
        //隐藏背景线
        chart.getAxisLeft().setDrawGridLines(false);
        //图例
        Legend l = chart.getLegend();
        l.setEnabled(false);
        chart.setExtraBottomOffset(27f);

        // The marker is bound to the chart so it can keep itself inside the chart's bounds when
        // drawn.
        mv = new DragView2(getContext(), com.talbeza.health.R.layout.my_marker);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv);
    }


    /**
     * Bar entries shared between setData, which appends to it, and onValueSelected, which reads
     * heights back; onSuccess clears it before each rebuild.
     */
    private ArrayList<BarEntry> values = new ArrayList<>();
    private void setData(int count) {
        // Entry i takes listData[i-1], so with seven days the bars occupy x 1 through 7 and x 0
        // stays empty.
        for (int i = 1; i < count + 1; i++) {
            //柱状图矩形x坐标从1开始，先从1到7，
            values.add(new BarEntry(i, listData.get(i-1).step));
        }
        BarDataSet set1;
        set1 = new BarDataSet(values, "");
        //不绘制数值
        set1.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f); //柱子宽度
        set1.setHighlightEnabled(true);//点击的时候是否出现x轴竖线
        set1.setHighLightColor(getResources().getColor(R.color.white));
        set1.notifyDataSetChanged();
        // maxStep has already been recomputed by getMaxStep for this response, so the axis ceiling
        // follows the new week.
        chart.getAxisLeft().setAxisMaximum(getYmax());
        chart.setData(data);
        chart.notifyDataSetChanged();
        chart.invalidate();
        // Requests a highlight at x 0 of the first data set; onValueSelected maps x 0 to the first
        // day's entry.
        chart.highlightValue(0f,0);
    }
    /**
     * 获取Y轴maxV
     */
    private float getYmax() {
        // Rounds maxStep up to the next tier: 520, 1020, then every 2000 up to 17020, and above
        // that maxStep itself. For example, maxStep 3120 falls in the 3020 to 5020 band and
        // returns 5020.
        if(maxStep<520){
            return 520;
        }else if(maxStep>520&&maxStep<1020){
            return 1020;
        }else if(maxStep>1020&&maxStep<3020){
            return 3020;
        }else if(maxStep>3020&&maxStep<5020) {
            return 5020;
        }else if(maxStep>5020&&maxStep<7020) {
            return 7020;
        }else if(maxStep>7020&&maxStep<9020) {
            return 9020;
        }else if(maxStep>9020&&maxStep<11020) {
            return 11020;
        }else if(maxStep>11020&&maxStep<13020) {
            return 13020;
        }else if(maxStep>13020&&maxStep<15020){
            return 15020;
        }else if(maxStep>15020&&maxStep<17020) {
            return 17020;
        }else if(maxStep>17020) {
            return maxStep;
        }
        return maxStep;
    }
    private void initdate() {
        // The body is form-encoded with the current device MAC, the activity's shared date and
        // type=2. Caching is off and a login check is requested.
        String url = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.BLEDEVICSTEPHISTORY;
        String str = "mac=" + NewWatchUtils.currentMac + "&date=" + BleDeviceStepActivity.date + "&type=2";
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        operationLoader.loadAssessByPostAsync(url, str, getContext(), loadConfig);
    }

    /**
     * Callbacks for initdate's request. On success the response's steps replace listData and the
     * chart is rebuilt; on error the loading indicator is dismissed and the message is shown as a
     * toast.
     */
    private Loader<BleStepHistory> operationLoader = new Loader<BleStepHistory>() {
        @Override
        public void onSuccess(BleStepHistory result) {
            super.onSuccess(result);
            dismissLoading();
            // Both lists are emptied first, because setData appends to values and the new week
            // must not stack on the old one.
            values.clear();
            listData.clear();
            listData.addAll(result.steps);
            // getMaxStep must run before setData: it pads the steps that become bar heights and
            // sets the maxStep used for the axis ceiling.
            getMaxStep();
            setData(listData.size());
        }

        @Override
        public void onError(final String msg) {
            super.onError(msg);
            dismissLoading();
            showToast(msg);
        }
    };

    /**
     * Maps axis positions 1 to 7 to weekday labels starting with Sunday; the float is truncated,
     * so 3.9 still yields the label for 3.
     */
    private String getXbottom(float values) {
        Log.e("getXbottom: ", "value"+values+"(int) values"+(int)values);
        if ((int) values == 1) {
            return "周日";
        } else if ((int) values == 2) {
            return "周一";
        } else if((int)values==3) {
            return "周二";
        }else if((int)values==4){
            return "周三";
        }else if((int)values==5){
            return "周四";
        }else if((int)values==6){
            return "周五";
        }else if((int)values==7){
            return "周六";
        }
        // Any position outside 1 to 7, including the empty slot at 0, gets no label.
        return "";
    }

}
