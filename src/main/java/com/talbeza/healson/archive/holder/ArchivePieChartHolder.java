/*
 * Shows a six-category pie chart built from an array of six doubles, or a fixed placeholder image
 * when every value is zero. refresh clears the frame that init created, converts the raw values to
 * fractions of their total, and pairs a six-slice CategorySeries with a renderer holding six
 * colours in the same order. The chart library formats those fractions as percentages. The same
 * frame is reused on every refresh, so each call replaces what the previous one drew.
 */
package com.talbeza.healson.archive.holder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.health.R;

import java.text.NumberFormat;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class ArchivePieChartHolder extends BaseHolder<double[]> {
    private FrameLayout frameLayout;


    @Override
    protected View init() {
        // Pads the frame by 10dp on each side; at density 2.0 that is 20px.
        frameLayout = new FrameLayout(CtxUtils.getCtx());
        int padding = (int) (CtxUtils.getDensity() * 10);
        frameLayout.setPadding(padding, padding, padding, padding);
        return frameLayout;
    }

    @Override
    public void refresh() {
        // Clears the previous chart or image first; otherwise each refresh would stack a new view
        // on top of the old one.
        frameLayout.removeAllViews();
        double[] stringDoubleData = getData();
        // Stays true for an empty array too; the loop stops at the first non-zero value.
        boolean isAllZero = true;
        for (double stringDoubleDatum : stringDoubleData) {
            if (stringDoubleDatum != 0) {
                isAllZero = false;
                break;
            }
        }
        // The all-zero case has to be caught here, because getPercentage would divide by a total
        // of zero and every slice would become NaN (0/0).
        if (isAllZero) {
            ImageView imageView = new ImageView(CtxUtils.getCtx());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (CtxUtils.getDensity() * 200), (int) (CtxUtils.getDensity() * 200), Gravity.CENTER);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.archive_no_info);
            frameLayout.addView(imageView);
        } else {
            // Values become fractions of their total before charting, e.g. {2,1,1,0,0,0} sums to 4
            // and gives {0.5,0.25,0.25,0,0,0}. buildCategoryDataset reads indices 0 to 5, so the
            // array needs at least six entries.
            CategorySeries numberSeries = buildCategoryDataset("血压占比分析", getPercentage(stringDoubleData));
            // Renderers are added in array order, and the chart pairs them with the series entries
            // by position, so slice i gets colour i.
            DefaultRenderer multipleSeriesRenderer = buildCategoryRenderer(new int[]{
                    Color.rgb(130, 178, 250),
                    Color.rgb(163, 202, 94),
                    Color.rgb(254, 191, 78),
                    Color.rgb(254, 153, 78),
                    Color.rgb(255, 100, 96),
                    Color.rgb(166, 113, 112)});
            GraphicalView pieChartView = ChartFactory.getPieChartView(CtxUtils.getCtx(), numberSeries, multipleSeriesRenderer);
            frameLayout.addView(pieChartView);
        }
    }

    protected CategorySeries buildCategoryDataset(String title, double[] values) {
        CategorySeries series = new CategorySeries(title);
        series.add("理想", values[0]);
        series.add("正常", values[1]);
        series.add("偏高", values[2]);
        series.add("轻度", values[3]);
        series.add("中度", values[4]);
        series.add("严重", values[5]);
        return series;
    }

    protected DefaultRenderer buildCategoryRenderer(int[] mColors) {
        float density = CtxUtils.getDensity();
        DefaultRenderer mRenderer = new DefaultRenderer();
        mRenderer.setLegendTextSize(15 * density);
        mRenderer.setZoomEnabled(false);
        float titleSize = 20 * density;
        mRenderer.setChartTitleTextSize(titleSize);
        mRenderer.setChartTitle("血压占比分析");
        mRenderer.setLabelsTextSize(12 * density);
        mRenderer.setLabelsColor(Color.DKGRAY);
        mRenderer.setPanEnabled(false);
        mRenderer.setDisplayValues(true);
        mRenderer.setShowLegend(true);
        mRenderer.setClickEnabled(true);
        // Uses the title's pixel size as the margin on all four sides, e.g. 40px at density 2.0.
        int margin = (int) titleSize;
        mRenderer.setMargins(new int[]{margin, margin, margin, margin});
        // Because the slices hold fractions, a percent formatter shows 0.25 as 25%, and with one
        // fraction digit 1/3 shows as 33.3%.
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(1);
        for (int mColor : mColors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setChartValuesFormat(numberFormat);
            r.setColor(mColor);
            mRenderer.addSeriesRenderer(r);
        }
        return mRenderer;
    }

    /**
     * Works in two passes: first sums every value, then divides each value by that sum. The caller
     * has already ruled out a zero total.
     */
    private double[] getPercentage(double[] data) {
        double[] result = new double[data.length];
        double totalData = 0;
        for (int i = 0; i < data.length; i++) {
            totalData += data[i];
        }

        for (int i = 0; i < data.length; i++) {
            result[i] = data[i] / totalData;
        }
        return result;
    }
}
