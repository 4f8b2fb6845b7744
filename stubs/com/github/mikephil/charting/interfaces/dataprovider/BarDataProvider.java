// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: what a bar renderer needs from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.MPPointF;

public interface BarDataProvider {
    BarData getBarData();

    /** Pixel position of a value on the chart. */
    MPPointF getPixelForValues(float x, float y, YAxis.AxisDependency axis);
}
