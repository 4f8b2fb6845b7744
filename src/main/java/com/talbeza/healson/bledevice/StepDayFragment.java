/*
 * Shows one day's step history as a bar chart, and shows the count of the bar the user drags onto.
 * fillData, and each sticky ChangeDate event, post the device MAC, the shared
 * BleDeviceStepActivity.date and type 1 to the step history URL. On success the loader copies the
 * returned steps into listData, shifts each by 20 in getMaxStep, and builds the chart in
 * initChart, which calls setData. values holds the bar entries and is read back by
 * onValueSelected, which takes the shift off again. EventBus registration in initView is paired
 * with unregistering in onDestroyView.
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

public class StepDayFragment extends BaseFrg implements OnChartValueSelectedListener {

    private BarChart chart;
    private MarkerView mv;
    /**
     * Highest shifted step count of the current load plus 100; getYmax turns it into the left axis
     * ceiling.
     */
    private int maxStep = 0;
    private TextView fragmentTodayDate, fragmentTodayNumber;
    /**
     * Bar entries at x 1 through n for the current load, and the source onValueSelected reads the
     * shown count from.
     */
    private ArrayList<BarEntry> values = new ArrayList<>();
    private List<Steps> listData;

    private Loader<BleStepHistory> operationLoader = new Loader<BleStepHistory>() {
        @Override
        public void onSuccess(BleStepHistory bleStepHistory) {
            super.onSuccess(bleStepHistory);
            dismissLoading();

            // setData only appends to values, so entries from the previous load must be dropped
            // first or the bars would pile up.
            values.clear();
            listData = new ArrayList<>();
            listData.clear();
            listData.addAll(bleStepHistory.steps);
            // The first entry's date labels the whole day. An empty step list just clears the chart.
            if (listData.isEmpty()) {
                chart.clear();
                return;
            }
            fragmentTodayDate.setText(bleStepHistory.steps.get(0).date);
            // getMaxStep must run before initChart, because initChart reads maxStep through
            // getYmax to set the axis ceiling.
            getMaxStep();
            initChart();
        }

        @Override
        public void onError(String s) {
            super.onError(s);
            dismissLoading();
            showToast(s);
        }
    };

    /**
     * This changes the loaded Steps objects in place, so each object must pass through here only
     * once per load. maxStep is reset here, so it holds the highest value of this load only.
     * Example: steps 0 and 480 become 20 and 500, so maxStep is 600 and getYmax gives 1020.
     */
    private void getMaxStep() {
        // each step count is shifted by 20; the selected value shown subtracts it again
        maxStep = 0;
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).step += 20;
            maxStep = Math.max(maxStep, listData.get(i).step);

        }
        // Adds 100 above the tallest shifted bar before getYmax rounds it up to a ceiling.
        maxStep = maxStep + 100;
    }

    /**
     * Stores the label in the fragment's arguments under the key "label".
     */
    public static StepDayFragment newInstance(String label) {
        Bundle args = new Bundle();
        args.putString("label", label);
        StepDayFragment fragment = new StepDayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initChart() {

        // initChart runs after each successful load, so the listener, axis settings and marker are
        // applied again every time.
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
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGranularity(1f);
        // With force set, exactly one label per loaded entry is spread evenly from axis minimum to
        // maximum, and getXbottom truncates each position to an int.
        xAxis.setLabelCount(listData.size(), true);

        // Bars sit at x 1 through n, so a range of -0.5 to n + 0.5 leaves room on both sides; with
        // 48 entries it runs from -0.5 to 48.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(listData.size() + 0.5f);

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

        chart.getAxisLeft().setAxisMaximum(getYmax());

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
        setData(listData.size());

        chart.invalidate();
        // Asks for a highlight at x 0 in the first data set; onValueSelected treats x 0 as the
        // first bar.
        chart.highlightValue(0, 0);

    }

    /**
     * Rounds maxStep up to the next rung of the ladder 520, 1020, then steps of 2000 up to 17020;
     * above that it returns maxStep itself. Example: maxStep 2120 lies between 1020 and 3020, so
     * the ceiling is 3020.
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
     * Builds a form-encoded POST body from the current MAC and the date held on
     * BleDeviceStepActivity, with type 1; the month fragment sends type 3 to the same URL. The
     * config turns caching off and login checking on.
     */
    private void initdate() {
        String urlString = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.BLEDEVICSTEPHISTORY;
        String post = "mac=" + NewWatchUtils.currentMac + "&date=" + BleDeviceStepActivity.date + "&type=1";
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        operationLoader.loadAssessByPostAsync(urlString, post, getContext(), loadConfig);
    }

    @Override
    public void initView(View view) {

        // A ChangeDate already posted as sticky is delivered as soon as this registers, so goDoc
        // can start a load before fillData does.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        chart = view.findViewById(com.talbeza.health.R.id.fragment_today_chart);
        fragmentTodayDate = view.findViewById(com.talbeza.health.R.id.fragment_today_date);
        fragmentTodayNumber = view.findViewById(com.talbeza.health.R.id.fragment_today_number);
        // Applies the screen scaling helper to the inflated layout.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in initView, so a destroyed view receives no
        // more ChangeDate events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    //刷新页面
    @Subscribe(sticky = true)
    public void goDoc(ChangeDate changeDate) {
        Log.e("goDoc: ", "天更新了");
        initdate();
    }

    @Override
    public void fillData() {
        initdate();

    }

    @Override
    public int getViewLayoutId() {
        return com.talbeza.health.R.layout.fragment_today;
    }


    /**
     * Maps listData index k to a bar at x k + 1 that holds the shifted step. Example: three
     * entries give bars at x 1, 2 and 3.
     */
    private void setData(int count) {

        for (float i = 1; i < count + 1; i++) {
            values.add(new BarEntry(i, listData.get((int) i - 1).step));
        }


        BarDataSet set1;

        // The chart has no data on the first load or after chart.clear(), so a new set with bar
        // width 0.5 is built; otherwise the existing set takes the new values and both data and
        // chart are told to recompute.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setDrawValues(false);
            set1.setFormLineWidth(0.8f);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(values, "");
            set1.setDrawValues(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setBarWidth(0.5f);
            set1.setHighlightEnabled(true);
            set1.setHighLightColor(getResources().getColor(R.color.white));
            chart.setData(data);

        }
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Bar x k holds values[k - 1], so x 0 falls back to the first entry and any x at or past
        // values.size() to the last. Each branch takes off the 20 added in getMaxStep. Example: a
        // highlight at x 3 over a shifted 520 shows 500.
        if (h != null) {

            if (h.getX() == 0) {
                fragmentTodayNumber.setText(((int) values.get((int) h.getX()).getY() - 20) + "");
            } else if (h.getX() > 0 && h.getX() < values.size()) {
                fragmentTodayNumber.setText(((int) values.get((int) (h.getX() - 1)).getY() - 20) + "");
            } else {
                fragmentTodayNumber.setText(((int) values.get(values.size() - 1).getY() - 20) + "");
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Gives text only at x 0, 11, 12, 24, 36 and 48; every other position gets an empty string, so
     * only those ticks show a label.
     */
    private String getXbottom(float value) {
        int x = (int) value;
        String label = "";
        if (x == 0) {
            label = "00:00";
        } else if (x == 12 || x == 11) {
            label = "06:00";

        } else if (x == 24) {
            label = "12:00";
        } else if (x == 36) {
            label = "18:00";
        } else if (x == 48) {
            label = "00:00";
        }

        return label;
    }



}
