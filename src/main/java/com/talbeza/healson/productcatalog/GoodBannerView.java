/*
 * Supplies one vlayout section that shows a product's imageList in a pager with a "current/total"
 * counter. PhotoPagerAdapter builds the pages. A page-change listener keeps the counter in step.
 * When a video page is selected, it hides the counter and resumes playback. When an image page is
 * selected, it pauses playback and shows the counter. A first entry ending in ".mp4" or ".MP4"
 * hides the counter from the start.
 */
package com.talbeza.healson.productcatalog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talbeza.healson.util.Utils;
import com.talbeza.healson.view.MyViewPage;
import com.talbeza.healson.yjsh.bean.ProductTypeListBean;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class GoodBannerView extends DelegateAdapter.Adapter<GoodBannerView.ViewHolder> {
    private LayoutHelper layoutHelper;
    private Activity activity;
    private ProductTypeListBean advertItem;

    public GoodBannerView(Activity activity, ProductTypeListBean advertItem) {
        this.activity = activity;
        // Each section owns a linear helper, which DelegateAdapter collects through
        // onCreateLayoutHelper.
        layoutHelper = new LinearLayoutHelper();
        this.advertItem=advertItem;

    }

    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 differs from the sibling sections (1, 2 and 5), so RecyclerView never reuses a
        // banner holder for another section.
        return 0;
    }

    @Override
    public GoodBannerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The layout is inflated without attaching, then run through the screen-scaling helper
        // before the holder binds its views.
        return new ViewHolder(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(activity).inflate(R.layout.good_detail_adaver, parent, false)));
    }

    @Override
    public void onBindViewHolder(final GoodBannerView.ViewHolder holder, final int position) {
        // A fresh page adapter is built on every bind, so pages always come from the current
        // advertItem.
        PhotoPagerAdapter photoPagerAdapter =new PhotoPagerAdapter(advertItem, activity);
        // getItemCount is 1, so position is 0 here and the label starts at "1/N", such as "1/4"
        // for four entries; imageList must be non-empty.
        holder.title.setText(Utils.setViewPagerPosition(position+1+"/"+advertItem.imageList.length));
        if (advertItem.imageList[0].endsWith(".mp4") || advertItem.imageList[0].endsWith(".MP4")) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }
        holder.myViewPage.setAdapter(photoPagerAdapter);
        // Replaces any earlier listener on the pager, so rebinding does not stack callbacks.
        holder.myViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // Selecting page 2 of 5 shows "3/5"; video pages hide the label and resume the
                // shared player instead.
                if (advertItem.imageList[i].endsWith(".mp4") || advertItem.imageList[i].endsWith(".MP4")) {
                    holder.title.setVisibility(View.GONE);
                    JzvdStd.goOnPlayOnResume();
                } else {
                    JzvdStd.goOnPlayOnPause();
                    holder.title.setText( Utils.setViewPagerPosition(i+1+"/"+advertItem.imageList.length));
                    holder.title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    public int getItemCount() {
        // The whole banner is a single row.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goodadver_tv_i)
        TextView title;
        @BindView(R.id.goodadver_vp_vp)
        MyViewPage myViewPage;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
