/*
 * Supplies a one-row vlayout block with a day/week/month tab strip over a non-scrolling pager of
 * step fragments. Each bind clears the adapter's fragment list and creates a day, a week and a
 * month fragment. It then gives the list to a new FragmentPagerAdapter on the host activity's
 * fragment manager and links the tabs to the pager. The list lives in the adapter and is read live
 * by the pager adapter, so its contents after the latest bind decide which pages are shown.
 */
package com.talbeza.healson.bledevice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.android.material.tabs.TabLayout;
import com.talbeza.healson.view.NoScrollViewPager;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceStepTabAdapter extends DelegateAdapter.Adapter<BleDeviceStepTabAdapter.ViewHolder> {

    private BleDeviceStepActivity context;
    private LayoutHelper layoutHelper;
    /**
     * Day, week and month titles; the array length of 3 sets both the loop count and the page
     * titles.
     */
    private String[] tabs = {"日", "周", "月"};
    private List<Fragment> stepDayFragmentList = new ArrayList<>();

    public BleDeviceStepTabAdapter(BleDeviceStepActivity context) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public BleDeviceStepTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BleDeviceStepTabAdapter.ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_bottom_tab_bledevice, parent,false)));
    }

    @Override
    public void onBindViewHolder(BleDeviceStepTabAdapter.ViewHolder holder, int position) {
        // Clearing first means every bind builds three fresh fragments. For example, a second bind
        // replaces the list rather than growing it to six.
        stepDayFragmentList.clear();
        // addTab runs on every bind, but setupWithViewPager below rebuilds the tabs from
        // getPageTitle anyway.
        for ( int i = 0; i < tabs.length; i++) {
            holder.tableLayout.addTab(holder.tableLayout.newTab().setText(tabs[i]));
            // Index 0 becomes the day fragment, 1 the week fragment, and 2 the month fragment,
            // each created with its title.
            if (i == 0) {
                stepDayFragmentList.add(StepDayFragment.newInstance(tabs[i]));
            } else if (i == 1) {
                stepDayFragmentList.add(StepWeekFragment.newInstance(tabs[i]));
            } else {
                stepDayFragmentList.add(StepMonthFragment.newInstance(tabs[i]));
            }
        }
        // Flag 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT. getItem and getCount read the shared
        // list, so their results follow its current size.
        holder.viewPager.setAdapter(new FragmentPagerAdapter(context.getSupportFragmentManager(),1) {
            @Override
            public Fragment getItem(int position) {
                return stepDayFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return stepDayFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        // With auto-refresh off (false), the tabs are filled from the pager adapter only at this
        // call.
        holder.tableLayout.setupWithViewPager(holder.viewPager, false);
    }

    @Override
    public int getItemCount() {
        // The block is always a single row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 5, the same as BleDeviceSleepTabAdapter, which inflates the same row layout.
        return 5;
    }

    /**
     * ButterKnife.bind in the constructor fills both fields through the _ViewBinding class, so
     * they are set before onBindViewHolder runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tableLayout)
        TabLayout tableLayout;
        @BindView(R.id.viewPager)
        NoScrollViewPager viewPager;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }


}
