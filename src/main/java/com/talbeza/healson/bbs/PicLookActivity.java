/*
 * Shows one image full screen in a PhotoView. It loads the URL passed under "picurl" using the
 * app-wide ImageLoader options and listener from HealsonApplication.
 */
package com.talbeza.healson.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import photoview.PhotoView;

public class PicLookActivity extends BaseActivity {
   PhotoView img_photo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medio_phone);
        // Sets the fullscreen window flag right after the content view is set, which hides the
        // status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        img_photo = (PhotoView) findViewById(R.id.img_photo);
        Intent intent = getIntent();
        String url = intent.getStringExtra("picurl");
        ImageLoader.getInstance().displayImage(url, img_photo, HealsonApplication.options,
                HealsonApplication.imgLoaderListener);
    }
}
