/*
 * Sleep-quality tab that fetches history for a 7, 14 or 30 day period. It builds a BarChartCreater
 * through SmwsQualityArchiveDataFactory and draws it into fl_content. Period buttons are resized,
 * and each change sends a new request through one reused loader. Visibility flags live in
 * showDatas, one per data set title. They are reset to all visible with every new chart and passed
 * to the chart only while it renders. This file has no title list, so nothing here changes a flag
 * from 1.
 */
package com.talbeza.healson.smws;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talbeza.healson.archive.rebuild.adapter.BarChartCreater;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.smws.bean.SmwsPeriodSleepQuiltyDto;
import com.talbeza.health.R;

import java.util.List;

import org.achartengine.GraphicalView;

import timber.log.Timber;

public class SmwsArchiveSleepQualityFrg extends BaseFrg {

    private FrameLayout contentLayout;
    private BarChartCreater trendChart;
    /**
     * Both start empty and are resized from the chart's data set titles when a chart arrives.
     */
    private String[] titles = new String[0];
    private int[] showDatas = new int[0];
    private int[] colors = new int[]{
            Color.parseColor("#0396fa"),
            Color.parseColor("#b3d465"),
            Color.parseColor("#7ecefd"),
            Color.parseColor("#ff8872"),
            Color.rgb(126, 138, 162),
            Color.rgb(245, 154, 71),
            Color.rgb(178, 145, 214)};
    private Drawable[] drawables;
    /**
     * Converts dp to pixels; at density 2.0 the 18 dp button icons become 36 px.
     */
    private float density;
    private RadioGroup periodGroup;// 周期
    /**
     * Days of history requested, sent as the period query parameter.
     */
    private int period;// 周期
    private Loader<SmwsPeriodSleepQuiltyDto> loader;

    @Override
    public void initView(View rootView) {
        contentLayout = rootView.findViewById(R.id.fl_content);
        periodGroup = rootView.findViewById(R.id.rg_period);
    }

    @Override
    public void fillData() {
        Timber.e("Test", "SleepQualityFrg fillData");

        density = getResources().getDisplayMetrics().density;

        drawables = new Drawable[]{
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_blue),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_green),
                getResources().getDrawable(R.drawable.cb_archive_trend_chart_light_blue)};
        int periodChildCount = periodGroup.getChildCount();
        // Only RadioButton children are resized, and each must have a left compound drawable,
        // because setRadioCompound reads index 0.
        for (int i = 0; i < periodGroup.getChildCount(); i++) {
            View view = periodGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                setRadioCompound((int) (18 * density), (RadioButton) view);
            }
        }
        // Reset to 7 on every fillData, so the load at the end of this method asks for 7 days.
        period = 7;
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id keeps the current period but still reloads.
                if (checkedId == R.id.rb_period_7) {
                    // 7天
                    period = 7;
                } else if (checkedId == R.id.rb_period_14) {
                    // 14天
                    period = 14;
                } else if (checkedId == R.id.rb_period_30) {
                    // 30天
                    period = 30;
                }
                // 重新拉取数据
                loadData();
            }
        });
        // A chart set before the view was filled is drawn here, with its flags rebuilt to all
        // visible.
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            // The flags are passed here and again inside showTrendView, which clears them after
            // drawing.
            trendChart.setShowDatas(showDatas);


            showTrendView();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        loadData();
    }

    /**
     * Needs a non-null chart and a filled view, because it reads contentLayout and getActivity().
     * The old view is removed, so one chart view remains.
     */
    private void showTrendView() {

        trendChart.setShowDatas(showDatas);
        GraphicalView mView = trendChart.showChart(getActivity().getApplicationContext());

        mView.invalidate();
        contentLayout.removeAllViews();
        contentLayout.addView(mView);
        trendChart.setShowDatas(null);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_smws_sleep_quality;
    }

    /**
     * Replaces the chart and resets every flag to 1. It redraws only while isVisible() is true.
     * Otherwise the chart is just stored, and the code here draws it again only from fillData or
     * from a later call made while visible.
     */
    public void setTrendChart(BarChartCreater trendChart) {
        this.trendChart = trendChart;
        if (trendChart != null) {
            titles = trendChart.getChartBean().getDataSetTitles();
            showDatas = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                showDatas[i] = 1;
            }
            if (isVisible()) {
                showTrendView();
            }
        }
    }

    /**
     * Builds the loader once and reuses it for every period. Each call sends a fresh request with
     * caching off and login checking on, and shows the loading indicator that the callbacks
     * dismiss.
     */
    private void loadData() {
        if (loader == null) {
            loader = new Loader<SmwsPeriodSleepQuiltyDto>(getBaseActivity()) {
                @Override
                public void onSuccess(List<SmwsPeriodSleepQuiltyDto> data) {
                    super.onSuccess(data);
                    // Returns early when the loader field is null, so late results leave the
                    // fragment untouched.
                    if (null == SmwsArchiveSleepQualityFrg.this.loader) {
                        return;
                    }
                    SmwsArchiveSleepQualityFrg.this.dismissLoading();
                    SmwsQualityArchiveDataFactory smwsArchiveDataFactory = new SmwsQualityArchiveDataFactory(data);
                    // The factory converts the response list into a bar chart, which then replaces
                    // the current one and its flags.
                    SmwsArchiveSleepQualityFrg.this.setTrendChart(smwsArchiveDataFactory.getBarChartCreater());
                }

                @Override
                public void onError(String tip) {
                    super.onError(tip);
                    if (null == SmwsArchiveSleepQualityFrg.this.loader) {
                        return;
                    }
                    SmwsArchiveSleepQualityFrg.this.dismissLoading();
                    SmwsArchiveSleepQualityFrg.this.showToast(tip);
                }
            };
        }
        // For example, period 30 gives the sleep-quality history URL followed by ?period=30.
        String url = Url.getSmwsHistorySleepQualityUrl() + "?period=" + period;
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        loader.loadAssessByAsync(url, getBaseActivity(), loadConfig);
    }

    /**
     * Sizes only the left drawable to a size by size square and passes the other three back
     * unchanged.
     */
    private void setRadioCompound(int size, RadioButton rb) {
        Drawable[] drawables = rb.getCompoundDrawables();
        drawables[0].setBounds(0, 0, size, size);
        rb.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
