// Stand-in for AChartEngine (org.achartengine), a plain chart library: settings of an XY chart,
// with one y range per scale. Includes the app's own additions (ExtraRender, setIsShowGrid,
// setLineStrokeWidth).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One x range is shared by all scales here, while AChartEngine keeps an x minimum and maximum per
 * scale, as it does for y.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private final int scales;
    private String xTitle = "";
    private String yTitle = "";
    private float axisTitleTextSize = 12;
    /**
     * Unset bounds are NaN here, while AChartEngine marks them with MathHelper.NULL_VALUE
     * (Double.MAX_VALUE) and tests them with isMinXSet and its kin, which this stub lacks.
     */
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private final double[] yMin;
    private final double[] yMax;
    private final int[] yLabelsColor;
    private final Paint.Align[] yLabelsAlign;
    private final Paint.Align[] yAxisAlign;
    private int xLabels = 5;
    private int yLabels = 5;
    private final Map<Double, String> xTextLabels = new LinkedHashMap<>();
    private int xLabelsColor = Color.LTGRAY;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private int marginsColor = Color.TRANSPARENT;
    private double barSpacing;
    private float barWidth = -1;
    private float pointSize = 3;
    private float lineStrokeWidth = 1;
    private boolean zoomButtonsVisible;
    private int zoomInLimitX;
    private boolean panX = true;
    private boolean panY = true;
    private boolean[] showGridXY = {false, false};
    private ExtraRender extraRender;

    public XYMultipleSeriesRenderer() {
        this(1);
    }

    public XYMultipleSeriesRenderer(int scaleNumber) {
        scales = Math.max(1, scaleNumber);
        yMin = new double[scales];
        yMax = new double[scales];
        yLabelsColor = new int[scales];
        yLabelsAlign = new Paint.Align[scales];
        yAxisAlign = new Paint.Align[scales];
        for (int i = 0; i < scales; i++) {
            yMin[i] = Double.NaN;
            yMax[i] = Double.NaN;
            yLabelsColor[i] = Color.LTGRAY;
            yLabelsAlign[i] = Paint.Align.CENTER;
            yAxisAlign[i] = Paint.Align.LEFT;
        }
    }

    public int getScalesCount() {
        return scales;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        this.yTitle = title;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMin(double min) {
        this.xMin = min;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setXAxisMax(double max) {
        this.xMax = max;
    }

    public double getYAxisMin(int scale) {
        return yMin[scale];
    }

    public void setYAxisMin(double min) {
        setYAxisMin(min, 0);
    }

    public void setYAxisMin(double min, int scale) {
        yMin[scale] = min;
    }

    public double getYAxisMax(int scale) {
        return yMax[scale];
    }

    public void setYAxisMax(double max) {
        setYAxisMax(max, 0);
    }

    public void setYAxisMax(double max, int scale) {
        yMax[scale] = max;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    /**
     * Hands out the live map, while AChartEngine gives an array of the label positions
     * (getXTextLabelLocations) and each text through getXTextLabel.
     */
    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public int getYLabelsColor(int scale) {
        return yLabelsColor[scale];
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor[scale] = color;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign(int scale) {
        return yLabelsAlign[scale];
    }

    public void setYLabelsAlign(Paint.Align align) {
        setYLabelsAlign(align, 0);
    }

    public void setYLabelsAlign(Paint.Align align, int scale) {
        yLabelsAlign[scale] = align;
    }

    public Paint.Align getYAxisAlign(int scale) {
        return yAxisAlign[scale];
    }

    public void setYAxisAlign(Paint.Align align, int scale) {
        yAxisAlign[scale] = align;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    /** Space between bar groups, as a share of a bar's width. */
    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public float getLineStrokeWidth() {
        return lineStrokeWidth;
    }

    /** Width of the axis lines. */
    public void setLineStrokeWidth(float width) {
        this.lineStrokeWidth = width;
    }

    public boolean isZoomButtonsVisible() {
        return zoomButtonsVisible;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public int getZoomInLimitX() {
        return zoomInLimitX;
    }

    public void setZoomInLimitX(int limit) {
        this.zoomInLimitX = limit;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
        setPanEnabled(x || y);
    }

    public boolean isPanXEnabled() {
        return panX && isPanEnabled();
    }

    public boolean isPanYEnabled() {
        return panY && isPanEnabled();
    }

    @Override
    public void setShowGrid(boolean show) {
        super.setShowGrid(show);
        showGridXY = new boolean[]{show, show};
    }

    /** Grid lines per direction: {horizontal lines at the y labels, vertical lines at the x labels}. */
    public void setIsShowGrid(boolean[] showGrid) {
        this.showGridXY = showGrid;
    }

    public boolean isShowGridX() {
        return isShowGrid() && showGridXY.length > 0 && showGridXY[0];
    }

    public boolean isShowGridY() {
        return isShowGrid() && showGridXY.length > 1 && showGridXY[1];
    }

    public ExtraRender getExtraRender() {
        return extraRender;
    }

    public void setExtraRender(ExtraRender extraRender) {
        this.extraRender = extraRender;
    }
}
