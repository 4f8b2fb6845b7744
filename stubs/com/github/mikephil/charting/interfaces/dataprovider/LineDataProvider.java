// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: what a line renderer needs from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.MPPointF;

public interface LineDataProvider {
    LineData getLineData();

    MPPointF getPixelForValues(float x, float y, YAxis.AxisDependency axis);
}
