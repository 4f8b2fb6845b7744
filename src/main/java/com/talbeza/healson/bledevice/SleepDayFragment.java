/*
 * Shows one day as 48 bars on a chart with no zoom. Dragging across the bars moves the highlight,
 * and the highlighted bar's value appears in a text view. Views are found and scaled in
 * onCreateView. onStart configures the chart, attaches a DragView2 marker, fills the bars with
 * random values through setData, and highlights one entry so the number is filled at once. The
 * values list links setData and onValueSelected: the entry at x = i sits at index i - 1.
 */
package com.talbeza.healson.bledevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class SleepDayFragment extends Fragment implements OnChartValueSelectedListener {

    /**
     * Stores the label in the fragment arguments under "label", where it survives fragment
     * recreation.
     */
    public static SleepDayFragment newInstance(String label) {
        Bundle args = new Bundle();
        args.putString("label", label);
        SleepDayFragment fragment = new SleepDayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    BarChart chart;

    TextView hour;

    TextView minute;

    private List<Float> listData;

    /**
     * Filled by setData with x values from 1 to 48 in order and read by onValueSelected.
     */
    ArrayList<BarEntry> values = new ArrayList<BarEntry>();

    MarkerView markerView;

    TextView fragmentTodayNumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_sleep_today, container, false);

        chart = (BarChart) inflate.findViewById(R.id.sleep_today_chart);

        hour = (TextView) inflate.findViewById(R.id.sleep_today_hour);

        minute = (TextView) inflate.findViewById(R.id.sleep_today_minute);

        fragmentTodayNumber = (TextView) inflate.findViewById(R.id.sleep_today_number);

        // Scaling runs after the lookups, on the same inflated tree that the fields point into.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflate);

        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();

        chart.setOnChartValueSelectedListener(this);
        // Tapping does not highlight, but dragging does, so the shown value follows the finger
        // across the bars.
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setDragDecelerationEnabled(true);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        // Scaling and zoom are off, so the x range stays fixed at the axis limits set below.
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setYOffset(0);
        xAxis.setTextColor(getResources().getColor(com.tuya.sdk.log.R.color.white));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGranularity(1f);
        // Forces exactly 48 labels across the axis range; getXbottom turns most of them into empty
        // strings.
        xAxis.setLabelCount(48, true);
        // The limits leave half a unit of space beyond the bars, which sit at x 1 to 48.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(48.5f);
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

        Legend mLegend = chart.getLegend();
        mLegend.setEnabled(false);
        chart.setExtraBottomOffset(27f);


        // DragView2 keeps its top at canvas y 0, so the marker stays along the top edge while it
        // follows the highlighted bar.
        markerView = new DragView2(getContext(), R.layout.my_marker);

        markerView.setChartView(chart);

        chart.setMarker(markerView);

        // Creates 48 bars with random heights below 10001.
        setData(48, (float) (10000));

        chart.invalidate();

        // Picks the entry nearest the chart's top-left pixel. The true flag calls the listeners,
        // so onValueSelected fills the number before any touch.
        Highlight highlightByTouchPoint = chart.getHighlightByTouchPoint(0, 0);

        chart.highlightValue(highlightByTouchPoint, true);

    }

    /**
     * Refills values on every call, but only creates and attaches a data set when the chart has
     * none.
     */
    private void setData(int seconds,float range) {

        values.clear();
        for (int i = 1; i < seconds + 1; i++) {

            float mult = range + 1;
            // Math.random() is below 1, so val falls in [0, range + 1); for example, range 10000
            // gives at most just under 10001.
            float val = (float) (Math.random() * mult);
            if (Math.random() * 100 < 25) {
                values.add(new BarEntry(i, val));
            } else {
                values.add(new BarEntry(i, val));
            }
        }
        if (chart.getData() == null || chart.getData().getDataSetCount() <= 0) {
            BarDataSet set = null;
            set = new BarDataSet(values, "");
            set.setDrawValues(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            // Bars are half a unit wide on a one-unit spacing, leaving equal gaps between them.
            data.setBarWidth(0.5f);
            set.setHighlightEnabled(true);
            set.setHighLightColor(getResources().getColor(com.tuya.sdk.log.R.color.white));
            chart.setData(data);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Highlights beyond x 48 are ignored because x - 1 is used as an index into
        // values.
        if (h == null || h.getX() > 48){
            return;
        }

        // The bar at x = i is stored at index i - 1, so x 1 reads index 0 and x 48 reads index 47.
        Float aFloat = values.get((int) h.getX() - 1).getY();

        // intValue truncates, so 9876.7 is shown as "9876".
        fragmentTodayNumber.setText(""+aFloat.intValue());

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Truncates the axis value to an int. Index 0 and 48 both become "00:00", 11 or 12 becomes
     * "06:00", 24 "12:00" and 36 "18:00", and every other index gets no label. Since 12 units map
     * to six hours, each unit stands for half an hour.
     */
    private String getXbottom(float value) {
        int realIndex = (int) value;
        if (realIndex == 0) {
            return "00:00";
        } else if (realIndex == 12 || realIndex == 11) {
            return "06:00";
        } else if (realIndex == 24) {
            return "12:00";
        } else if (realIndex == 36) {
            return "18:00";
        } else if (realIndex == 48) {
            return "00:00";
        } else {
            return "";
        }

    }
}
