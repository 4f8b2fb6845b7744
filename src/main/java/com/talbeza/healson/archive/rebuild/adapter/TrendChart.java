package com.talbeza.healson.archive.rebuild.adapter;

/**
 * 档案趋势图：按 TrendChartBean 的配置生成柱状趋势图（BarChartCreater 的图表），
 * setShowDatas 可选择只显示其中几组数据。
 */
public class TrendChart extends BarChartCreater {

    public TrendChart(TrendChartBean chartBean) {
        super(chartBean);
    }
}
