/*
 * Shows product categories as swipeable tabs, one page per category. Once the activity exists, a
 * ProductCategoryLoader is asked for the categories, and its success callback builds one
 * ProductCommonFragment per category. Each page carries its category id as "channelId" and goes
 * into a FragmentStatePagerAdapter that is bound to the ViewPager and the SlidingTabLayout. Page
 * titles are read from the shared cates list, so cates and fragmentsList must stay the same size
 * and in the same order. A null or empty result, or a failed load, hides the loading view and
 * shows the empty text.
 */
package com.talbeza.healson.bbs;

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
import com.talbeza.healson.loader.ProductCategoryLoader;
import com.talbeza.healson.widget.LoadingLayout;
import com.talbeza.healson.widget.SlidingTabLayout;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class HealProductFragment extends Fragment
		implements ProductCategoryLoader.ProductCategoryListener {

	private ViewPager mViewPager;
	private FrgStatePageAdapter mAdapter;
	private SlidingTabLayout mSlidingTabLayout;
	private ArrayList<Fragment> fragmentsList;
	private ProductCategoryLoader mLoader;
	private List<TabCategory> cates;
	private LoadingLayout mloadLay ;
	private TextView mEmptyView ;

	public HealProductFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_healpro, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {

		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mSlidingTabLayout = ((SlidingTabLayout) view.findViewById(R.id.sliding_tabs));
		mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.item_title));
		mloadLay = (LoadingLayout)view.findViewById(R.id.loading);
		mEmptyView = (TextView) view.findViewById(R.id.empty_text);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loader survives view recreation, but a new request is still sent each time this
		// runs; the success callback decides what to rebuild.
		if (mLoader == null) {
			mLoader = new ProductCategoryLoader(getActivity(), this);
		}
		mLoader.loadProductCategoryByAsync("2");
		
	}
	
	class FrgStatePageAdapter extends FragmentStatePagerAdapter {
		private ArrayList<Fragment> listFrg = new ArrayList<>();

		public void setList(ArrayList<Fragment> list) {
			listFrg = list;
		}

		public FrgStatePageAdapter(FragmentManager fm) {
			super(fm);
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
			// Titles come from the outer cates list by position. They line up with listFrg because
			// both lists were filled in the same loop order.
			return cates.get(position).getName();
		}
	}

	@Override
	public void LoadProductCategorySuccess(List<TabCategory> entry) {
		// The load is asynchronous and may finish after the fragment has been detached, so the
		// views are not touched in that case.
		if (getActivity() == null) {
			return;
		} 
		if (entry != null && entry.size()>0) {
			// Categories are captured only from the first non-empty result. Later results leave
			// cates unchanged, so the tab titles keep matching the pages already built.
			if (cates == null) {
				cates = new ArrayList<>(entry);
			}
			mEmptyView.setVisibility(View.GONE);
			mloadLay.setVisibility(View.GONE);
			if (mAdapter == null) {
				fragmentsList = new ArrayList<>();
				for (int i=0; i<cates.size(); i++) {
					ProductCommonFragment fragment = new ProductCommonFragment();
					Bundle bd = new Bundle();
					bd.putInt("channelId", cates.get(i).getId());
					fragment.setArguments(bd);
					fragmentsList.add(fragment);
				}
				mAdapter = new FrgStatePageAdapter(getChildFragmentManager());
				mAdapter.setList(fragmentsList);
			}
			// After the view is recreated, the new ViewPager has no adapter, so the kept adapter
			// is attached again and the tabs are rebound; otherwise this step is skipped.
			if (mViewPager.getAdapter() == null) {
				mViewPager.setAdapter(mAdapter);
				mSlidingTabLayout.setViewPager(mViewPager);
			}
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mloadLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void LoadProductCategoryFailed() {
		if (getActivity() == null) {
			return;
		} 
		mEmptyView.setVisibility(View.VISIBLE);
		mloadLay.setVisibility(View.GONE);
	}
	
}
