/*
 * Shows all-in-one device reports as swipeable pages, fetching them five at a time. onCreate
 * decides whose reports to load, then loadAioReport creates a single Loader whose callbacks add
 * each fetched page to aios. The first response builds the ViewPager, and later responses only
 * notify its adapter. Reaching the last page starts loadMore, which reuses the same loader until a
 * short page sets isLast. The page field counts pages received, and page * pageSize gives the
 * offset of the next request.
 */
package com.talbeza.healson.archive.aio;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一体机报告详情
 */
public class AioActivity extends BaseActivity {

    private RelativeLayout emptyLayout;
    /**
     * Stays true until the first successful response, which must create the pager; after that,
     * responses only append.
     */
    private volatile boolean isFirst;
    private Loader<AioPage> aioPageLoader;

    private int uid, fid, rid;
    /**
     * Owner of the reports requested: the viewer's uid for their own reports, or rid when fid
     * names a family member.
     */
    private int auid; //报告所属用户的id

    private ViewPager pager;

    /**
     * Page size and the offset counter: after two pages, page is 2 and the next request starts at
     * offset 10.
     */
    private int pageSize = 5;
    private int page = 0;
    private volatile boolean isLast = false;
    private List<Aio> aios;

    private ItemAadpter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_aio);
        setActivityTitle("一体机报告");
        registerBackBtn();

        emptyLayout = findViewById(R.id.fl_empty);

        isFirst = true;
        uid = getIntent().getIntExtra("uid", 0);
        fid = getIntent().getIntExtra("fid", 0);
        rid = getIntent().getIntExtra("rid", 0);


        if (fid <= 0) {
            // 自己看自己的
            auid = uid;
        } else {
            // 家人的 需要定义rid
            if (rid <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                auid = rid;
            }
        }

        aios = new ArrayList<>();
        loadAioReport();
    }

    private void loadAioReport() {
        aioPageLoader = new Loader<AioPage>(this) {
            @Override
            public void onSuccess(AioPage data) {
                super.onSuccess(data);
                // The callbacks do nothing once the aioPageLoader field is null.
                if (aioPageLoader == null) {
                    return;
                }
                dismissLoading();

                // page advances on every success, so the next offset skips what was just received;
                // any page shorter than pageSize, including an empty one, marks the end.
                page++;
                if (data.getDatas().size() < pageSize) {
                    isLast = true;
                }

                // The first response goes to fillAioDatas even when it is empty, and there an
                // empty list shows the empty layout.
                if (isFirst) {
                    aios.addAll(data.getDatas());
                    fillAioDatas();
                    isFirst = false;
                } else {
                    if (data.getDatas().size() == 0) {
                        showToast("没有更多数据了");
                    } else {
                        aios.addAll(data.getDatas());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (aioPageLoader == null) {
                    return;
                }
                dismissLoading();

                // Errors beginning with "暂未" are treated as "no data yet" and show the empty
                // layout; other errors are only shown as a toast.
                if (errorMsg != null && errorMsg.startsWith("暂未")) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    showToast(errorMsg);
                }
            }
        };
        String url = Url.getAioReportUrlByPage(auid, page * pageSize, pageSize);
        LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true);
        showLoading();
        aioPageLoader.loadAssessByAsync(url, this, config);
    }

    private void fillAioDatas() {
        if (aios.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        pager = findViewById(R.id.vp);
         adapter = new ItemAadpter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Selecting the last page fetches the next one unless the end was already reached.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == aios.size() - 1) {
                    if (isLast) {
                        showToast("没有更多数据了");
                    } else {
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * Uses the loader created in loadAioReport, so it only works after that call; the offset comes
     * from the current page count.
     */
    private void loadMore() {
        String url = Url.getAioReportUrlByPage(auid, page * pageSize, pageSize);
        LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true);
        showLoading();
        aioPageLoader.loadAssessByAsync(url, this, config);
    }


    /**
     * Creates a new fragment for each position from aios; getCount reads aios directly, so
     * notifyDataSetChanged after an append adds the new pages.
     */
    private class ItemAadpter extends FragmentStatePagerAdapter {

        public ItemAadpter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new AioDetailFrg(aios.get(position));
        }


        @Override
        public int getCount() {
            return aios.size();
        }
    }

}
