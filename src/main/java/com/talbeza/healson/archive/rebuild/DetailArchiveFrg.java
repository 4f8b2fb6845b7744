/*
 * Page with the same month switcher above a list driven by a DetailArchiveAdapter, which is also
 * the item click listener. Month moves go to the ArchiveBaseActivity, and next is disabled once it
 * reports the current month. The adapter may arrive before or after the view exists. fillData
 * binds a stored adapter, and setDetailAdapter binds at once only while the fragment is visible.
 */
package com.talbeza.healson.archive.rebuild;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.archive.rebuild.adapter.DetailArchiveAdapter;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.health.R;

public class DetailArchiveFrg extends BaseFrg {

    private ListView listView;

    private ArchiveTimeFrg frg;

    private ArchiveBaseActivity activity;

    private DetailArchiveAdapter adapter;

    public DetailArchiveFrg(ArchiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_base_detail;
    }

    @Override
    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is enabled again on each resume; this relies on initView having set listView.
        listView.setEnabled(true);
    }

    @Override
    public void fillData() {
        frg = new ArchiveTimeFrg(activity.getDataYearAndMonth(), activity.isSameMoth());
        frg.setOnMonthClickListener(new OnMonthClickListener() {
            @Override
            public String onPreMonth() {
                return activity.preMonth();
            }

            @Override
            public String onNexMonth() {
                String nextMonth = activity.nextMonth();
                // Checked after the move, so next turns off as soon as the current month is
                // reached.
                if (activity.isSameMoth()) {
                    frg.setEnableNextMonth(false);
                }
                return nextMonth;
            }
        });
        if (!frg.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content_time, frg);
            transaction.commit();
        }

        // Binding here covers an adapter that was passed in before the view existed.
        if (adapter != null) {
            adapter.setActivity(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);
        }

    }

    /**
     * 描述： 给适配器赋值
     *
     * @param adapter
     */
    public void setDetailAdapter(DetailArchiveAdapter adapter) {
        this.adapter = adapter;
        // While not visible the adapter is only stored, and fillData binds it later.
        if (isVisible()) {
            this.adapter.setActivity(getActivity());
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(adapter);
        }
    }
}
