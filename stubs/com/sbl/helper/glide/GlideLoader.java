// Stand-in for the app helper library (com.sbl.helper): its image loader, handing on to Glide 4.
package com.sbl.helper.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

public class GlideLoader {

    private static GlideLoader instance;

    private int placeholder;
    private int error;
    private boolean gifLoad = true;

    public static synchronized GlideLoader getInstance() {
        if (instance == null) {
            instance = new GlideLoader();
        }
        return instance;
    }

    /** Images shown while loading and when loading fails (0: none). */
    public void init(int placeholder, int error) {
        this.placeholder = placeholder;
        this.error = error;
    }

    /** Whether GIFs animate; when off only their first frame is shown. */
    public void setGifLoad(boolean gifLoad) {
        this.gifLoad = gifLoad;
    }

    public void get(Context context, String url, ImageView view) {
        load(context, url, view, options());
    }

    /** Loads centre-cropped with rounded corners of the given design-pixel radius. */
    public void get(Context context, String url, ImageView view, int radius) {
        int px = Math.max(1, ScaleScreenHelperFactory.getInstance().getWidthHeight(radius));
        load(context, url, view, options().transform(new CenterCrop(), new RoundedCorners(px)));
    }

    private RequestOptions options() {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }

    private void load(Context context, String url, ImageView view, RequestOptions options) {
        if (context == null || view == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestManager manager = Glide.with(context);
        if (gifLoad) {
            manager.load(url).apply(options).into(view);
        } else {
            manager.asBitmap().load(url).apply(options).into(view);
        }
    }
}
