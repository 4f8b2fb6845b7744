/*
 * Turns a list of body-check records into the three things an archive screen asks a factory for: a
 * trend chart, a summary view and a detail list adapter. The constructor sorts the records and
 * then runs one pass that builds both the chart and the summary view, so getDataView and
 * getTrendData only return what that pass made. The chart plots a processed, reverse-ordered copy
 * of the records, while the max, min and average figures come from every record in the sorted
 * input list.
 */
package com.talbeza.healson.archive.rebuild.body;

import android.view.View;

import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.InitArchiveDataView;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.bean.BaseData;
import com.talbeza.healson.archive.rebuild.bean.BodyInfoSimpleBean;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.health.R;

import java.util.Collections;
import java.util.List;

public class BodyArchiveDataFactory extends ArchiveDataFactory {

  private List<BodyInfoSimpleBean> infos;
  private InitArchiveDataView bodyDataArchiveView;
  private TrendChart trendChart;

  /**
   * The list passed in is sorted in place and kept, so the caller's list changes order and
   * getDetailData later shows it in that sorted order.
   */
  public BodyArchiveDataFactory(List<BodyInfoSimpleBean> datas) {
    infos = datas;
    Collections.sort(infos);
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
    // A fresh adapter is made on each call, over the same sorted list this factory holds.
    return new BodyInfoDetailAdapter(infos);
  }

  private void prcessDatas() {

    // Sorting and then reversing leaves the processed copy in the opposite of the beans' natural
    // order; only this copy feeds the chart series.
    List<BodyInfoSimpleBean> tempInfos = BodyInfoSimpleBean.getProcessedData(infos);
    Collections.sort(tempInfos);//正序
    Collections.reverse(tempInfos);//倒序

    // Row order in both tables is weight, mass, fat rate, water content, matching dataSetTitles.
    double[][] dataSets = new double[4][infos.size()];
    double[][] tempSets = new double[4][tempInfos.size()];

    for (int i = 0; i < tempInfos.size(); i++) {
      tempSets[0][i] = getOnePoint(tempInfos.get(i).getWeight());
      tempSets[1][i] = getOnePoint(tempInfos.get(i).getBody_mass());
      tempSets[2][i] = getOnePoint(tempInfos.get(i).getBody_fat_rate());
      tempSets[3][i] = getOnePoint(tempInfos.get(i).getBody_water_content());
    }

    String[] dataSetTitles = {"身体重量", "身体质量", "体脂肪率", "体水分率"};
    String[] xTitles = new String[tempInfos.size()];

    BaseData[] baseDatas = new BaseData[4];
    for (int i = 0; i < 4; i++) {
      baseDatas[i] = new BaseData();
    }
    for (int index = 0; index < infos.size(); index++) {

      BodyInfoSimpleBean tempBean = infos.get(index);

      dataSets[0][index] = getOnePoint(tempBean.getWeight());
      dataSets[1][index] = getOnePoint(tempBean.getBody_mass());
      dataSets[2][index] = getOnePoint(tempBean.getBody_fat_rate());
      dataSets[3][index] = getOnePoint(tempBean.getBody_water_content());

      for (int i = 0; i < 4; i++) {

        // The first record seeds both max and min, so no sentinel starting values are needed.
        if (index == 0) {
          baseDatas[i].setMax(dataSets[i][index]);
          baseDatas[i].setMin(dataSets[i][index]);
        } else {
          if (baseDatas[i].getMax() < dataSets[i][index]) {
            baseDatas[i].setMax(dataSets[i][index]);
          }
          if (baseDatas[i].getMin() > dataSets[i][index]) {
            baseDatas[i].setMin(dataSets[i][index]);
          }
        }
        // Avg holds a running sum until the last record, where it is divided by the count; for
        // values 60, 62 and 64 the sum reaches 186 and becomes 186 / 3 = 62. With an empty list
        // the loop never runs and avg stays as BaseData starts it.
        baseDatas[i].setAvg(baseDatas[i].getAvg() + dataSets[i][index]);
        if (index == infos.size() - 1) {
          baseDatas[i].setAvg(getOnePoint(baseDatas[i].getAvg() / (index + 1)));
        }
      }

      // Labels come from the chart copy at the same index and keep characters 8 and 9 of a date at
      // least ten characters long, the day of a yyyy-MM-dd prefix; shorter dates leave a null
      // label.
      if (index < tempInfos.size() && tempInfos.get(index).getCheck_date().length() >= "yyyy-MM-dd".length()) {
        xTitles[index] = tempInfos.get(index).getCheck_date().substring("yyyy-MM-".length(), "yyyy-MM-dd".length());
      }
    }

//    计算曲线图数据
    TrendChartBean trendChartBean = new TrendChartBean();
    trendChartBean.setChartTitle("体质档案趋势图");
    trendChartBean.setxTtitle("日期");
    trendChartBean.setxValues(xTitles);
    trendChartBean.setyTitle("");
    trendChartBean.setyRange(new double[]{0, 180});
    trendChartBean.setyLables(10);
    trendChartBean.setScale(new int[]{0, 0, 1, 1});
    trendChartBean.setyRightRange(new double[]{0, 100});
    trendChartBean.setShowValue(false);
    trendChartBean.setMargins(new int[]{15, 30, 20, 30});
    trendChartBean.setDataSets(tempSets);
    trendChartBean.setDataSetTitles(dataSetTitles);

    if (trendChart == null) {
      trendChart = new TrendChart(trendChartBean);
    }

//计算底部数据

    double[][] createDatas = new double[3][4];
    for (int i = 0; i < 4; i++) {
      createDatas[0][i] = getPoint(baseDatas[i].getMax());//最高
      createDatas[1][i] = getPoint(baseDatas[i].getMin());//最低
      createDatas[2][i] = getPoint(baseDatas[i].getAvg());//最平均
    }
    bodyDataArchiveView = new InitArchiveDataView();
    bodyDataArchiveView.init(createDatas, R.layout.view_archive_data_body);

  }
}
