/*
 * Turns one pedometer result into a step-count trend chart, a detail list adapter and a summary
 * data view for the archive screen. The constructor substitutes an empty list and a row of dashes
 * for missing input, sorts the records and runs prcessDatas, which builds all three into fields
 * that the getters return. Unlike the heart-rate version, x labels come from each record's time
 * and the y axis is sized from the data by the inherited getYLabelDatas.
 */
package com.talbeza.healson.archive.aqg.pedometer;

import android.view.View;

import com.talbeza.healson.aqg.bean.AqgPedometerDataDto;
import com.talbeza.healson.aqg.bean.AqgPedometerInfo;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.InitArchiveDataView;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PedometerArchiveDataFactory extends ArchiveDataFactory {

    private TrendChart trendChart ; // 折线图数据
    private DetailArchiveAdapter detailArchiveAdapter ;
    private InitArchiveDataView bodyDataArchiveView ;
    private List<AqgPedometerDataDto> beans ;
    private String[][] datas ;

    /**
     * 初始化显示数据
     * */
    public PedometerArchiveDataFactory(AqgPedometerInfo info) {
        if(info != null && info.getListDto() != null) {
            this.beans = info.getListDto() ;
        } else {
            this.beans = new ArrayList<>() ;
        }
        if(info != null && info.getDataStrs() != null) {
            this.datas = info.getDataStrs() ;
        } else {
            this.datas = new String[][]{{"-", "-", "-"}} ;
        }
        // Sorts in place; the chart reads this list backwards, while the detail adapter builds its
        // own filtered copy of it.
        Collections.sort(beans);
        prcessDatas() ;

    }

    @Override
    public View getDataView() {
        return bodyDataArchiveView.getView() ;
    }

    @Override
    public TrendChart getTrendData() {
        return trendChart ;
    }

    @Override
    public DetailArchiveAdapter getDetailData() {
        return detailArchiveAdapter ;
    }

    private void prcessDatas() {
        String[] strings = {"步数"} ;
        int size = this.beans.size() ;
        double[][] data = new double[1][size] ;
        String[] xValues = new String[this.beans.size()];

        for(int i=0; i<this.beans.size(); i++) {
            AqgPedometerDataDto dataDto = this.beans.get(this.beans.size()-1-i) ;
            for(int j=0; j<1; j++) {
                // A null step value is charted as 0.
                data[j][i] = dataDto.getValue() != null ? dataDto.getValue().intValue() : 0;
            }

            // Only strings longer than ten characters yield a label, taken from indices 8 and 9
            // (the day when the string starts as yyyy-MM-dd); null or shorter strings show "-".
            if(dataDto.getTime_begin() != null && dataDto.getTime_begin().length() > 10) {
                xValues[i] = dataDto.getTime_begin().substring(8, 10) ;
            } else {
                xValues[i] = "-" ;
            }

        }

        TrendChartBean chartBean = new TrendChartBean() ;
        chartBean.setChartTitle("计步档案趋势图"); // 曲线资料标签
        chartBean.setxTtitle("日期"); // X坐标描述
        chartBean.setxValues(xValues);
        chartBean.setyTitle(""); // Y坐标描述

        // From the returned array, elements 1 and 2 become the y range and element 3 the y label
        // count.
        int[] yLabels =  getYLabelDatas(data[0], 0, 3000) ;

        chartBean.setyRange(new double[]{yLabels[1],yLabels[2]});
        chartBean.setyLables(yLabels[3]);
        chartBean.setScale(new int[]{0});
        chartBean.setShowValue(false);
        chartBean.setMargins(new int[]{15,40,20,10});
        chartBean.setDataSets(data);
        chartBean.setDataSetTitles(strings);
        // 隐藏不能显示的点
        chartBean.setMinValue(-0.001);
        chartBean.setLabelsTextSize(12);

        trendChart = new TrendChart(chartBean) ;
        detailArchiveAdapter = new PedometerDetailArchiveAdapter(beans) ;
        bodyDataArchiveView = new InitArchiveDataView() ;
        bodyDataArchiveView.initVertical(datas, R.layout.view_archive_data_aqg_pedometer);

    }



}
