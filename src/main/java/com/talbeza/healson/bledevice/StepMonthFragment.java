/*
 * Shows a month of daily step counts as a bar chart, labelling each bar with a short form of its
 * date and showing the count and full date of the bar dragged onto. initView creates listData and
 * sets up the chart once. fillData and each sticky ChangeDate event post the MAC, the shared
 * BleDeviceStepActivity.date and type 3. onSuccess then refills listData, shifts each step by 20
 * in getMaxStep and rebuilds the bar data in setData. The axis formatter and onValueSelected both
 * look up listData and values by bar position, so the two lists must match the chart's current
 * data.
 */
package com.talbeza.healson.bledevice;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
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

public class StepMonthFragment extends BaseFrg implements OnChartValueSelectedListener {

    private BarChart chart;
    private MarkerView mv;
    private TextView fragmentTodayDate, fragmentTodayNumber;
    /**
     * Highest shifted step count of the current load plus 100; read by getYmax for the left axis
     * ceiling.
     */
    private int maxStep = 0;
    /**
     * Bar entries at x 1 through n, read back by onValueSelected to show the selected count.
     */
    private ArrayList<BarEntry> values = new ArrayList<>();
    private List<Steps> listData;
    private Loader<BleStepHistory> operationLoader = new Loader<BleStepHistory>() {
        @Override
        public void onSuccess(BleStepHistory bleStepHistory) {
            super.onSuccess(bleStepHistory);
            dismissLoading();
            // values is cleared because setData appends to it; listData is cleared and refilled
            // rather than replaced, so it must already exist from initView.
            values.clear();
            listData.clear();
            listData.addAll(bleStepHistory.steps);
            // getMaxStep must come before setData, which sets the axis ceiling from maxStep. With
            // no steps, maxStep becomes 100, getYmax gives 520 and setData sets an empty data set.
            getMaxStep();
            setData(listData.size());

        }

        @Override
        public void onError(String s) {
            super.onError(s);
            dismissLoading();
            showToast(s);
        }
    };

