/*
 * Builds the pages of the product banner from item.imageList, inflating a fresh layout per page
 * that holds both an image view and a JzvdStd player. When the first entry ends in ".mp4" or
 * ".MP4", page 0 hides the image and plays that entry. The player uses picUrl as its thumbnail and
 * typeName as its title. Any entry without either extension is loaded into the image view with
 * GlideLoader. Pages are keyed by their own root view.
 */
package com.talbeza.healson.productcatalog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.viewpager.widget.PagerAdapter;

import cn.jzvd.JzvdStd;

import com.talbeza.healson.yjsh.bean.ProductTypeListBean;
import com.talbeza.health.R;
import com.sbl.helper.glide.GlideLoader;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class PhotoPagerAdapter extends PagerAdapter {

    private ProductTypeListBean item;
    private Context mContext;
    public PhotoPagerAdapter(ProductTypeListBean item, Context mContext) {
        this.item = item;
        this.mContext = mContext;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so each page gets a new, unattached view tree before it is
        // scaled and added.
        View view = View.inflate(mContext, R.layout.item_photo_adapter, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ImageView imageView = (ImageView) view.findViewById(R.id.vp_iv);
        JzvdStd  player = (JzvdStd) view.findViewById(R.id.videoplayer);

        // A video can only be the first entry; it replaces the image view on that page
        if (position==0 &&(item.imageList[0].endsWith(".mp4") || item.imageList[0].endsWith(".MP4"))) {
            imageView.setVisibility(View.GONE);
            // Only on page 0 is the player shown in place of the image.
            player.setVisibility(View.VISIBLE);
            player.setUp(item.imageList[0],item.typeName , 0);
            // The video thumbnail comes from picUrl, not from the image list.
            GlideLoader.getInstance().get(mContext,item.picUrl ,player.thumbImageView);
            player.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        // Matches only the exact spellings ".mp4" and ".MP4"; every other entry is loaded as an
        // image into this page.
        if (!item.imageList[position].endsWith(".mp4") && !item.imageList[position].endsWith(".MP4")) {
            GlideLoader.getInstance().get(mContext, item.imageList[position], imageView);
        }
        // The root view is added to the pager and returned as the page key, which isViewFromObject
        // compares by identity.
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page for each entry; imageList must not be null.
        return item.imageList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
