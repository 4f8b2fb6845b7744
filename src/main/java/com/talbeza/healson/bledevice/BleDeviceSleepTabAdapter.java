/*
 * Supplies a one-row block for a vlayout DelegateAdapter: a day/week/month tab strip above a
 * non-scrolling pager of sleep fragments. onBindViewHolder fills the adapter-level fragment list
 * lazily. It then hands that list to a new FragmentPagerAdapter on the host activity's fragment
 * manager and links the tab strip to the pager. The fragment list and titles live in the adapter,
 * not the holder, so a rebind reuses the same fragment instances.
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

public class BleDeviceSleepTabAdapter extends DelegateAdapter.Adapter<BleDeviceSleepTabAdapter.ViewHolder> {

    private BleDeviceSleepActivity context;
    private LayoutHelper layoutHelper;
    /**
     * Titles for day, week and month; the array length of 3 bounds the fill loop, and the pager
     * takes its titles from here.
     */
    private String[] tabs = {"日", "周", "月"};
    /**
     * Created once per adapter and kept across binds, so its size records how many pages are
     * already built.
     */
    private List<SleepDayFragment> stepDayFragmentList = new ArrayList<>();

    public BleDeviceSleepTabAdapter(BleDeviceSleepActivity context) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public BleDeviceSleepTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BleDeviceSleepTabAdapter.ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_bottom_tab_bledevice, parent,false)));
    }

    @Override
    public void onBindViewHolder(BleDeviceSleepTabAdapter.ViewHolder holder, int position) {
        // Starting at the list's current size makes the loop fill only missing entries: the first
        // bind runs i = 0, 1, 2 and adds three fragments, while a later bind with size 3 skips the
        // loop entirely. Each branch creates a SleepDayFragment with that tab's title.
        for ( int i = stepDayFragmentList.size(); i < tabs.length; i++) {
            holder.tableLayout.addTab(holder.tableLayout.newTab().setText(tabs[i]));
            if (i == 0) {
                stepDayFragmentList.add(SleepDayFragment.newInstance(tabs[i]));
            } else if (i == 1) {
                stepDayFragmentList.add(SleepDayFragment.newInstance(tabs[i]));
            } else {
                stepDayFragmentList.add(SleepDayFragment.newInstance(tabs[i]));
            }
        }
        // Behavior flag 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
        // the visible page reaches the resumed state. getItem and getCount read the shared list
        // directly.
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
        // setupWithViewPager rebuilds the tab strip from getPageTitle. Passing false turns off
        // auto-refresh, so the tabs are filled only at this call.
        holder.tableLayout.setupWithViewPager(holder.viewPager, false);
    }

    @Override
    public int getItemCount() {
        // The block is always exactly one row, at position 0.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 5; BleDeviceStepTabAdapter also returns 5 and inflates the same row layout.
        return 5;
    }

    /**
     * The fields are package-private so the matching _ViewBinding class can assign them when
     * ButterKnife.bind runs in the constructor.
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
