/*
 * Shows one News item passed as the parcelable "eentry": its title, header image, publish date and
 * HTML body. The body is parsed on a background thread, where Html.fromHtml calls the image getter
 * for each image, so downloads stay off the main thread. The finished Spanned goes back to the
 * main thread through imgHandler with message code 0x0101. onDestroy sets mContentView to null,
 * and both the handler and the wait loop check for that before using the view. The buy button
 * opens the item's reference URL with ACTION_VIEW.
 */
package com.talbeza.healson.bbs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.entry.News;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NewsDetailActivity extends BaseActivity {

    private TextView mContentView;
    private TextView mTitleView;
    private News mNews;
    private ImageView mImgView;
    private Button mBtnBuy ;
    private Handler imgHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setActivityTitle(R.string.pdetail);
        registerBackBtn();
        mBtnBuy = (Button) findViewById(R.id.btn_buy);
        mContentView = (TextView) findViewById(R.id.pdetail);
        // Requires the intent to carry a News under "eentry". Without it, mNews is null and the
        // next calls throw.
        mNews = getIntent().getParcelableExtra("eentry");
        mTitleView = (TextView) findViewById(R.id.ptitle);
        mTitleView.setText(mNews.getTitle());
        // The header image waits 1000 ms before loading. The app icon stands in while loading, for
        // an empty URL and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.heal_ic_main)
        .showImageForEmptyUri(R.drawable.heal_ic_main)
        .showImageOnFail(R.drawable.heal_ic_main)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .delayBeforeLoading(1000)
        .build();
        mImgView = (ImageView) findViewById(R.id.pimg);
        ImageLoader.getInstance().displayImage(mNews.getPicUrl(), mImgView, options);
        // Created on the main thread, so its messages run there and may touch views.
        imgHandler = new Handler(  )
        {
            public void handleMessage(Message msg )
            {
                // the view is cleared in onDestroy, the content may arrive later
                if (msg.what==0x0101 && mContentView != null){
                    mContentView.setText((CharSequence) msg.obj);
                }
                super.handleMessage( msg );
            }
        };
        new Thread(new Runnable() {
            // One Message is obtained per thread and sent once, at the end of run().
            Message msg = Message.obtain();
            @Override
            public void run() {
                // Polls every 100 ms until layout gives the content view a width, because image
                // scaling divides by it. The loop also ends if onDestroy clears the view.
                while (mContentView != null && mContentView.getWidth() == 0) {
                    SystemClock.sleep(100);
                }
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        URL url;
                        InputStream is = null;
                        try {
                            url = new URL(source);
                            is = url.openStream();
                            drawable = Drawable.createFromStream(is, null);
                            // scale the image to the width of the content view
                            float scale = (float) ((drawable.getIntrinsicWidth() * 1.0)/
                                    mContentView.getWidth());
                            // Example: an image 1200 px wide and 800 px high in a 600 px wide view
                            // gives a scale of 2.0 and bounds of 600 by 400.
                            drawable.setBounds(0, 0, mContentView.getWidth(),
                                    (int)(drawable.getIntrinsicHeight()/scale));

                        } catch (Exception e) {
                            // Any failure is printed, and whatever drawable exists at that point
                            // is returned; if the URL could not be opened, that is null.
                            e.printStackTrace();
                        } finally {
                            if(is!=null){
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return drawable;
                    }
                };
                // Runs the image getter synchronously, so this line waits for every image download
                // to finish.
                Spanned content = Html.fromHtml(mNews.getContent(), imgGetter, null);
                msg.what = 0x0101;
                msg.obj = content;
                imgHandler.sendMessage(msg);
            }
        }).start();
        TextView mTimeView = (TextView) findViewById(R.id.ptime);
        mTimeView.setText(mNews.getPublishDate());
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlstr = mNews.getRefUrl();
                if (TextUtils.isEmpty(urlstr)) {
                    return;
                }
                Intent intent = new Intent();
                //指定intent的action
                intent.setAction(Intent.ACTION_VIEW);
                //指定intent的data
                intent.setData(Uri.parse(urlstr));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null tells the handler and the wait loop that the view is gone.
        mContentView.setText("");
        mContentView = null;
        System.gc();
    }
}
