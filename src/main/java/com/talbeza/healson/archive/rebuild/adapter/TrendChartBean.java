/*
 * Plain mutable holder for everything a bar trend chart needs. It is filled through setters and
 * handed to the chart builder through TrendChart's constructor. Setters keep, and getters return,
 * the caller's own arrays, so changing an array after setting it changes the configuration.
 * Whether a second axis is drawn is derived rather than stored: isYRight checks the right-axis
 * range.
 */
package com.talbeza.healson.archive.rebuild.adapter;

/**
 * 趋势图配置：标题、x 轴标签、y 轴范围（左轴，设置右轴范围后启用右轴）、各组数据及其所用的轴。
 * Sizes (margins, bar width, label text size) are in dp.
 */
public class TrendChartBean {
    private String chartTitle;
    private String xTtitle;
    private String yTitle;
    private String[] xValues;
    /**
     * The left-axis range applies whether or not the right axis is on.
     */
    private double[] yRange;
    private double[] yRightRange;
    private int yLables;
    private int[] scale;            //每组数据所用的 y 轴：0 左轴，1 右轴
    private boolean showValue;
    private int[] margins;          //上、左、下、右
    private double[][] dataSets;
    private String[] dataSetTitles;
    private double minValue;        //不大于此值的数据不显示
    private int labelsTextSize;
    private int barWid;
    private int[] barColors;

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public String getxTtitle() {
        return xTtitle;
    }

    public void setxTtitle(String xTtitle) {
        this.xTtitle = xTtitle;
    }

    public String getyTitle() {
        return yTitle;
    }

    public void setyTitle(String yTitle) {
        this.yTitle = yTitle;
    }

    public String[] getxValues() {
        return xValues;
    }

    public void setxValues(String[] xValues) {
        this.xValues = xValues;
    }

    public double[] getyRange() {
        return yRange;
    }

    public void setyRange(double[] yRange) {
        this.yRange = yRange;
    }

    public double[] getyRightRange() {
        return yRightRange;
    }

    public void setyRightRange(double[] yRightRange) {
        this.yRightRange = yRightRange;
    }

    /** The right axis is used once its range is set. */
    public boolean isYRight() {
        // A range with fewer than two values counts as unset, so a one-element array leaves the
        // right axis off.
        return yRightRange != null && yRightRange.length >= 2;
    }

    public int getyLables() {
        return yLables;
    }

    public void setyLables(int yLables) {
        this.yLables = yLables;
    }

    public int[] getScale() {
        return scale;
    }

    /**
     * {0, 1} puts the first set on the left axis and the second on the right. If 1 is used without
     * setting yRightRange, isYRight stays false.
     */
    public void setScale(int[] scale) {
        this.scale = scale;
    }

    public boolean isShowValue() {
        return showValue;
    }

    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public double[][] getDataSets() {
        return dataSets;
    }

    public void setDataSets(double[][] dataSets) {
        this.dataSets = dataSets;
    }

    public String[] getDataSetTitles() {
        return dataSetTitles;
    }

    public void setDataSetTitles(String[] dataSetTitles) {
        this.dataSetTitles = dataSetTitles;
    }

    public double getMinValue() {
        return minValue;
    }

    /**
     * Example: with a value of 0, zero and negative readings are hidden, since only values greater
     * than it are drawn.
     */
    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public int getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(int labelsTextSize) {
        this.labelsTextSize = labelsTextSize;
    }

    public int getBarWid() {
        return barWid;
    }

    public int[] getBarColors() {
        return barColors;
    }
}
