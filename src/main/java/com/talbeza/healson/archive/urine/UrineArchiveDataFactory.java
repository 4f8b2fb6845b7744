/*
 * Turns a list of Urine records into the three parts the archive screen asks for: a summary view,
 * a trend chart and a detail adapter. The constructor sorts the list in place by Urine's natural
 * order. It then builds all three parts at once, so the getters only return objects that are
 * already prepared. The chart has one series, titled 血尿酸, with points labelled by their count.
 */
package com.talbeza.healson.archive.urine;

import android.view.View;

import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.InitArchiveDataView;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.health.R;

import java.util.Collections;
import java.util.List;

public class UrineArchiveDataFactory extends ArchiveDataFactory {

    private InitArchiveDataView bodyDataArchiveView;
    private TrendChart trendChart;
    private UrineDetailAdapter adapter;


    private List<Urine> beans;


    public UrineArchiveDataFactory(List<Urine> beans) {
        this.beans = beans;
        // The sort changes the caller's list. The same list object later goes to
        // UrineDetailAdapter, so the detail rows show this sorted order.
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

        // There is one row per chart series, and only one series is built here.
        double[][] orginData = new double[1][beans.size()];

        String[] titles = new String[]{"血尿酸"};

        String[] xValues = new String[beans.size()];

        // The summary grid has three rows and one column per series. A column the helper returns
        // null for keeps Java's default of 0.0.
        double[][] date = new double[3][1];

        for (int i = 0; i < beans.size(); i++) {

            // Elements are read from the end of the sorted list. For sorted [a, b, c] the series
            // becomes [c, b, a] with x labels "1", "2", "3", while the detail list shows a, b, c.
            Urine ba = beans.get(beans.size() - 1 - i);

            orginData[0][i] = ba.getBua();

            xValues[i] = (i + 1) + "";

        }


        for (int i = 0; i < orginData.length; i++) {

            double[] temp = getMinAndMaxAndAvg(orginData[i], true, 0);

            if (temp != null) {
                // The helper's first two results are stored swapped: its first result goes to row
                // 1 and its second to row 0. Its third result goes to row 2.
                date[1][i] = getOnePoint(temp[0]);
                date[0][i] = getOnePoint(temp[1]);
                date[2][i] = getOnePoint(temp[2]);
            }
        }

        TrendChartBean bean = new TrendChartBean();

        bean.setChartTitle("血尿酸档案趋势图");
        bean.setxTtitle("次数");
        bean.setxValues(xValues);
        bean.setyTitle("");
        // The y range is fixed at 0 to 2000 with 11 labels, whatever values the data holds.
        bean.setyRange(new double[]{0, 2000});
        bean.setyLables(11);
        bean.setScale(new int[]{0});
        bean.setShowValue(false);
        bean.setMargins(new int[]{15, 35, 20, 10});
        bean.setDataSets(orginData);
        bean.setDataSetTitles(titles);

        // In a newly built factory this field is still null, so each factory gets its own chart.
        if (trendChart == null) {
            trendChart = new TrendChart(bean);
        }

        this.bodyDataArchiveView = new InitArchiveDataView();
        bodyDataArchiveView.init(date, R.layout.view_archive_data_urine, false);

        adapter = new UrineDetailAdapter(beans);

    }
}
