/*
 * Hosts a month picker and a vertical pager of trend-chart pages. fillData builds the month picker
 * as a child fragment. Its previous and next callbacks move the activity's month and return the
 * label to show. The pager gets one page per data-set title of the current TrendChart, plus a
 * leading "全部" page. setTrendChart stores the chart and rebuilds the title list that TrendAdapter
 * reads. When the fragment is visible, it also rebuilds or refreshes the pager at once. Otherwise
 * the adapter is built in the next fillData.
 */
package com.talbeza.healson.archive.rebuild;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.view.VerticalViewPager;
import com.talbeza.health.R;

public class VerticalTrendFrg extends BaseFrg {
    private TrendChart trendChart;
    private VerticalViewPager pager;
    private ArchiveBaseActivity activity;
    private TrendAdapter adapter;
    private String[] titles;
    private Drawable[] drawables;
    private float density;
    private ArchiveTimeFrg archiveTimeFrg;

    public VerticalTrendFrg(ArchiveBaseActivity activity, Drawable[] drawables, float density) {
        this.activity = activity;
        this.drawables = drawables;
        this.density = density;
    }

    @Override
    public void initView(View view) {
        pager = (VerticalViewPager) view.findViewById(R.id.pager);
    }

    @Override
    public void fillData() {
        archiveTimeFrg = new ArchiveTimeFrg(activity.getDataYearAndMonth(),
                activity.isSameMoth());
        // The activity holds the month state. The picker only shows the string each callback
        // returns.
        archiveTimeFrg.setOnMonthClickListener(new OnMonthClickListener() {
            @Override
            public String onPreMonth() {
                return activity.preMonth();
            }

            @Override
            public String onNexMonth() {
                String month = activity.nextMonth();
                //如果和当前一致,则此时不能右滑
                if(activity.isSameMoth()){
                    archiveTimeFrg.setEnableNextMonth(false);
                }
                return month;
            }
        });

        // Puts the picker into fl_content_time, replacing whatever that container held.
        if (!archiveTimeFrg.isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fl_content_time, archiveTimeFrg);
            ft.commit();
        }
        // The chart is non-null only after setTrendChart, which also fills titles. So the count
        // here, data-set titles plus one, equals titles.length.
        if (trendChart != null) {
            adapter = new TrendAdapter(getChildFragmentManager(), trendChart.getChartBean().getDataSetTitles().length + 1);
            pager.setAdapter(adapter);
        }
    }

    public void setTrendChart(TrendChart trendChart) {
        this.trendChart = trendChart;
        String[] originTitles = trendChart.getChartBean().getDataSetTitles();
        // Index 0 is reserved for the combined page, and the chart's own titles shift up by one.
        // For example, two titles {A, B} become {"全部", A, B}.
        titles = new String[originTitles.length + 1];
        titles[0] = "全部";
        System.arraycopy(originTitles, 0, titles, 1, originTitles.length);
        // When not visible, only the fields change, and no pager call is made.
        if (isVisible()) {
            if (adapter == null) {
                adapter = new TrendAdapter(getChildFragmentManager(), trendChart.getChartBean().getDataSetTitles().length + 1);
                pager.setAdapter(adapter);
            } else {
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
                // new chart and titles. The page count follows the new titles.
                adapter.count = titles.length;
                adapter.notifyDataSetChanged();
                pager.setCurrentItem(0);
            }
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_glucose_trend;
    }

    /**
     * Each page is a new ContentTwoFrg built from the fields as they are at that moment. So after
     * setTrendChart, recreated pages show the new chart and titles.
     */
    private class TrendAdapter extends FragmentStatePagerAdapter {
        /**
         * Kept apart from titles so setTrendChart can update it. It must not exceed titles.length,
         * because getItem indexes titles by position.
         */
        private int count;

        public TrendAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the "全部" title. Position n gets the chart's data-set title n-1.
            String title = titles[position];
            return new ContentTwoFrg(trendChart, title, drawables, density, position);
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * With no saved state, the pager has no page state to restore, and pages are built fresh.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
