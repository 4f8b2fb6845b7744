package com.talbeza.healson.smws;

import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.smws.bean.SmwsPeriodBodyStatusDto;

import java.util.List;

/**
 * Builds the sleep monitor's body-status trend chart (average heart rate and breath per day) from
 * one period of daily records, in the order the server lists them.
 */
public class SmwsBodyArchiveDataFactory {

    private TrendChart trendChart;

    public SmwsBodyArchiveDataFactory(List<SmwsPeriodBodyStatusDto> beans) {
        int size = beans == null ? 0 : beans.size();
        double[][] datas = new double[2][size];
        String[] xValues = new String[size];
        for (int i = 0; i < size; i++) {
            SmwsPeriodBodyStatusDto dto = beans.get(i);
            // A day without a reading gets -1, which lies under the minimum value and is not drawn.
            datas[0][i] = dto.getAvgHeartbeat() == null ? -1 : dto.getAvgHeartbeat();
            datas[1][i] = dto.getAvgBreath() == null ? -1 : dto.getAvgBreath();
            xValues[i] = shortDate(dto.getDate(), i);
        }

        TrendChartBean chartBean = new TrendChartBean();
        chartBean.setChartTitle("体征趋势图");
        chartBean.setxTtitle("日期");
        chartBean.setxValues(xValues);
        chartBean.setyTitle("次/分");
        // 0–160 with 9 labels puts one label every 20 per minute.
        chartBean.setyRange(new double[]{0, 160});
        chartBean.setyLables(9);
        chartBean.setScale(new int[]{0, 0});
        chartBean.setShowValue(false);
        chartBean.setMargins(new int[]{15, 30, 20, 30});
        chartBean.setDataSets(datas);
        chartBean.setDataSetTitles(new String[]{"平均心率", "平均呼吸"});
        // 隐藏不能显示的点
        chartBean.setMinValue(-0.001);
        trendChart = new TrendChart(chartBean);
    }

    /** "2019-03-08" becomes "03-08"; a missing or short date becomes the 1-based day number. */
    static String shortDate(String date, int index) {
        if (date != null && date.length() >= 10) {
            return date.substring(5, 10);
        }
        return String.valueOf(index + 1);
    }

    public TrendChart getTrendData() {
        return trendChart;
    }
}
