/*
 * Trend page with a month switcher above a line chart whose series can be toggled from a
 * horizontal row. The chart may arrive through setTrendChart before or after the view exists.
 * fillData and setTrendChart each rebuild titles and showDatas with every series shown, and draw
 * whenever the views are ready. showTrendView lends the 0/1 flags to the TrendChart for one
 * showChart call and swaps the result into the content frame. A toggle tap flips one flag, rebinds
 * the row and redraws.
 */
package com.talbeza.healson.archive.rebuild;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.archive.rebuild.adapter.TitleViewNewHolder;
import com.talbeza.healson.archive.rebuild.adapter.TitleViewNewHolder.OnTitleItemClickListener;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.widget.HotFixRecyclerView;
import com.tuya.sdk.log.R;

import org.achartengine.GraphicalView;

public class TrendTwoFrg extends BaseFrg implements OnTitleItemClickListener {

	private TrendChart trendChart;

	private HotFixRecyclerView gridView;

	private TitleAdapter adapter;

	private int[] showDatas;

	private Drawable[] drawables;

	/**
	 * Data-set titles of the current chart; the array is empty until a chart is set.
	 */
	private String[] titles;

	/**
	 * Multiplied by 20 to give the icon size in pixels. It stays 0 when the one-argument
	 * constructor is used.
	 */
	private float density;

	/**
	 * 内容区域
	 */
	private FrameLayout contentLayout;

	/**
	 * 月份布局
	 */
	private ArchiveTimeFrg archiveTimeFrg;

	/**
	 * Toggle colours, reused in turn after seven entries.
	 */
	private int[] colors = new int[] {
			// 亮蓝色
			Color.parseColor("#0396fa")
			// 亮绿色
			, Color.parseColor("#b3d465")
			// 天蓝
			, Color.parseColor("#7ecefd")
			// 浅红色
			, Color.parseColor("#ff8872")
			// 灰色
			, Color.rgb(126, 138, 162)
			// 橙色
			, Color.rgb(245, 154, 71)
			// 紫色
			, Color.rgb(178, 145, 214) };

	private ArchiveBaseActivity activity;

	public TrendTwoFrg(ArchiveBaseActivity activity) {
		this.activity = activity;
		// Empty arrays keep the toggle row at zero items until a chart is given.
		titles = new String[] {};
		showDatas = new int[] {};
	}

	public TrendTwoFrg(ArchiveBaseActivity activity, float density,
			Drawable[] drawables) {
		this(activity);
		this.density = density;
		this.drawables = drawables;
	}

	@Override
	public int getViewLayoutId() {
		return com.talbeza.health.R.layout.frg_archive_base_trend;
	}

	@Override
	public void initView(View view) {
		contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
		gridView = (HotFixRecyclerView) view.findViewById(com.talbeza.health.R.id.gridview);
	}

	@Override
	public void fillData() {
		archiveTimeFrg = new ArchiveTimeFrg(activity.getDataYearAndMonth(), activity.isSameMoth());
		archiveTimeFrg.setOnMonthClickListener(new OnMonthClickListener() {
			@Override
			public String onPreMonth() {
				return activity.preMonth();
			}

			@Override
			public String onNexMonth() {
				String nextMonth = activity.nextMonth();
				if (activity.isSameMoth()) {
					archiveTimeFrg.setEnableNextMonth(false);
				}
				return nextMonth;
			}
		});
		if (!archiveTimeFrg.isAdded()) {
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(com.talbeza.health.R.id.fl_content_time, archiveTimeFrg);
			transaction.commit();
		}

		// Without a chart nothing is drawn, and the row takes its size from whatever showDatas
		// already holds.
		if (trendChart != null) {
			titles = trendChart.getChartBean().getDataSetTitles();
			// Every series starts shown, so three titles give {1,1,1}. Any toggles made earlier
			// are reset here.
			showDatas = new int[titles.length];
			for (int i = 0; i < titles.length; i++) {
				showDatas[i] = 1;
			}

			showTrendView();
		}

		// 内容展示
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		gridView.setLayoutManager(manager);
		// 设置adapter
		adapter = new TitleAdapter();
		gridView.setAdapter(adapter);
	}

	/**
	 * 
	 * 描述： 展示折线统计图
	 */
	private void showTrendView() {
		// The flags are lent to the TrendChart only for this draw and cleared afterwards.
		trendChart.setShowDatas(showDatas);
		GraphicalView mChart = trendChart.showChart(getActivity()
				.getApplicationContext());
		mChart.invalidate();
		// Clearing first keeps a single chart view in the frame across redraws.
		contentLayout.removeAllViews();
		contentLayout.addView(mChart);
		trendChart.setShowDatas(null);
	}

	/**
	 * 
	 * 描述： 设置 trendChart
	 * 
	 * @param trendChart
	 */
	public void setTrendChart(TrendChart trendChart) {
		this.trendChart = trendChart;
		if (trendChart != null) {
			titles = trendChart.getChartBean().getDataSetTitles();
			showDatas = new int[titles.length];
			for (int i = 0; i < titles.length; i++) {
				showDatas[i] = 1;
			}

			// While not visible the chart is only stored, and fillData draws it later.
			if (isVisible()) {
				// 设置adapter
				adapter = new TitleAdapter();
				gridView.setAdapter(adapter);

				showTrendView();

			}
		}
	}

	@Override
	public void onTitleItemClickListener(int position) {
		if (showDatas != null) {
			// Flips one series; for example, {1,1,1} with position 0 becomes {0,1,1}.
			showDatas[position] = showDatas[position] == 0 ? 1 : 0;
			adapter.notifyDataSetChanged();

			showTrendView();
		}
	}

	private class TitleAdapter extends
			RecyclerView.Adapter<TitleViewNewHolder> {

		@Override
		public int getItemCount() {
			return showDatas.length;
		}

		@Override
		public void onBindViewHolder(TitleViewNewHolder holder, int position) {
			int color = colors[position % colors.length];
			// When no icons were supplied, the icon already on the row's check box is reused.
			Drawable drawable = drawables == null ? ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).getCompoundDrawables()[0] : drawables[position % drawables.length];
			String title = trendChart.getChartBean().getDataSetTitles()[position];

			boolean isSelect = showDatas == null || showDatas[position] != 0;

			// Icon size is density times 20, so 3.0 gives 60 pixels, and 0 gives 0 with the
			// one-argument constructor.
			holder.setData(color, title, drawable, (int) (density * 20), isSelect);
		}

		@Override
		public TitleViewNewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View inflate = LayoutInflater
					.from(parent.getContext())
					.inflate(com.talbeza.health.R.layout.item_chart_grid_title_smws, parent, false);
			TitleViewNewHolder holder = new TitleViewNewHolder(inflate);
			// Each holder reports taps back to this fragment, which owns the flags.
			holder.setOnTitleItemClickListener(TrendTwoFrg.this);
			return holder;
		}

	}
}
