/*
 * Fades in an image over 500 ms only the first time its URI finishes loading in this process.
 * Later loads of the same URI, in any view, appear at once.
 */
package com.talbeza.healson;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载监听器
 *
 */
public class HealsonImgLoaderListener extends SimpleImageLoadingListener {

    /**
     * Static, so every instance of this listener shares one record of seen URIs, and contains()
     * scans it linearly.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // Assumes the target view is an ImageView; any other view type would fail this cast.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
