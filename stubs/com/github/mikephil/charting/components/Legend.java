// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: the legend of the data sets.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
