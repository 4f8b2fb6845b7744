/*
 * Turns a list of blood-fat records into the three pieces an archive screen shows: a trend chart,
 * a summary table view, and a detail list adapter. The constructor sorts the caller's list in
 * place, newest first, then builds all three at once. The getters only return these prebuilt
 * objects, and the list adapter shares the same sorted list.
 */
package com.talbeza.healson.archive.bloodfat;

import android.view.View;

import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.InitArchiveDataView;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.healson.util.MathUtil;
import com.talbeza.health.R;

import java.util.Collections;
import java.util.List;

public class BloodFatArchiveDataFactory extends ArchiveDataFactory{
    /**
     * This is the caller's own list, not a copy. The constructor reorders it in place.
     */
    private List<BloodFat> beans;

    private TrendChart trendChart;
    private InitArchiveDataView bodyDataArchiveView;
    private BloodFatDetailAdapter adapter;
    public BloodFatArchiveDataFactory(List<BloodFat> beans){
        this.beans=beans;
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

    private void prcessDatas(){
        // Holds one row per reading series (the four floats, in getter order), with one column per
        // record.
        double[][] data=new double[4][beans.size()];
        String[] legendTitle={"总胆固醇","甘油三酯","低密度脂蛋白","高密度脂蛋白"};
        String[] xValues=new String[beans.size()];
        // Holds one row of three summary numbers per series. Each row is filled from the inherited
        // helper's result, with indices 0 and 1 swapped, as the next loop shows.
        double[][] tbData=new double[4][3];
        boolean isBig=false;
        // beans are sorted newest first; the chart runs oldest to newest
        for (int i = 0; i < beans.size(); i++) {
            // Reverses the newest-first order. With three records, i=0 reads index 2 and i=2 reads
            // index 0.
            BloodFat info=beans.get(beans.size()-1-i);
            data[0][i]=info.getTcho();
            data[1][i]=info.getTg();
            data[2][i]=info.getLdl();
            data[3][i]=info.getHdl();
            // X labels are 1-based measurement counts, not dates. Three records give "1", "2",
            // "3".
            xValues[i]=(i+1)+"";
        }
        for (int i = 0; i < data.length; i++) {
            // A null result leaves that series' summary row as zeros.
            double[] temp=getMinAndMaxAndAvg(data[i],0,true);
            if (temp!=null){
                // Places the helper's index 1 in column 0 and index 0 in column 1. Column 2 takes
                // index 2.
                tbData[i][1]= MathUtil.roundDoubleFix(temp[0],2,0.001);
                tbData[i][0]=MathUtil.roundDoubleFix(temp[1],2,0.001);
                tbData[i][2]=MathUtil.roundDoubleFix(temp[2],2,0.001);
                // Only column 0 is checked. If any series has a value above 10 there, the chart
                // widens.
                if (tbData[i][0]>10) isBig=true;
            }
        }
        TrendChartBean trendChartBean=new TrendChartBean();
        trendChartBean.setChartTitle("血脂四项趋势图");
        trendChartBean.setxTtitle("次数");
        trendChartBean.setxValues(xValues);
        trendChartBean.setMinValue(-1);
        trendChartBean.setyTitle("");
        // Sets the y range to 0 to 20 or 0 to 10. With the 11 labels set below, that gives ticks
        // every 2 or every 1.
        if (isBig){
            trendChartBean.setyRange(new double[]{0d,20d});
        }else{
            trendChartBean.setyRange(new double[]{0d,10d});
        }
        trendChartBean.setyLables(11);
        trendChartBean.setScale(new int[]{0,0,0,0});
        trendChartBean.setShowValue(false);
        trendChartBean.setMargins(new int []{15,30,20,30});
        trendChartBean.setDataSets(data);
        trendChartBean.setDataSetTitles(legendTitle);
        if (trendChart==null) trendChart=new TrendChart(trendChartBean);

        bodyDataArchiveView=new InitArchiveDataView();
        // The summary view is built from tbData alone, using the blood-fat layout.
        bodyDataArchiveView.init(tbData, R.layout.view_archive_data_bloodfat, false,0);
        // The adapter gets the same sorted list, so list row order is newest first.
        adapter=new BloodFatDetailAdapter(beans);
    }
}
