/*
 * Shows the step screen: a day/week/month tab strip over a non-scrolling pager of step fragments,
 * plus distance, calorie and time totals read from the launching intent. onCreate sets the layout
 * and scales it, then binds the views. It then creates a date picker. The chosen date is stored in
 * the static date field and announced by posting a sticky ChangeDate event on the default
 * EventBus. Last, it builds the three fragments and links tabs to pager. The static date is shared
 * state: it starts as today's yyyy-MM-dd string and is the value the picker reopens on.
 */
package com.talbeza.healson.bledevice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.view.NoScrollViewPager;
import com.talbeza.healson.view.Util;
import com.talbeza.healson.widget.BleDeviceStepDatePicker;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleDeviceStepActivity extends BaseActivity {
    @BindView(R.id.tableLayout)
    TabLayout tableLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.step_item_detail_distance)
    TextView stepItemDetailDistance;
    @BindView(R.id.step_item_detail_kcal)
    TextView stepItemDetailKcal;
    @BindView(R.id.step_item_detail_time)
    TextView stepItemDetailTime;

    private String[] tabs = {"日", "周", "月"};
    private List<Fragment> stepDayFragmentList = new ArrayList<>();
    private BleDeviceStepDatePicker ruleCustomDatePicker;
    /**
     * Static, so it is readable without a reference to this activity. It holds a yyyy-MM-dd string
     * and is reset to today in each onCreate.
     */
    static public String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_ble_device);
        // Any scaling failure is swallowed so the screen still opens, just unscaled.
        try {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception ignore) { }

        // Must follow setContentView, because the binding looks views up in the window's decor
        // view.
        ButterKnife.bind(this);

        setActivityTitle("步数");
        registerBackBtn();
        // The picker is given "1900-01-01" and today's date as its two date strings.
        ruleCustomDatePicker = new BleDeviceStepDatePicker(context, new BleDeviceStepDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int interval) {
                // The interval argument is ignored; only the chosen time string is kept. Posting
                // sticky means a subscriber that registers later still receives the most recent
                // ChangeDate.
                date = time;
                //通知fragment日期已变更
                EventBus.getDefault().postSticky(new ChangeDate());
            }
        }, "1900-01-01", getSys());
        // Assigned before any click can call show(date), so the picker first opens on today.
        date = getSys();
        setActivityRightText("日期", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleCustomDatePicker.show(date);
            }
        });
        // The index picks the fragment class: 0 gives a day fragment, 1 a week fragment, and 2 a
        // month fragment. Each gets its tab's title.
        for ( int i = 0; i < tabs.length; i++) {
            tableLayout.addTab(tableLayout.newTab().setText(tabs[i]));
            if (i == 0) {
                stepDayFragmentList.add(StepDayFragment.newInstance(tabs[i]));
            } else if (i == 1) {
                stepDayFragmentList.add(StepWeekFragment.newInstance(tabs[i]));
            } else {
                stepDayFragmentList.add(StepMonthFragment.newInstance(tabs[i]));
            }
        }
        // Flag 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),1) {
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
        tableLayout.setupWithViewPager(viewPager, false);

        // -1 is both the default for a missing extra and the marker for no value, so either case
        // shows "--". Otherwise distance goes through Util.distanceFormat. Calorie is shown by
        // plain concatenation, so 12.5 prints "12.5" and 12 prints "12.0".
        stepItemDetailDistance.setText(getIntent().getIntExtra("distance", -1) != -1 ? Util.distanceFormat(getIntent().getIntExtra("distance", -1)) : "--");
        stepItemDetailKcal.setText(getIntent().getDoubleExtra("calorie", -1) != -1 ? "" + getIntent().getDoubleExtra("calorie", -1) : "--");
        stepItemDetailTime.setText(getIntent().getIntExtra("time", -1) != -1 ? "" + Util.timeFormat( getIntent().getIntExtra("time", -1)) : "--");
    }
    /**
     * Formats the current moment as yyyy-MM-dd in the default time zone, building a new formatter
     * on each call.
     */
    private String getSys() {
        Date date1 = new Date();
        SimpleDateFormat myFmt2=new SimpleDateFormat("yyyy-MM-dd");
        return  myFmt2.format(date1);
    }

}
