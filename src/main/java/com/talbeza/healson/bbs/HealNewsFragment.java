/*
 * Loads news categories asynchronously and turns each one into a ViewPager page with a sliding
 * tab. Each page is a NewsCommonFragment whose "channelId" argument is the category ID. The tabs
 * get fixed text and indicator colours and hidden dividers. Views are found in onViewCreated
 * before onActivityCreated starts the load. The first non-empty result is copied into cates, which
 * supplies both the pages and the tab titles.
 */
package com.talbeza.healson.bbs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.entry.TabCategory;
import com.talbeza.healson.loader.NewsCategoryLoader;
import com.talbeza.healson.widget.LoadingLayout;
import com.talbeza.healson.widget.SlidingTabLayout;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class HealNewsFragment extends Fragment implements NewsCategoryLoader.NewsCategoryListener {
	private ViewPager mViewPager;
	private FrgStatePageAdapter mAdapter;
	private ArrayList<Fragment> fragmentsList;
	private SlidingTabLayout mSlidingTabLayout;
	private NewsCategoryLoader mLoader;
	private TextView mEmptyView;
	private LoadingLayout mloadLay;
	private List<TabCategory> cates;
	public HealNewsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_healpro, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mViewPager = (ViewPager) view.findViewById(com.tuya.sdk.log.R.id.viewpager);
		mSlidingTabLayout = (SlidingTabLayout) view
				.findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setTextColrs(new int[]{Color.parseColor("#00a0e0"), Color.parseColor("#a2a2a2")});
		// The divider colour has zero alpha in Color.parseColor's ARGB form, so dividers are drawn
		// fully transparent and only the indicator shows.
		mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			
			@Override
			public int getIndicatorColor(int position) {
				return Color.parseColor("#00a0e0");
			}
			
			@Override
			public int getDividerColor(int position) {
				return Color.parseColor("#00ffffff");
			}
		});
		mloadLay = (LoadingLayout) view.findViewById(com.tuya.sdk.log.R.id.loading);
		mEmptyView = (TextView) view.findViewById(R.id.empty_text);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loader is created once and reused, and every onActivityCreated call starts a new
		// load.
		if (mLoader == null) {
			mLoader = new NewsCategoryLoader(getActivity(), this);
		}
		mLoader.loadNewsCategoryByAsync("1");
	}

	@Override
	public void LoadNewsCategorySuccess(List<TabCategory> list) {
		// A result that arrives after the fragment is detached is ignored, so no view is touched.
		if (getActivity() == null) {
			return;
		}
		if (list != null && list.size() > 0) {
			// Only the first non-empty result is stored, and the pages are built once, so later
			// results change only the visibility of the empty and loading views.
			if(cates == null){
				cates = new ArrayList<TabCategory>(list);
			}
			mEmptyView.setVisibility(View.GONE);
			mloadLay.setVisibility(View.GONE);
			if (mAdapter == null) {
				fragmentsList = new ArrayList<Fragment>();
				for (int i = 0; i < cates.size(); i++) {
					NewsCommonFragment mFragment = new NewsCommonFragment();
					Bundle b = new Bundle();
					b.putInt("channelId",
							cates.get(i).getId());
					mFragment.setArguments(b);
					fragmentsList.add(mFragment);
				}
				// The child fragment manager is used because the pages are nested inside this
				// fragment.
				mAdapter = new FrgStatePageAdapter(getChildFragmentManager());
				mAdapter.setList(fragmentsList);
				mViewPager.setAdapter(mAdapter);
				mSlidingTabLayout.setViewPager(mViewPager);
			}
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mloadLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void LoadNewsCategoryFailed() {
		if (getActivity() == null) {
			return;
		}
		mEmptyView.setVisibility(View.VISIBLE);
		mloadLay.setVisibility(View.GONE);
	}

	/**
	 * Page titles come from cates at the same index as listFrg; both are built from one loop over
	 * cates, so their lengths and order match.
	 */
	class FrgStatePageAdapter extends FragmentStatePagerAdapter {
		private ArrayList<Fragment> listFrg = new ArrayList<Fragment>();

		public FrgStatePageAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setList(ArrayList<Fragment> listFrg) {
			this.listFrg = listFrg;
		}

		@Override
		public Fragment getItem(int position) {
			return listFrg.get(position);
		}

		@Override
		public int getCount() {
			return listFrg.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return cates.get(position).getName();
		}

	}

}
