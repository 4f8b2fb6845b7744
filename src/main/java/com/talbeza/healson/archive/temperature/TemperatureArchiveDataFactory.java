/*
 * Builds the temperature archive's summary view, one-series trend chart and detail adapter from a
 * list of readings. The constructor sorts the list in place and calls prcessDatas, which fills all
 * three fields. The getters return those fields unchanged, and the adapter keeps the same sorted
 * list.
 */
package com.talbeza.healson.archive.temperature;

import android.view.View;

import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.InitArchiveDataView;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.health.R;

import java.util.Collections;
import java.util.List;

public class TemperatureArchiveDataFactory extends ArchiveDataFactory {
    private List<Temperature> beans;
    private InitArchiveDataView bodyDataArchiveView;
    private TrendChart trendChart;
    private TemperatureDetailAdapter adapter;

    public TemperatureArchiveDataFactory(List<Temperature> beans) {
        super();
        this.beans = beans;
        // Uses whatever Comparable order Temperature defines, and reorders the caller's list
        // itself.
        Collections.sort(beans);
        prcessDatas();
    }

    @Override
    public View getDataView() {
        return bodyDataArchiveView.getView();
    }

    @Override
    public TrendChart getTrendData() {
        return trendChart;
    }

    @Override
    public DetailArchiveAdapter getDetailData() {
        return adapter;
    }

    private void prcessDatas() {
        // Holds a single row of temperatures, one column per reading; an empty list gives
        // zero-length arrays.
        double[][] dates = new double[1][beans.size()];
        String[] seriesTitles = new String[]{"温度"};
        String[] xLabels = new String[beans.size()];
        double[][] showBase = new double[3][1];

        for (int j = 0; j < beans.size(); j++) {
            // Walks the sorted list backwards, so for sorted readings [c, b, a] the chart's first
            // point is a, labelled "1".
            Temperature bean = beans.get(beans.size() - 1 - j);
            dates[0][j] = bean.getTemperature();
            xLabels[j] = j+1+"";
        }

        for (int i = 0; i < dates.length; i++) {
            // A null summary skips the series and leaves its showBase column at 0.0.
            double[] mam = getMinAndMaxAndAvg(dates[i], true, 0);
            if (mam == null) {
                continue;
            }
            // Element 0 of the summary lands in row 1 and element 1 in row 0, while element 2
            // stays in row 2.
            showBase[1][i] = getOnePoint(mam[0]);
            showBase[0][i] = getOnePoint(mam[1]);
            showBase[2][i] = getOnePoint(mam[2]);
        }

        TrendChartBean trendChartBean = new TrendChartBean();
        trendChartBean.setChartTitle("温度档案趋势图");
        trendChartBean.setxTtitle("次数");
        trendChartBean.setxValues(xLabels);
        trendChartBean.setyTitle("");
        trendChartBean.setyRange(new double[]{20, 50});
        trendChartBean.setyLables(11);
        // One scale entry and one series title, matching the single row of dates.
        trendChartBean.setScale(new int[]{0});
        trendChartBean.setShowValue(false);
        trendChartBean.setMargins(new int[]{15, 35, 20, 10});
        trendChartBean.setDataSets(dates);
        trendChartBean.setDataSetTitles(seriesTitles);

        if (trendChart == null) {
            trendChart = new TrendChart(trendChartBean);
        }

        bodyDataArchiveView = new InitArchiveDataView();
        bodyDataArchiveView.init(showBase, R.layout.view_archive_data_temperature, false);

        adapter = new TemperatureDetailAdapter(beans);
    }
}
