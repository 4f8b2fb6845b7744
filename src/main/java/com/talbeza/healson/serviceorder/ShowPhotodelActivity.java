/*
 * Shows one image full-screen. It takes the list of image paths and the index passed in by the
 * launching intent, and loads the path at that index into a zoomable PhotoView through the shared
 * ImageLoader singleton. If the URI is empty or the load fails, it shows the launcher icon
 * instead.
 */
package com.talbeza.healson.serviceorder;

import android.os.Bundle;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import photoview.PhotoView;

public class ShowPhotodelActivity extends BaseActivity{
    private List<String> pPath;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photodel);
        setActivityTitle("图片");
        registerBackBtn();
        // Position defaults to 0, but the "photo_attach" list must be present and hold that index,
        // since get is called on it without a check.
        int position = getIntent().getIntExtra("position", 0);
        pPath = getIntent().getStringArrayListExtra("photo_attach");
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
        PhotoView photoView = (PhotoView) findViewById(R.id.photoview_show);
        imageLoader.displayImage(pPath.get(position), photoView, options);
    }

}
