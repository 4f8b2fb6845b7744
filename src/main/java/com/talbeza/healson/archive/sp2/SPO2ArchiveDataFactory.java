/*
 * Turns a list of oxygen readings into what the archive screen asks for: a summary view, a
 * two-series trend chart and a detail adapter. The constructor sorts the list, and prcessDatas
 * then builds all three at once. The getters only return what it stored, and the adapter shares
 * the sorted list.
 */
package com.talbeza.healson.archive.sp2;

import android.view.View;

import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.InitArchiveDataView;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.health.R;

import java.util.Collections;
import java.util.List;

public class SPO2ArchiveDataFactory extends ArchiveDataFactory {
    private List<SPO2> beans;
    private InitArchiveDataView bodyDataArchiveView;
    private TrendChart trendChart;
    private SPO2DetailAdapter adapter;

    public SPO2ArchiveDataFactory(List<SPO2> beans) {
        super();
        this.beans = beans;
        // Collections.sort reorders the caller's list in place into descending check_date order.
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
        double[][] dates = new double[2][beans.size()];
        String[] seriesTitles = new String[]{"血氧", "脉率"};
        String[] xLabels = new String[beans.size()];
        double[][] showBase = new double[3][2];

        for (int j = 0; j < beans.size(); j++) {
            // Reading from the end undoes the descending sort. For sorted records [c, b, a],
            // column 0 is a, and since j+1 is added before the string join, xLabels become "1",
            // "2", "3".
            SPO2 bean = beans.get(beans.size() - 1 - j);
            dates[0][j] = bean.getSpo2();
            dates[1][j] = bean.getHeart_rate();
            xLabels[j] = j+1+"";
        }

        for (int i = 0; i < dates.length; i++) {
            // Each row of dates is summarised separately. A null result skips that series, so its
            // column of showBase stays at 0.0.
            double[] mam = getMinAndMaxAndAvg(dates[i], true, 0);
            if (mam == null) {
                continue;
            }
            // Rows are filled crosswise: element 0 of the result goes to row 1, element 1 to row
            // 0, and element 2 to row 2.
            showBase[1][i] = getOnePoint(mam[0]);
            showBase[0][i] = getOnePoint(mam[1]);
            showBase[2][i] = getOnePoint(mam[2]);
        }

        TrendChartBean trendChartBean = new TrendChartBean();
        trendChartBean.setChartTitle("血氧档案趋势图");
        trendChartBean.setxTtitle("次数");
        trendChartBean.setxValues(xLabels);
        trendChartBean.setyTitle("");
        trendChartBean.setyRange(new double[]{50, 100});
        trendChartBean.setyLables(11);
        trendChartBean.setScale(new int[]{0, 1});
        trendChartBean.setyRightRange(new double[]{20, 200});
        trendChartBean.setShowValue(false);
        trendChartBean.setMargins(new int[]{15, 30, 20, 30});
        trendChartBean.setDataSets(dates);
        trendChartBean.setDataSetTitles(seriesTitles);

        if (trendChart == null) {
            trendChart = new TrendChart(trendChartBean);
        }

        bodyDataArchiveView = new InitArchiveDataView();
        bodyDataArchiveView.init(showBase, R.layout.view_archive_data_spo2, true);

        adapter = new SPO2DetailAdapter(beans);
    }
}
