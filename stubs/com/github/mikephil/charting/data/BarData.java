// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: the bar sets of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Width of a bar in x units (1 = the whole distance between two x values). */
    public void setBarWidth(float width) {
        barWidth = width;
    }
}
