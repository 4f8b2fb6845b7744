/*
 * Body-status trend tab. It requests history for a chosen period, turns the response into a
 * TrendChart through SmwsBodyArchiveDataFactory, and draws it into fl_content beside a horizontal
 * list of series titles that toggle each series. initView must run before fillData, which uses
 * periodGroup and gridView to style the period buttons, install the period listener, set up the
 * title list and start the first load. Visibility lives in showDatas, one flag per series title,
 * read by both the adapter and the chart. Each new chart resets every flag to 1.
 */
package com.talbeza.healson.smws;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.archive.rebuild.adapter.TitleViewNewHolder;
import com.talbeza.healson.archive.rebuild.adapter.TrendChart;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.smws.bean.SmwsPeriodBodyStatusDto;
import com.talbeza.healson.widget.HotFixRecyclerView;
import com.talbeza.health.R;

import java.util.List;

import org.achartengine.GraphicalView;

import timber.log.Timber;

public class SmwsArchiveBodyStatusFrg extends BaseFrg implements TitleViewNewHolder.OnTitleItemClickListener {

	private HotFixRecyclerView gridView;
	private FrameLayout contentLayout;
	private TrendChart trendChart;
	/**
	 * Both start empty, so the adapter reports zero items before any chart arrives.
	 */
	private String[] titles = new String[0];
	private int[] showDatas = new int[0];
	/**
	 * Picked by position modulo 7, so the eighth title reuses the first colour.
	 */
	private int[] colors = new int[]{
			Color.parseColor("#0396fa"),
			Color.parseColor("#b3d465"),
			Color.parseColor("#7ecefd"),
			Color.parseColor("#ff8872"),
			Color.rgb(126, 138, 162),
			Color.rgb(245, 154, 71),
			Color.rgb(178, 145, 214)};
	private TitleAdapter adapter;
	private float density;
	/**
	 * Only three checkbox drawables, cycled by position modulo 3.
	 */
	private Drawable[] drawables;
	private Loader<SmwsPeriodBodyStatusDto> loader;
	private RadioGroup periodGroup;// 周期
	/**
	 * Days of history requested, sent as the period query parameter.
	 */
	private int period;// 周期

	@Override
	public void initView(View rootView) {
		contentLayout = rootView.findViewById(R.id.fl_content);
		gridView = (HotFixRecyclerView) rootView.findViewById(R.id.gridview);
		periodGroup = rootView.findViewById(R.id.rg_period);
	}

