/*
 * Turns a list of blood glucose readings and the list of measuring conditions into chart, summary
 * and detail data for the glucose archive screen. The constructor sorts the readings in place and
 * does all processing at once, so the three getters only hand back objects built there. Each
 * condition becomes one chart series and one column of summary values. The detail adapter gets the
 * same sorted list.
 */
package com.talbeza.healson.archive.rebuild.glucose;

import android.view.View;

import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.InitArchiveDataView;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.bean.BaseData;
import com.talbeza.healson.archive.rebuild.bean.BloodGlucoseSimpleBean;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.health.R;

import java.util.Collections;
import java.util.List;

public class GlucoseArchiveDataFactory extends ArchiveDataFactory {

    private List<BloodGlucoseSimpleBean> beans;
    private List<Dictionary> conditions;
    private TrendChart trendChart;
    private DetailArchiveAdapter detailArchiveAdapter;
    private InitArchiveDataView bodyDataArchiveView;

    public GlucoseArchiveDataFactory(List<BloodGlucoseSimpleBean> beans, List<Dictionary> conditions) {
        this.beans = beans;
        this.conditions = conditions;
        // Sorting runs before prcessDatas and before the list reaches the detail adapter, so both
        // see the same order; the caller's list is reordered too.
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
        return detailArchiveAdapter;
    }

    /**
     * 0-最大值
     * 1-最小值
     * 2-平均值
     */
    private void prcessDatas() {
        String[] conditionNames = new String[conditions.size()];
        String[] conditionCodes = new String[conditions.size()];
        for (int i = 0; i < conditions.size(); i++) {
            conditionNames[i] = conditions.get(i).getCodeName();
            conditionCodes[i] = conditions.get(i).getCodeNo();
        }

        double[][] sourceDatas = new double[conditions.size()][beans.size()];
        // 将值进行二维转换
        int[] xIndexs = new int[conditions.size()];
        // Rows are conditions and columns are readings in reverse order, and a reading fills only
        // the row of its own condition, leaving 0 in the others. With sorted readings A1, B, A2,
        // row A is [A2, 0, A1], row B is [0, B, 0], and xIndexs counts 2 for A and 1 for B.
        for (int i = 0; i < beans.size(); i++) {
            BloodGlucoseSimpleBean bean = beans.get(beans.size() - 1 - i);
            for (int j = 0; j < conditionCodes.length; j++) {
                if (bean.getCondition().equals(conditionCodes[j])) {
                    sourceDatas[j][i] = bean.getGlucose();
                    xIndexs[j]++;
                }
            }
        }

        BaseData[] baseDatas = new BaseData[conditions.size()];
        for (int i = 0; i < sourceDatas.length; i++) {
            baseDatas[i] = new BaseData();
            int index = 0;
            for (int k = 0; k < sourceDatas[i].length; k++) {
                // Zero cells are skipped, so empty slots and any reading of exactly 0 stay out of
                // the stats. A max of 0 marks a row with nothing recorded yet, and avg holds the
                // running sum until the division below.
                if (sourceDatas[i][k] != 0) {
                    index++;

                    if (baseDatas[i].getMax() == 0) {
                        baseDatas[i].setMax(sourceDatas[i][k]);
                        baseDatas[i].setMin(sourceDatas[i][k]);
                    } else {
                        if (baseDatas[i].getMax() < sourceDatas[i][k]) {
                            baseDatas[i].setMax(sourceDatas[i][k]);
                        }

                        if (baseDatas[i].getMin() > sourceDatas[i][k]) {
                            baseDatas[i].setMin(sourceDatas[i][k]);
                        }
                    }

                    baseDatas[i].setAvg(baseDatas[i].getAvg() + sourceDatas[i][k]);
                }
            }

            //求平均值
            if (index != 0) {
                baseDatas[i].setAvg(baseDatas[i].getAvg() / index);
            }
        }

        //获取X轴座标数
        int maxX = 0;
        // The x axis gets as many labels as the busiest condition has readings: 2 in the example
        // above, giving "1" and "2".
        for (int i = 0; i < conditions.size(); i++) {
            maxX = Math.max(maxX, xIndexs[i]);
        }

        //获取x轴座标
        String[] xIndexDatas = new String[maxX];
        for (int i = 0; i < xIndexDatas.length; i++) {
            xIndexDatas[i] = (i + 1) + "";
        }

        TrendChartBean bean = new TrendChartBean();
        bean.setChartTitle("血糖档案趋势图");
        bean.setxTtitle("次数");
        bean.setxValues(xIndexDatas);
        bean.setyTitle("");
        // A fixed y range of 0 to 35 is used whatever the readings are.
        bean.setyRange(new double[]{0, 35});
        bean.setyLables(7);
        int[] scale = new int[conditions.size()];
        for (int i = 0; i < scale.length; i++) {
            scale[i] = 0;
        }
        bean.setScale(scale);
        bean.setyRightRange(new double[]{0, 10});
        bean.setShowValue(false);
        bean.setMargins(new int[]{15, 30, 20, 30});
        bean.setDataSets(sourceDatas);
        bean.setDataSetTitles(conditionNames);
        bean.setMinValue(0);

        trendChart = new TrendChart(bean);
        detailArchiveAdapter = new GlucoseDetailArchiveAdapter(beans, conditions);
        // There is one column per condition, each value rounded to one decimal by getPoint; a
        // condition with no readings shows 0 in all three rows.
        double[][] infoDatas = new double[3][conditions.size()];
        for (int i = 0; i < conditions.size(); i++) {
            //默认保留一位小数
            infoDatas[0][i] = getPoint(baseDatas[i].getMax());
            infoDatas[1][i] = getPoint(baseDatas[i].getMin());
            infoDatas[2][i] = getPoint(baseDatas[i].getAvg());
        }
        bodyDataArchiveView = new InitArchiveDataView();
        bodyDataArchiveView.initVertical(infoDatas, R.layout.view_archive_data_glucose, false);
    }

}
