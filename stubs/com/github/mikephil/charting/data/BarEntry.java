// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: one bar's value.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
