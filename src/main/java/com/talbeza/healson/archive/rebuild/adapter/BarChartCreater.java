/*
 * Builds an achartengine bar-chart view from a TrendChartBean. addXYSeries turns each data row
 * into a series, dropping values not above the bean's minimum. getRefender builds the matching
 * renderer: sizes scaled by screen density, fixed colors, an optional second y scale and one
 * series renderer per data set. showChart passes both to ChartFactory. An optional showDatas mask
 * leaves chosen series empty while keeping their slot.
 */
package com.talbeza.healson.archive.rebuild.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.talbeza.healson.counter.holder.CtxUtils;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.ExtraRender;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChartCreater {

    private TrendChartBean chartBean;
    /**
     * One flag per data-set title. 0 leaves that series empty and any other value fills it. Null
     * fills every series.
     */
    private int[] showDatas;

    public BarChartCreater() {
    }


    public BarChartCreater(TrendChartBean chartBean) {
        this.chartBean = chartBean;
    }

    public GraphicalView showChart(Context context) {
        return showChart(context, chartBean);
    }

    public GraphicalView showChart(Context context, TrendChartBean bean) {
        return ChartFactory.getBarChartView(context, addXYSeries(bean), getRefender(bean), BarChart.Type.DEFAULT);
    }

    /**
     * Sizes given in density-independent units are multiplied by CtxUtils density. For example,
     * the 14 axis-title size becomes 28 px at density 2.
     */
    private XYMultipleSeriesRenderer getRefender(TrendChartBean bean) {
        float density = CtxUtils.getDensity();
        // Two scales are allocated only when the bean asks for a right-hand y axis. Scale 1 is set
        // up further down.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(bean.isYRight() ? 2 : 1);
        renderer.setApplyBackgroundColor(true);

        renderer.setBackgroundColor(Color.argb(255, 248, 252, 254));
        float titleSize = 14 * density;
        float chartTitleSize = 16 * density;

        renderer.setAxisTitleTextSize(titleSize);
        renderer.setChartTitleTextSize(chartTitleSize);

        // A positive bean label size overrides the default of 15.
        if (bean.getLabelsTextSize() > 0) {
            renderer.setLabelsTextSize(bean.getLabelsTextSize() * density);
        } else {
            renderer.setLabelsTextSize(15 * density);
        }

        renderer.setLegendTextSize(titleSize);

        // margins must hold at least four entries, passed in setMargins order. Each is scaled and
        // truncated, so 10 at density 1.5 becomes 15.
        int[] margins = bean.getMargins();
        //chart图形背景距边缘四周距离
        renderer.setMargins(new int[]{(int) (margins[0] * density), (int) (margins[1] * density),
                (int) (margins[2] * density), (int) (margins[3] * density)});
        renderer.setXLabelsColor(Color.argb(255, 0x00, 0x99, 0xCC));//x坐标文字颜色
        renderer.setYLabelsColor(0, Color.rgb(0x8E, 0x8E, 0x8E));
        if (bean.isYRight()) {
            renderer.setYLabelsColor(1, Color.rgb(0x8E, 0x8E, 0x8E));
        }
        // yRange[0] is the minimum and yRange[1] the maximum of scale 0.
        renderer.setYAxisMin(bean.getyRange()[0]);//set the y Axis min value
        renderer.setYAxisMax(bean.getyRange()[1]);//set the y Axis max value

        // The range -0.5 to 7.5 fits bars at x = 0 through 7, with half a slot of room at each
        // side.
        renderer.setXAxisMin(-0.5);//set the X Axis min value
        renderer.setXAxisMax(7.5);//set the X Axis max value

        renderer.setLabelsColor(Color.argb(255, 0x30, 0x79, 0xB2));//label color

        renderer.setAxesColor(Color.rgb(0xAE, 0xD0, 0xEC));

        renderer.setLineStrokeWidth(2 * density);

        renderer.setZoomButtonsVisible(false);

        renderer.setZoomEnabled(false);

        renderer.setZoomInLimitX(7);//x zoom-in max numbers

        renderer.setPointSize(3 * density);

        renderer.setXTitle(bean.getxTtitle());

        renderer.setYTitle(bean.getyTitle());

        renderer.setMarginsColor(Color.WHITE);

        renderer.setClickEnabled(false);

        renderer.setXLabelsAlign(Paint.Align.CENTER);

        renderer.setYLabelsAlign(Paint.Align.RIGHT);

        renderer.setPanEnabled(true, false);//只支持左右滑动

        // Turning off generated x labels leaves only the text labels below. Text label i sits at x
        // = i.
        renderer.setXLabels(0);//设置默认x轴由下面for 实现

        for (int i = 0; i < bean.getxValues().length; i++) {
            renderer.addXTextLabel(i, bean.getxValues()[i]);

        }
        renderer.setYLabels(bean.getyLables());

        renderer.setLegendHeight(0);//设置此处可以不显示标题

        renderer.setShowLabels(true);

        renderer.setShowGrid(true);

        renderer.setShowLegend(false);

        renderer.setFitLegend(false);

        renderer.setIsShowGrid(new boolean[]{true, false});

        // A non-positive bean width keeps automatic widths with spacing 1. Otherwise each bar has
        // a fixed, density-scaled width.
        if (bean.getBarWid() <= 0) {
            renderer.setBarSpacing(1);
        } else {
            renderer.setBarWidth(bean.getBarWid() * density);
        }

        // Created when absent so the bar colors below have somewhere to go.
        if (renderer.getExtraRender() == null) {
            renderer.setExtraRender(new ExtraRender());
        }

        renderer.getExtraRender().setBarColors(bean.getBarColors());

        // The second scale draws its axis on the right with left-aligned labels. Its range comes
        // from yRightRange[0] and [1].
        if (bean.isYRight()) {
            renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
            renderer.setYLabelsAlign(Paint.Align.LEFT, 1);
            renderer.setYAxisMin(bean.getyRightRange()[0], 1);
            renderer.setYAxisMax(bean.getyRightRange()[1], 1);
        }

        PointStyle[] styles = {PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE};
        int[] colors = {
                Color.parseColor("#0396fa"),
                Color.parseColor("#b3d465"),
                Color.parseColor("#7ecefd"),
                Color.parseColor("#ff8872"),
                Color.rgb(0x7E, 0x8A, 0xA2),
                Color.rgb(0xF5, 0x9A, 0x47),
                Color.rgb(0xB2, 0x91, 0xd6)
        };

        // Series renderers are added in data-set order, so renderer i styles dataset series i.
        // Styles and colors cycle, so an eighth series (i = 7) reuses colors[0].
        for (int i = 0; i < bean.getDataSets().length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();

            r.setPointStyle(styles[i % styles.length]);
            //调整点显示的大小
            r.setPointStrokeWidth(3 * density);

            r.setColor(colors[i % colors.length]);

            r.setLineWidth(1 * density);

            r.setChartValuesTextSize(chartTitleSize);

            r.setDisplayChartValues(bean.isShowValue());//軸上顯示值

            r.setChartValuesSpacing(10 * density);

            r.setDisplayChartValuesDistance(1);

            r.setShowLegendItem(false);

            renderer.addSeriesRenderer(r);
        }

        return renderer;
    }

    public XYMultipleSeriesDataset addXYSeries(TrendChartBean bean) {
        XYMultipleSeriesDataset barDataset = new XYMultipleSeriesDataset();
        String[] titles = bean.getDataSetTitles();
        // titles, dataSets and scales are all read by the same index i. The last two need at least
        // as many entries as titles.
        double[][] valuses = bean.getDataSets();
        int[] scales = bean.getScale();
        double minValue = bean.getMinValue();

        for (int i = 0; i < titles.length; i++) {
            // scales[i] chooses which y scale, 0 or 1, the series is plotted against.
            XYSeries series = new XYSeries(titles[i], scales[i]);

            //设置显示序列
            if (showDatas == null) {
                int k = 0;
                for (double value : valuses[i]) {
                    // Only values above minValue become points, and k counts only the kept ones.
                    // For example, {5, 0, 7} with minValue 0 gives points (0,5) and (1,7).
                    if (value > minValue) {
                        series.add(k, value);
                        k++;
                    }
                }
                barDataset.addSeries(series);
            } else {
                // A hidden series is still added, empty, so the series after it keep their index
                // and match their renderers.
                if (showDatas[i] == 0) {//不显示
                    barDataset.addSeries(series);
                    continue;
                }
                int k = 0;
                for (double value : valuses[i]) {
                    if (value > minValue) {
                        series.add(k, value);
                        k++;
                    }
                }
                barDataset.addSeries(series);
            }
        }
        return barDataset;
    }

    /**
     * 0-不显示   1-显示
     *
     * @return
     */
    public int[] getShowDatas() {
        return showDatas;
    }

    public void setShowDatas(int[] showDatas) {
        this.showDatas = showDatas;
    }

    public TrendChartBean getChartBean() {
        return chartBean;
    }

    public void setChartBean(TrendChartBean chartBean) {
        this.chartBean = chartBean;
    }
}
