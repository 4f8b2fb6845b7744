/*
 * Hosts a two-page sleep-monitor screen: a tab strip over a ViewPager showing the current-status
 * fragment and the sleep-evaluation fragment. onCreate starts a single request for the full info
 * and builds the pager. On success the same SmwsAllInfo goes to both fragments through setData; on
 * failure the message is shown as a toast. A loading indicator is shown before the request and
 * dismissed in either callback.
 */
package com.talbeza.healson.smws;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.smws.bean.SmwsAllInfo;
import com.talbeza.healson.widget.SlidingTabLayout;
import com.talbeza.health.R;

public class SmwsDetectionActivity extends BaseActivity {

    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;

    private PageAdapter adapter;

    private SmwsCurrentFrg currentFrg;
    private SmwsJudgeFrg judgeFrg;

    private Loader<SmwsAllInfo> infoLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_smws);
        setActivityTitle("睡眠监测");
        registerBackBtn();

        // This only starts the request. Its callbacks read currentFrg and judgeFrg, which
        // initViews assigns.
        loadData();
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        slidingTabLayout = findViewById(R.id.sliding_tabs);
        slidingTabLayout.setCustomTabView(R.layout.layout_detectioin_smws_tab, R.id.tv_title);
        slidingTabLayout.setTextColrs(new int[]{Color.parseColor("#0196fd"), Color.parseColor("#1b1b1b")});
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.parseColor("#0196fd");
            }

            @Override
            public int getDividerColor(int position) {
                return Color.parseColor("#ffffff");
            }
        });
        // After recreation the FragmentManager keeps the pager's fragments under the tags
        // FragmentPagerAdapter uses, android:switcher:<pager id>:<position>. Reusing them lets
        // setData reach the fragments that are actually on screen, not fresh copies that were
        // never attached.
        Fragment restored0 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        currentFrg = restored0 instanceof SmwsCurrentFrg ? (SmwsCurrentFrg) restored0 : new SmwsCurrentFrg();
        judgeFrg = restored1 instanceof SmwsJudgeFrg ? (SmwsJudgeFrg) restored1 : new SmwsJudgeFrg();
        adapter = new PageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager);
    }

    private void loadData() {
        if (infoLoader == null) {
            infoLoader = new Loader<SmwsAllInfo>(this) {
                @Override
                public void onSuccess(SmwsAllInfo info) {
                    super.onSuccess(info);
                    // Both callbacks guard on the loader field before touching the UI.
                    if (infoLoader != null) {
                        dismissLoading();
                        // Both pages receive the same object, so each fragment renders its own
                        // view of one response.
                        currentFrg.setData(info);
                        judgeFrg.setData(info);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (infoLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }
        String url = Url.getSmwsAllInfoUrl();
        // Caching is turned off, so each opening of the screen fetches fresh data, and the request
        // requires a logged-in user.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        infoLoader.loadAssessByAsync(url, this, config);
    }

    /**
     * Has a fixed two pages: position 0 is the current-status fragment and every other position is
     * the evaluation fragment, with tab titles to match.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return i == 0 ? currentFrg : judgeFrg;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (position == 0 ? "当前" : "睡眠评价");
        }
    }
}
