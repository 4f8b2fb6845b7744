/*
 * Draws one trend line chart under a title, with an optional horizontal row of series toggles. The
 * constructor builds showDatas, one 0/1 flag per data-set title of the chart. showTrendView hands
 * these flags to the TrendChart for a single showChart call and puts the resulting GraphicalView
 * into the content frame. Tapping a toggle flips its flag, rebinds the row and redraws the chart.
 * The row is built only when showDataItem is 0.
 */
package com.talbeza.healson.archive.rebuild;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.archive.rebuild.adapter.TitleViewNewHolder;
import com.talbeza.healson.archive.rebuild.adapter.TitleViewNewHolder.OnTitleItemClickListener;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.widget.HotFixRecyclerView;
import com.tuya.sdk.log.R;

import org.achartengine.GraphicalView;

public class ContentTwoFrg extends BaseFrg implements OnTitleItemClickListener {

    private TrendChart trendChart;

    private String title;

    /**
     * Toggle icons, picked by position modulo the array length.
     */
    private Drawable[] drawables;

    /**
     * Icon size in pixels for 20 density units; for example, density 2.0 gives 40.
     */
    private int drawableSize;

    /**
     * One entry per data-set title: 1 draws that series and 0 hides it.
     */
    private int[] showDatas;

    /**
     * True only for showDataItem 0, the case where every series starts shown and the toggle row is
     * offered.
     */
    private boolean isShowMenu;

    /**
     * Series colours for the toggle row. They repeat after seven entries, so position 9 takes
     * index 2.
     */
    private int[] colors = new int[]{Color.parseColor("#0396fa")/* 深蓝色 */
            , Color.parseColor("#b3d465")/* 浅绿色 */
            , Color.parseColor("#7ecefd")/* 天蓝 */
            , Color.parseColor("#ff8872")/* 浅红 */
            , Color.rgb(126, 138, 162)/* 灰 */
            , Color.rgb(245, 154, 71), Color.rgb(178, 145, 214)/* 紫 */};

    /**
     * 内容展示
     */
    private FrameLayout contentLayout;

    private TextView titleText;

    private LinearLayout itemLayout;

    private TitleAdapter adapter;

    private HotFixRecyclerView frv;

    public ContentTwoFrg(TrendChart trendChart,
                         String title, Drawable[] drawables, float density, int showDataItem) {
        this.trendChart = trendChart;
        this.title = title;
        this.drawables = drawables;
        this.drawableSize = (int) (density * 20f);
        // showDataItem counts from 1. A value of 0 shows every series, and n shows only index n-1.
        // For example, three titles and showDataItem 2 give {0,1,0}. A value past the title count
        // leaves every flag at 0.
        this.isShowMenu = showDataItem == 0;

        String[] titles = trendChart.getChartBean().getDataSetTitles();
        showDatas = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            if (showDataItem == 0) {
                showDatas[i] = 1;
            } else {
                if (i == (showDataItem - 1)) {
                    showDatas[i] = 1;
                } else {
                    showDatas[i] = 0;
                }
            }

        }
    }

    @Override
    public int getViewLayoutId() {
        return com.talbeza.health.R.layout.frg_content;
    }

    @Override
    public void initView(View view) {
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        itemLayout = (LinearLayout) view.findViewById(com.talbeza.health.R.id.ll_item_menu);
        frv = (HotFixRecyclerView) view.findViewById(com.talbeza.health.R.id.frv);
    }

    @Override
    public void fillData() {
        // The adapter is created only on this branch, and toggle taps come from its holders.
        if (isShowMenu) {
            itemLayout.setVisibility(View.VISIBLE);

            // 内容展示
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            frv.setLayoutManager(manager);
            // 设置adapter
            adapter = new TitleAdapter();
            frv.setAdapter(adapter);
        } else {
            itemLayout.setVisibility(View.GONE);
        }

        titleText.setText(title);

        showTrendView();
    }

    /**
     * 展示折线图
     */
    private void showTrendView() {
        // The flags are lent to the shared TrendChart only for this draw and cleared right after.
        trendChart.setShowDatas(showDatas);
        GraphicalView mChart = trendChart.showChart(getActivity().getApplicationContext());
        mChart.invalidate();
        // Clearing first keeps one chart in the frame instead of stacking a new view on each
        // redraw.
        contentLayout.removeAllViews();
        contentLayout.addView(mChart);
        trendChart.setShowDatas(null);
    }

    @Override
    public void onTitleItemClickListener(int position) {
        if (showDatas != null) {
            // Flips the tapped series; for example, {1,1,1} with position 1 becomes {1,0,1}. The
            // row is rebound so its selection state matches before the chart redraws.
            showDatas[position] = showDatas[position] == 0 ? 1 : 0;
            adapter.notifyDataSetChanged();

            showTrendView();
        }
    }

    private class TitleAdapter extends
            RecyclerView.Adapter<TitleViewNewHolder> {

        @Override
        public int getItemCount() {
            // The item count follows the flags array, which was sized to the title count in the
            // constructor.
            return showDatas.length;
        }

        @Override
        public void onBindViewHolder(TitleViewNewHolder holder, int position) {
            int color = colors[position % colors.length];
            Drawable drawable = drawables[position % drawables.length];
            String title = trendChart.getChartBean().getDataSetTitles()[position];

            // A null flags array reads as every series selected.
            boolean isSelect = showDatas == null || showDatas[position] != 0;

            holder.setData(color, title, drawable, drawableSize, isSelect);
        }

        @Override
        public TitleViewNewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
            View inflate = LayoutInflater
                    .from(parent.getContext())
                    .inflate(com.talbeza.health.R.layout.item_chart_grid_title_smws, parent, false);
            TitleViewNewHolder holder = new TitleViewNewHolder(inflate);
            // Each holder reports taps back to this fragment, which owns the flags.
            holder.setOnTitleItemClickListener(ContentTwoFrg.this);
            return holder;
        }

    }
}
