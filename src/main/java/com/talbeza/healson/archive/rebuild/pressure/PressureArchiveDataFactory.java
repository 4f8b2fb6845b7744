/*
 * Builds the blood pressure archive views from a list of records: a trend chart of systolic,
 * diastolic and pulse values, a summary grid and a detail list adapter. The constructor sorts the
 * list it is given in place. prcessDatas then fills the chart and the summary at once, so
 * getDataView and getTrendData only return prebuilt objects, while getDetailData makes a new
 * adapter over the same sorted list.
 */
package com.talbeza.healson.archive.rebuild.pressure;

import android.view.View;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.archive.rebuild.adapter.InitArchiveDataView;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.bean.BloodPressureSimpleBean;
import com.talbeza.healson.archive.rebuild.data.ArchiveDataFactory;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PressureArchiveDataFactory extends ArchiveDataFactory {
	private List<BloodPressureSimpleBean> beans;
	private TrendChart trendChart;
	private InitArchiveDataView bodyDataArchiveView;

	public PressureArchiveDataFactory(List<BloodPressureSimpleBean> beans) {
		this.beans=beans;
		// Sorts the caller's list in place by the beans' natural order. Both the chart order and
		// the detail adapter follow this order.
		Collections.sort(this.beans);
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
		return new PressureDetailAdapter(beans);
	}

	/** 处理数据 */
	private void prcessDatas(){
		int len=beans.size();
		double[][] datasets=new double[3][len];
		String[] titles=new String[]{"收缩压","舒张压","脉率"};
		String[] xvalues=new String[beans.size()];
		// Five rows of three columns (systolic, diastolic, pulse). Rows 0-2 are filled from the
		// getMinAndMaxAndAvg results, and rows 3 and 4 hold the morning and evening averages.
		double[][] datas=new double[5][3];
		List<BloodPressureSimpleBean> morningBeans=new ArrayList<BloodPressureSimpleBean>();
		List<BloodPressureSimpleBean> eveningBeans=new ArrayList<BloodPressureSimpleBean>();
		for (int i = 0; i < this.beans.size(); i++) {
			// The sorted list is read from its end, so chart point 1 is the last bean after
			// sorting. With 3 beans, for example, i=0 reads index 2.
			BloodPressureSimpleBean obj = this.beans.get(beans.size()-1-i);
			double sbp=obj.getSbp();
			double dbp=obj.getDbp();
			double hr=obj.getHeart_rate();
			datasets[0][i]=sbp;
			datasets[1][i]=dbp;
			datasets[2][i]=hr;
			xvalues[i]=(i+1)+"";
			// Readings with an hour in the 6-9 window count as morning, and those in 18-21 as
			// evening. A reading outside both windows only appears in the chart.
			if(CalendarUtils.isHourBetween(obj.getCheck_date(), 6, 9)){
				morningBeans.add(obj);
			}
			if(CalendarUtils.isHourBetween(obj.getCheck_date(), 18, 21)){
				eveningBeans.add(obj);
			}
		}
		for (int i=0;i<datasets.length;i++) {
			double[] mm = getMinAndMaxAndAvg(datasets[i],true,0);
			if(mm!=null){
				// mm[0] goes to row 1, mm[1] to row 0 and mm[2] to row 2, each passed through
				// getOnePoint. When mm is null, that column keeps 0 in all three rows.
				datas[1][i]=getOnePoint(mm[0]);
				datas[0][i]=getOnePoint(mm[1]);
				datas[2][i]=getOnePoint(mm[2]);
			}
		}
		datas[3]=getAvgs(morningBeans);
		datas[4]=getAvgs(eveningBeans);
		TrendChartBean chartData = new TrendChartBean();
		chartData.setChartTitle("血压档案趋势图");
		chartData.setxTtitle("次数");
		chartData.setxValues(xvalues);
		chartData.setyTitle("");
		// The left axis spans 40-240 with 11 labels, and the right axis spans 20-200.
		double[] yRange = { 40, 240 };
		chartData.setyRange(yRange);
		chartData.setyLables(11);
		chartData.setScale(new int[] { 0, 0, 1 });
		double[] yRange2 = { 20, 200 };
		chartData.setyRightRange(yRange2);
		chartData.setShowValue(false);
		chartData.setMargins(new int[]{15,30,20,30});
		chartData.setDataSets(datasets);
		chartData.setDataSetTitles(titles);
		// The constructor is the only caller, so trendChart is still null here and the chart is
		// always built.
		if(trendChart==null){
			trendChart = new TrendChart(chartData);
		}
		bodyDataArchiveView = new InitArchiveDataView();
		bodyDataArchiveView.init(datas, R.layout.view_archive_data_pressure, true);
	}

	private double[] getAvgs(List<BloodPressureSimpleBean> beans){
		double[] reslut=new double[]{0,0,0};
		for (int i = 0; i < beans.size(); i++) {
			// Sums all three values over the list and divides by the count on the last pass. For
			// example, systolic readings of 120 and 130 give 125. An empty list returns zeros
			// without dividing.
			BloodPressureSimpleBean obj = beans.get(beans.size()-1-i);
			reslut[0]+=obj.getSbp();
			reslut[1]+=obj.getDbp();
			reslut[2]+=obj.getHeart_rate();
			if(i==beans.size()-1){
				reslut[0]=reslut[0]/beans.size();
				reslut[1]=reslut[1]/beans.size();
				reslut[2]=reslut[2]/beans.size();
			}
		}
		return reslut;
	}
}
