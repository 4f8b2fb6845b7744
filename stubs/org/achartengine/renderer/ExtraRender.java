// Stand-in for the app's modified AChartEngine (org.achartengine): extra settings of an XY chart,
// here the colours of the bars (one per bar; series colours are used when unset).
package org.achartengine.renderer;

public class ExtraRender {
    private int[] barColors;

    public int[] getBarColors() {
        return barColors;
    }

    public void setBarColors(int[] barColors) {
        this.barColors = barColors;
    }
}