    /**
     * This changes the loaded Steps objects in place by adding 20. maxStep is reset here, so it
     * holds the highest value of this load only.
     */
    private void getMaxStep() {
        // each step count is shifted by 20; the selected value shown subtracts it again
        maxStep = 0;
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).step += 20;
            maxStep = Math.max(maxStep, listData.get(i).step);
        }
        // Example: shifted steps 20 and 2020 give maxStep 2120, which getYmax raises to a ceiling
        // of 3020.
        maxStep = maxStep + 100;
    }

    /**
     * Stores the label in the fragment's arguments under the key "label".
     */
    public static StepMonthFragment newInstance(String label) {
        Bundle args = new Bundle();
        args.putString("label", label);
        StepMonthFragment fragment = new StepMonthFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds a fresh BarDataSet with bar width 0.6 on every load instead of reusing the chart's
     * existing set. Listdata index k becomes a bar at x k + 1.
     */
    private void setData(int count) {

        for (float i = 1; i < count + 1; i++) {
            values.add(new BarEntry(i, listData.get((int) i - 1).step));
            Log.e("setData: ", "i" + (int) i + "--listData.get(i - 1).step" + listData.get((int) i - 1).step);
        }
        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.6f);
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(getResources().getColor(R.color.white));
        set1.notifyDataSetChanged();
        // The ceiling is set from this load's maxStep before the new data is attached.
        chart.getAxisLeft().setAxisMaximum(getYmax());
        chart.setData(data);
        chart.notifyDataSetChanged();
        chart.invalidate();
        // Asks for a highlight at x 0; onValueSelected maps x 0 to the first bar and its date.
        chart.highlightValue(0, 0);

    }


    @Override
    public void initView(View view) {
        // A sticky ChangeDate posted earlier is delivered as soon as this registers, so goDoc can
        // start a load before fillData does.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fragmentTodayDate = view.findViewById(com.talbeza.health.R.id.fragment_month_date);
        fragmentTodayNumber = view.findViewById(com.talbeza.health.R.id.fragment_month_number);
        chart = view.findViewById(com.talbeza.health.R.id.fragment_month_chart);

        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        // listData is created here once and never replaced; each load clears and refills this same
        // list.
        listData = new ArrayList<>();


        // initChart runs only from here, before any load; setData sets the axis ceiling again
        // for each loaded month.
        initChart();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering pairs with the register in initView, so a destroyed view receives no
            // more ChangeDate events.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    //刷新页面
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void goDoc(ChangeDate changeDate) {
        Log.e("goDoc: ", "月更新了");
        initdate();
    }

    @Override
    public void fillData() {
        initdate();

    }


    float moveX;

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (h != null) {
            if (h.getX() == 0) {
                fragmentTodayNumber.setText((int) values.get((int) h.getX()).getY() - 20 + "");
                fragmentTodayDate.setText(listData.get(0).date);

            } else if (h.getX() > 0 && h.getX() < values.size()) {
                fragmentTodayNumber.setText((int) values.get((int) (h.getX() - 1)).getY() - 20 + "");
                // The guard keeps the date lookup inside listData's bounds.
                if ((int) h.getX() - 1 <= listData.size() - 1) {
                    fragmentTodayDate.setText(listData.get((int) h.getX() - 1).date);
                }
            } else {
                fragmentTodayNumber.setText((int) values.get(values.size() - 1).getY() - 20 + "");
                fragmentTodayDate.setText(listData.get(listData.size() - 1).date);

            }
        }

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Sets up only behaviour, axes and the marker. At this point maxStep is still 0, so the
     * ceiling set here is 520; setData sets it again for each load.
     */
    private void initChart() {

        chart.setOnChartValueSelectedListener(this);

        // Selection follows drags only, not taps; each change reaches onValueSelected.
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setDragDecelerationEnabled(true);

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.getDescription().setEnabled(false);

        // maximum visible bar count that can be displayed while
        // zooming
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
        xAxis.setTextColor(getResources().getColor(R.color.white));

        // the absolute minimum distance between two
        // values on the axis. It does not necessarily define
        // the distance between labels !
        xAxis.setGranularity(1f);

        chart.getAxisLeft().setAxisMaximum(getYmax());

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return getXbottom(value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisRight().setDrawAxisLine(false);

        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);

        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(27f);

        // The marker is drawn over the highlighted bar, using the my_marker layout.
        mv = new DragView2(getContext(), com.talbeza.health.R.layout.my_marker);
        mv.setChartView(chart);

        chart.setMarker(mv);
    }

    /**
     * Same ladder as in the day chart: rounds maxStep up to 520, 1020, then steps of 2000 up to
     * 17020, and returns maxStep itself above that. Example: maxStep 6000 gives 7020.
     */
    private float getYmax() {

        if (maxStep < 520) {
            return 520;
        } else if (maxStep > 520 && maxStep < 1020) {
            return 1020;

        } else if (maxStep > 1020 && maxStep < 3020) {
            return 3020;
        } else if (maxStep > 3020 && maxStep < 5020) {
            return 5020;
        } else if (maxStep > 5020 && maxStep < 7020) {
            return 7020;
        } else if (maxStep > 7020 && maxStep < 9020) {
            return 9020;
        } else if (maxStep > 9020 && maxStep < 11020) {
            return 11020;
        } else if (maxStep > 11020 && maxStep < 13020) {
            return 13020;
        } else if (maxStep > 13020 && maxStep < 15020) {
            return 15020;
        } else if (maxStep > 15020 && maxStep < 17020) {
            return 17020;
        } else {
            return maxStep;
        }
    }

    /**
     * Builds a form-encoded POST body from the current MAC and the date on BleDeviceStepActivity,
     * with type 3; the config turns caching off and login checking on.
     */
    private void initdate() {
        String urlString = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.BLEDEVICSTEPHISTORY;
        String post = "mac=" + NewWatchUtils.currentMac + "&date=" + BleDeviceStepActivity.date + "&type=3";
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        operationLoader.loadAssessByPostAsync(urlString, post, getContext(), loadConfig);
    }

    /**
     * The label for bar x is the shortened date of listData index x - 1. x 0 uses the first entry,
     * and an index above listData.size() gives an empty label.
     */
    private String getXbottom(float value) {
        int x = (int) value;
        Log.e("getXbottom: ", "value" + value + "(int) values" + x);
        String label = "";
        if (x != 0) {
            int i = x - 1;
            if (i > listData.size()) {
                return label;
            } else {
                label = getNormal(listData.get(i).date);
            }
        } else {
            label = getNormal(listData.get(0).date);
        }
        return label;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Reduces a date string to a short label by steps. It keeps the text before the full-width
     * comma, then the text after 年, turns 月 into a dot and cuts at 日. With no full-width comma the
     * result is empty; with no 年, the text before the comma comes back unchanged.
     */
    public String getNormal(String date) {
        String crentTime = "";
        if (date.contains("，")) {
            crentTime = date.split("，")[0];
            if (crentTime.contains("年")) {
                crentTime = crentTime.split("年")[1];
                if (crentTime.startsWith("0")) {
                    // substring(1, length - 1) drops the leading zero and also the last character
                    // before the 月 and 日 handling runs.
                    crentTime = crentTime.substring(1, crentTime.length() - 1);
                    if (crentTime.contains("月")) {
                        crentTime = crentTime.replace("月", ".");
                        crentTime = crentTime.split("日")[0];
                    }

                } else {
                    crentTime = crentTime.replace("月", ".");
                    crentTime = crentTime.split("日")[0];

                }

            }

        } else {
            crentTime = "";

        }
        return crentTime;
    }

    @Override
    public int getViewLayoutId() {
        return com.talbeza.health.R.layout.fragment_month;
    }

}