	@Override
	public void fillData() {
		Timber.e("Test", "BodyStatusFrg fillData");
		// Converts dp sizes to pixels, for example an 18 dp icon becomes 54 px at density 3.0.
		density = getResources().getDisplayMetrics().density;

		drawables = new Drawable[]{
				getResources().getDrawable(R.drawable.cb_archive_trend_chart_blue),
				getResources().getDrawable(R.drawable.cb_archive_trend_chart_green),
				getResources().getDrawable(R.drawable.cb_archive_trend_chart_light_blue)};
		int periodChildCount = periodGroup.getChildCount();
		// Only RadioButton children are resized. Each one needs a left compound drawable, because
		// setRadioCompound reads index 0.
		for (int i = 0; i < periodGroup.getChildCount(); i++) {
			View view = periodGroup.getChildAt(i);
			if (view instanceof RadioButton) {
				setRadioCompound((int) (18 * density), (RadioButton) view);
			}
		}
		// Reset to 7 on every fillData, so the request made at the end of this method asks for 7
		// days.
		period = 7;
		periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves period unchanged but still reloads.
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
		// Non-null only if a chart was set before this view was filled. In that case the flags are
		// rebuilt and it is drawn at once.
		if (trendChart != null) {
			titles = trendChart.getChartBean().getDataSetTitles();
			showDatas = new int[titles.length];
			for (int i = 0; i < titles.length; i++) {
				showDatas[i] = 1;
			}
			trendChart.setShowDatas(showDatas);


			showTrendView();
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		gridView.setLayoutManager(linearLayoutManager);
		adapter = new TitleAdapter();
		gridView.setAdapter(adapter);

		// The first request runs after the adapter exists, because setTrendChart treats a non-null
		// adapter as the sign that the view is ready.
		loadData();

	}

	/**
	 * Flags are passed to the chart only while showChart builds the view, then set back to null.
	 * The old view is removed first, so each redraw leaves exactly one chart view in fl_content.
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
		return R.layout.frg_archive_smws_body_status;
	}


	/**
	 * Every new chart resets all flags to visible. The adapter and view are rebuilt whenever the
	 * fragment's view has been filled, even while the fragment is hidden.
	 */
	public void setTrendChart(TrendChart trendChart) {
		this.trendChart = trendChart;
		if (trendChart != null) {
			titles = trendChart.getChartBean().getDataSetTitles();
			showDatas = new int[titles.length];
			for (int i = 0; i < titles.length; i++) {
				showDatas[i] = 1;
			}
			// Until fillData has run, only the fields are updated; fillData then draws the stored
			// chart.
			if (getView() != null && adapter != null) {
				// A fresh adapter makes the title list rebind with the new titles and item count.
				adapter = new TitleAdapter();
				gridView.setAdapter(adapter);
				showTrendView();
			}
		}
	}

	@Override
	public void onTitleItemClickListener(int position) {
		if (showDatas != null) {
			// Flips the flag, for example a 1 at position 2 becomes 0. The title is then bound as
			// not shown, and the chart is redrawn with the updated flags.
			showDatas[position] = showDatas[position] == 0 ? 1 : 0;
			adapter.notifyDataSetChanged();
			showTrendView();
		}
	}

	/**
	 * One item per flag in showDatas, with titles read from the current chart by position.
	 * showDatas therefore must match the chart's title count, which holds because both fillData
	 * and setTrendChart size it from those titles.
	 */
	private class TitleAdapter extends RecyclerView.Adapter<TitleViewNewHolder> {

		@Override
		public TitleViewNewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart_grid_title_smws, parent, false);
			TitleViewNewHolder holder = new TitleViewNewHolder(view);
			// Every holder reports clicks back to this fragment, which toggles the flag at that
			// position.
			holder.setOnTitleItemClickListener(SmwsArchiveBodyStatusFrg.this);
			return holder;
		}

		@Override
		public void onBindViewHolder(TitleViewNewHolder holder, int position) {
			int color = colors[position % colors.length];
			Drawable drawable = drawables[position % drawables.length];
			String title = trendChart.getChartBean().getDataSetTitles()[position];
			// A null flag array counts as all series visible.
			boolean isShow = showDatas == null || showDatas[position] != 0;
			holder.setData(color, title, drawable, (int) (20 * density), isShow);
		}

		@Override
		public int getItemCount() {
			return showDatas.length;
		}
	}

	/**
	 * The loader is built once and reused for every period change. Each call sends a fresh request
	 * with caching off and login checking on, and shows the loading indicator that both callbacks
	 * dismiss.
	 */
	private void loadData() {
		if (loader == null) {
			loader = new Loader<SmwsPeriodBodyStatusDto>(getBaseActivity()) {

				@Override
				public void onSuccess(List<SmwsPeriodBodyStatusDto> data) {
					super.onSuccess(data);
					// Returns early if the loader field is null, so the fragment is not touched by
					// a result that arrives after the loader is cleared.
					if (null == SmwsArchiveBodyStatusFrg.this.loader) {
						return;
					}
					SmwsArchiveBodyStatusFrg.this.dismissLoading();
					SmwsBodyArchiveDataFactory smwsArchiveDataFactory = new SmwsBodyArchiveDataFactory(data);
					SmwsArchiveBodyStatusFrg.this.setTrendChart(smwsArchiveDataFactory.getTrendData());
				}

				@Override
				public void onError(String tip) {
					super.onError(tip);
					if (null == SmwsArchiveBodyStatusFrg.this.loader) {
						return;
					}
					SmwsArchiveBodyStatusFrg.this.dismissLoading();
					SmwsArchiveBodyStatusFrg.this.showToast(tip);
				}
			};
		}
		// For example, period 14 gives the body-status history URL followed by ?period=14.
		String url = Url.getSmwsHistoryBodyStatusUrl()+"?period="+period;
		LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
		showLoading();
		loader.loadAssessByAsync(url, getBaseActivity(), loadConfig);
	}

	/**
	 * Makes only the left drawable a size by size square; the other three are passed back
	 * unchanged.
	 */
	private void setRadioCompound(int size, RadioButton rb) {
		Drawable[] drawables = rb.getCompoundDrawables();
		drawables[0].setBounds(0, 0, size, size);
		rb.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}
}
