/*
 * Pager adapter that loads each AdPic's image URL into a stretched ImageView through Universal
 * Image Loader, with one placeholder drawable for loading, empty URI and failure. With looping on
 * and a non-empty list, it reports Integer.MAX_VALUE pages and maps each page back into the list
 * by remainder.
 */
package com.talbeza.healson.view.autovp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbeza.healson.login.AdPic;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<AdPic> adPics;

    private boolean isInfiniteLoop;
    /**
     * Set once in the constructor and used as the divisor in loop mode; later changes to the list
     * do not update it.
     */
    private int size;


    /**
     * Shared by every getView call; images are cached in memory and on disk, and EXIF rotation is
     * honored.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public ImagePagerAdapter(Context context, List<AdPic> datas) {
        this.context = context;
        this.adPics = datas;
        this.size = datas.size();
        isInfiniteLoop = false;

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(R.drawable.detection_show_pic_1)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.detection_show_pic_1)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.detection_show_pic_1)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        // Infinite loop
        return (isInfiniteLoop && size > 0) ? Integer.MAX_VALUE : adPics.size();
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // For example, with size 3, position 7 maps to 1. An empty list has no pages, so this is
        // not reached then.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A null view gets a new ImageView with its holder in the tag. A reused view must carry
        // that tag, or the cast below fails.
        if (view == null) {
            holder = new ViewHolder();
            view = new ImageView(context);
            holder.imageView = (ImageView) view;
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Runs for new and reused views alike, so a reused view is pointed at the image for this
        // page.
        imageLoader.displayImage(adPics.get(getPosition(position)).getImgUrl(), holder.imageView, options);

        return view;
    }

    private static class ViewHolder {

        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}
