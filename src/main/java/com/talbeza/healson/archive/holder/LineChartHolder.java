/*
 * Draws one line series from an ArchiveShowBean inside a full-size frame. refresh reads the
 * titles, values, y-axis bounds and x labels from the bean and passes them to showChart. showChart
 * builds the dataset and the renderer and stores a new chart view in chartView, and refresh then
 * swaps that view into the frame. The renderer also reads the margins and the y-label count
 * straight from getData(), so data must be set before refresh runs. Subclasses can reach both the
 * frame and the current chart view through protected fields.
 */
package com.talbeza.healson.archive.holder;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talbeza.healson.archive.ArchiveShowBean;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChartHolder extends BaseHolder<ArchiveShowBean> {
    /**
     * Created once in init and kept across refreshes; chartView is replaced with a new view on
     * every refresh.
     */
    protected FrameLayout layout;
    protected GraphicalView chartView;

    @Override
    protected View init() {
        layout = new FrameLayout(CtxUtils.getCtx());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void refresh() {
        ArchiveShowBean bean = getData();
        // Must run before the next two lines, because this call is what assigns the chartView they
        // add to the frame.
        showChart(bean.getDatasetTitle(), bean.getDatas(), bean.getyTitle(), bean.getYmax(), bean.getYmin(), bean.getxTitle(), bean.getTitle(), bean.getxPoints(), bean.isShowValue());
        // Clears the old chart and any views a subclass added on top, so nothing from an earlier
        // refresh is left behind.
        layout.removeAllViews();
        layout.addView(chartView);
        chartView.invalidate();//刷新图表
    }

    /**
     * Builds a new dataset, renderer and chart view on each call instead of updating the existing
     * ones.
     */
    private void showChart(String title, double[] value, String yTitle, double max, double min, String xTitle, String chartTitle, String[] xLable, boolean showValue) {
        XYMultipleSeriesDataset multiSeries = getDataSet(value, title);//处理需要被展示的数据
        XYMultipleSeriesRenderer renderer = getRefender(yTitle, max, min, xTitle, chartTitle, xLable, value, showValue);
        chartView = ChartFactory.getLineChartView(CtxUtils.getCtx(), multiSeries, renderer);
        chartView.invalidate();//刷新图表

    }

    /**
     * 设置线性图展示效果
     */
    private XYMultipleSeriesRenderer getRefender(String yTitle,
                                                 double max, double min,
                                                 String xTitle,
                                                 String chartTitle,
                                                 String[] xLable,
                                                 double[] value,
                                                 boolean showValue) {
        // This holds the density scale factor. Every size below is a dp value
        // multiplied by it.
        float density = CtxUtils.getDensity();
        XYMultipleSeriesRenderer xyMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
        xyMultipleSeriesRenderer.setApplyBackgroundColor(true);//设置视图的背景是否为设置模式
        xyMultipleSeriesRenderer.setBackgroundColor(Color.argb(255, 255, 255, 255));//视图除图表区域外的背景颜色
        xyMultipleSeriesRenderer.setAxisTitleTextSize(density * 14);
        xyMultipleSeriesRenderer.setChartTitleTextSize(density * 16);
        xyMultipleSeriesRenderer.setLabelsTextSize(density * 15);//坐标轴X和Y标签上个数字的大小
        xyMultipleSeriesRenderer.setLegendTextSize(density * 14);
        // Holds four margin values in dp, in the order setMargins expects, each scaled by density;
        // {20,40,10,10} at density 2.0 becomes {40,80,20,20} px.
        int[] leftMargin = getData().getLeftMargin();
        xyMultipleSeriesRenderer.setMargins(new int[]{(int) (leftMargin[0] * density), (int) (leftMargin[1] * density), (int) (leftMargin[2] * density), (int) (leftMargin[3] * density)});
        //调整y轴可以调整 margins 的top值，要调整 x 轴就是调整margin 的 right 值

        xyMultipleSeriesRenderer.setXLabelsColor(Color.argb(255, 0, 153, 204));//X轴坐标系标签颜色的设置


        // With values hidden, the y labels are drawn fully transparent (alpha 0), so they still
        // take up layout space but cannot be seen.
        if (!showValue) {
            xyMultipleSeriesRenderer.setYLabelsColor(0, Color.argb(0, 0, 0, 0));//y轴坐标系标签颜色的设置，此处透明不展示标签内容
        } else {
            xyMultipleSeriesRenderer.setYLabelsColor(0, Color.argb(255, 190, 190, 190));//y轴坐标系标签颜色的设置

        }

        // The y range is fixed by the bean rather than fitted to the data.
        xyMultipleSeriesRenderer.setYAxisMin(min);
        xyMultipleSeriesRenderer.setYAxisMax(max);

        // The x window runs from -0.5 to 7.5, which shows slots 0 to 7 with half a slot of padding
        // at each end. Any points past index 7 are reached by horizontal panning, which
        // setPanEnabled allows on x only.
        xyMultipleSeriesRenderer.setXAxisMin(-0.5);
        xyMultipleSeriesRenderer.setXAxisMax(7.5);
        //调节图表X轴的开始范围  和结束范围  ,开始分范围设置的越小图表越近原点，结束范围间距差值越大 表越宽
        xyMultipleSeriesRenderer.setLegendHeight((int) (20 * density));//图例区高度的设置
        xyMultipleSeriesRenderer.setLabelsColor(Color.argb(255, 48, 121, 178));//坐标系label颜色
        xyMultipleSeriesRenderer.setZoomButtonsVisible(false);//放大按钮设置
        xyMultipleSeriesRenderer.setZoomEnabled(false);//放大功能设置
        xyMultipleSeriesRenderer.setZoomInLimitX(7);//放大限制

        xyMultipleSeriesRenderer.setPointSize(3 * density);//点大小

        xyMultipleSeriesRenderer.setXTitle(xTitle);//X轴title
        xyMultipleSeriesRenderer.setYTitle(yTitle);//y轴title
        xyMultipleSeriesRenderer.setMarginsColor(Color.WHITE);//图表外边距颜色
        xyMultipleSeriesRenderer.setClickEnabled(false);//设置是否可以点击事件
        xyMultipleSeriesRenderer.setChartTitle(chartTitle);//设置图表标题
        xyMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);//坐标轴label对其的位置--------------------
        xyMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);//
        xyMultipleSeriesRenderer.setPanEnabled(true, false);//滑动事件设置
        // Zero numeric x labels means only the text labels added below are drawn.
        xyMultipleSeriesRenderer.setXLabels(0);//x轴label个数的设置（个数包括最顶部和最底部，即 label-2=实际几个元素的个数），设置为0 ，使刻度范围不固定---------
        // Label i sits at x = i, the same x that getDataSet gives to value i.
        for (int i = 0; i < xLable.length; i++) {//x轴自定义标签
            xyMultipleSeriesRenderer.addXTextLabel(i, xLable[i]);
        }

        xyMultipleSeriesRenderer.setYLabels(getData().getyLables());//Y轴label个数的设置（个数包括最顶部和最底部，即 label-2=实际几个元素的个数）---------

        xyMultipleSeriesRenderer.setShowGrid(true);//是否展示网格
        xyMultipleSeriesRenderer.setShowLegend(true);//是否展示图例

        // The one series renderer pairs by position with the one series in the dataset.
        XYSeriesRenderer xyrenderer = new XYSeriesRenderer();
        xyrenderer.setPointStyle(PointStyle.CIRCLE);//展示的图是一一个个点
        xyrenderer.setPointStrokeWidth(3 * density);//点的粗的
        xyrenderer.setColor(Color.argb(255, 48, 121, 178));//点和线段的颜色设置
        xyrenderer.setLineWidth(1 * density);//线段的粗细
        xyrenderer.setChartValuesTextSize(density * 16);//点上面数字的字体大小
        xyrenderer.setDisplayChartValues(showValue);//显示点上面的数字
        xyrenderer.setChartValuesSpacing(10 * density);//点和数字的距离设置
        // A distance of 1 puts a value label on every point.
        xyrenderer.setDisplayChartValuesDistance(1);//点上面数字的显示设置 1个点展示一次
        xyrenderer.setShowLegendItem(true);//展示图例


        xyMultipleSeriesRenderer.addSeriesRenderer(xyrenderer);

        return xyMultipleSeriesRenderer;
    }

    /**
     * 设置需要的展示的的数据
     */
    private XYMultipleSeriesDataset getDataSet(double[] datalist, String title) {
        // Adds only strictly positive values, each at x = its index, so zero or negative entries
        // leave gaps that the line spans. For example, {5,0,7} gives the points (0,5) and (2,7),
        // joined by a single segment.
        XYMultipleSeriesDataset multiseries = new XYMultipleSeriesDataset();
        XYSeries series = new XYSeries(title);
        series.clear();
        for (int i = 0; i < datalist.length; i++) {
            if (datalist[i] > 0) {
                series.add(i, datalist[i]);
            }
        }
        //添加系列到数据集里去
        multiseries.addSeries(series);
        return multiseries;

    }

}
