package com.talbeza.healson.smws;

import com.talbeza.healson.archive.rebuild.adapter.BarChartCreater;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.smws.bean.SmwsPeriodSleepQuiltyDto;

import java.util.List;

/**
 * Builds the sleep-quality bar chart (hours of deep sleep, light sleep and awake time per day) from
 * one period of daily records, in the order the server lists them.
 */
public class SmwsQualityArchiveDataFactory {

    private BarChartCreater barChartCreater;

    public SmwsQualityArchiveDataFactory(List<SmwsPeriodSleepQuiltyDto> beans) {
        int size = beans == null ? 0 : beans.size();
        double[][] datas = new double[3][size];
        String[] xValues = new String[size];
        for (int i = 0; i < size; i++) {
            SmwsPeriodSleepQuiltyDto dto = beans.get(i);
            datas[0][i] = hours(dto.getDeepSleepHours());
            datas[1][i] = hours(dto.getLowSleepHours());
            datas[2][i] = hours(dto.getAwakeHours());
            xValues[i] = SmwsBodyArchiveDataFactory.shortDate(dto.getDate(), i);
        }

        TrendChartBean chartBean = new TrendChartBean();
        chartBean.setChartTitle("睡眠质量");
        chartBean.setxTtitle("日期");
        chartBean.setxValues(xValues);
        chartBean.setyTitle("小时");
        // 0–12 hours with 7 labels puts one label every 2 hours.
        chartBean.setyRange(new double[]{0, 12});
        chartBean.setyLables(7);
        chartBean.setScale(new int[]{0, 0, 0});
        chartBean.setShowValue(false);
        chartBean.setMargins(new int[]{15, 30, 20, 30});
        chartBean.setDataSets(datas);
        chartBean.setDataSetTitles(new String[]{"深睡", "浅睡", "清醒"});
        chartBean.setMinValue(-0.001);
        barChartCreater = new BarChartCreater(chartBean);
    }

    /** A day without a value gets -1, which lies under the minimum value and is not drawn. */
    private static double hours(Double value) {
        return value == null ? -1 : value;
    }

    public BarChartCreater getBarChartCreater() {
        return barChartCreater;
    }
}
