/*
 * Turns one heart-rate result into the three parts an archive screen asks for: a trend chart, a
 * detail list adapter and a summary data view. The constructor fills in defaults for missing
 * input, sorts the records and then runs prcessDatas, which builds all three and stores them in
 * fields. The three getters only hand back those fields, so each is ready as soon as the
 * constructor returns.
 */
package com.talbeza.healson.archive.aqg.heart;

import android.view.View;

import com.talbeza.healson.aqg.bean.AqgHeartRateInfo;
import com.talbeza.healson.aqg.bean.AqgHeartrateDataDto;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.InitArchiveDataView;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeartRateArchiveDataFactory extends ArchiveDataFactory {

    private TrendChart trendChart ; // 折线图数据
    private DetailArchiveAdapter detailArchiveAdapter ;
    private InitArchiveDataView bodyDataArchiveView ;
    private List<AqgHeartrateDataDto> beans = null ;
    private String[][] datas ;

    /**
     * 初始化显示数据
     * */
    public HeartRateArchiveDataFactory(AqgHeartRateInfo info) {
        // A null info or a null list both yield an empty list, so prcessDatas builds an empty
        // chart and an adapter with no rows instead of failing.
        if(info != null && info.getListDto() != null) {
            this.beans = info.getListDto() ;
        } else {
            this.beans = new ArrayList<>() ;
        }
        if(info != null && info.getDataStrs() != null) {
            this.datas = info.getDataStrs() ;
        } else {
            // The fallback summary is one row of three dashes, handed to initVertical in place of
            // the server's strings.
            this.datas = new String[][]{{"-", "-", "-"}} ;
        }
        // Sorts in place by the DTO's own ordering; the same list object is then charted and given
        // to the detail adapter, so both see this order.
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
        String[] strings = {"心率"} ;
        int size = this.beans.size() ;
        double[][] doubles = new double[1][size] ;
        String[] xValues = new String[this.beans.size()];

        for(int i=0; i<this.beans.size(); i++) {
            for(int j=0; j<1; j++) {
                // Reads from the end, so the chart runs opposite to the sorted list: for sorted
                // records a, b, c the points are c, b, a, labeled "1", "2", "3".
                AqgHeartrateDataDto dataDto = this.beans.get(this.beans.size()-1-i) ;
                // A null heart rate leaves the slot at the array's default 0.0.
                if(dataDto.getHeartrate() != null) {
                    doubles[j][i] = dataDto.getHeartrate().intValue();
                }
            }
            xValues[i] = ""+(i+1);
        }

        TrendChartBean chartBean = new TrendChartBean() ;
        chartBean.setChartTitle("心率档案趋势图"); // 曲线资料标签
        chartBean.setxTtitle("次数"); // X坐标描述
        chartBean.setxValues(xValues);
        chartBean.setyTitle(""); // Y坐标描述
        // The y axis is fixed at 0 to 200 whatever the data holds, so values above 200 fall
        // outside it.
        chartBean.setyRange(new double[]{0,200});
        chartBean.setyLables(11);
        chartBean.setScale(new int[]{0});
        chartBean.setShowValue(false);
        chartBean.setMargins(new int[]{15,30,20,30});
        chartBean.setDataSets(doubles);
        chartBean.setDataSetTitles(strings);
        // 隐藏不能显示的点
        chartBean.setMinValue(-0.001);

        trendChart = new TrendChart(chartBean) ;
        detailArchiveAdapter = new HeartRateDetailArchiveAdapter(beans) ;
        bodyDataArchiveView = new InitArchiveDataView() ;
        bodyDataArchiveView.initVertical(datas, R.layout.view_archive_data_aqg_heartrate);

    }



}
