/*
 * Page with a month switcher above a content view supplied from outside. fillData creates an
 * ArchiveTimeFrg whose listener forwards month moves to the ArchiveBaseActivity, which holds the
 * current month, and disables next once the activity reports the current month. The content view
 * can be given through setDataAdapter before or after the layout exists. It is kept in a field and
 * attached whenever the frame is available.
 */
package com.talbeza.healson.archive.rebuild;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.base.BaseFrg;
import com.tuya.sdk.log.R;

public class DataArchiveFrg extends BaseFrg {

    /**
     * 基本数据的内容视图
     */
    private View view;

    private ArchiveTimeFrg frg;

    private ArchiveBaseActivity activity;

    /**
     * 内容的frameLayout
     */
    private FrameLayout contentLayout;

    public DataArchiveFrg(ArchiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewLayoutId() {
        return com.talbeza.health.R.layout.frg_archive_base_data;
    }

    @Override
    public void initView(View view) {
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
    }

    @Override
    public void fillData() {

        // A fresh time fragment is made on each fillData, seeded from the activity's current month
        // state.
        frg = new ArchiveTimeFrg(activity.getDataYearAndMonth(), activity.isSameMoth());
        frg.setOnMonthClickListener(new OnMonthClickListener() {
            @Override
            public String onPreMonth() {
                return activity.preMonth();
            }

            @Override
            public String onNexMonth() {
                String nextMonth = activity.nextMonth();
                // Checked after the move, so next turns off as soon as the activity reaches the
                // current month.
                if (activity.isSameMoth()) {
                    frg.setEnableNextMonth(false);
                }
                return nextMonth;
            }
        });

        // The instance was just created, so this passes and the transaction replaces any time
        // fragment already in the slot.
        if (!frg.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(com.talbeza.health.R.id.fl_content_time, frg);
            transaction.commit();
        }

        // Until setDataAdapter supplies a view, the frame is left as it is.
        if (view != null) {
            // 展示数据
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                // 先从父控件上挪下
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            // Clearing the frame first leaves only the latest content view in it.
            contentLayout.removeAllViews();
            contentLayout.addView(view);
        }
    }

    /**
     * 描述：设置内容视图
     *
     * @param contentLayout
     */
    public void setDataAdapter(View contentLayout) {
        // Null is ignored and the previous content stays. Before initView has run, the view
        // is only kept and fillData adds it.
        if (contentLayout != null) {
            this.view = contentLayout;

            if (this.contentLayout != null) {
                this.contentLayout.removeAllViews();
                // Once the frame exists, the new view replaces the old content at once.
                this.contentLayout.addView(contentLayout);
            }
        }
    }
}
