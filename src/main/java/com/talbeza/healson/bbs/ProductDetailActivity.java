/*
 * Shows a product's title, publish date, picture and HTML body, with a buy button that opens the
 * product's reference URL through an ACTION_VIEW intent. The body is parsed off the main thread. A
 * worker waits for the content view to be laid out, then builds a Spanned whose inline images are
 * downloaded and scaled to that width. It posts the result to a static handler that holds the view
 * only through a WeakReference. onDestroy clears the view field, which also ends the worker's wait
 * loop.
 */
package com.talbeza.healson.bbs;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.talbeza.healson.entry.Product;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Product detail activity
 */
public class ProductDetailActivity extends BaseActivity {

	private Product mProduct;
	private ImageView mImgView;
	private TextView mTitleView;
	private Button mBtnBuy;
	private TextView mContentView;
	/**
	 * Static, so it is shared by all instances and replaced by each onCreate.
	 */
	private static Handler imgHandler;
	/**
	 * Sent when parsing returns null. HtmlHandle has no case for it, so the view keeps its current
	 * text.
	 */
	private static final int MSG_ERROR_NULL = 0x66;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_detail);
		setActivityTitle(R.string.pdetail);
		registerBackBtn();
		
		mProduct = getIntent().getParcelableExtra("eentry");
		mBtnBuy = (Button)findViewById(R.id.btn_buy);
		mContentView = (TextView)findViewById(R.id.pdetail);
		mTitleView = (TextView)findViewById(R.id.ptitle);
		// Created in onCreate on the main thread, so its handleMessage runs there and may touch
		// the view.
		imgHandler = new HtmlHandle(mContentView);
		
		new Thread(new Runnable() {
			Message msg = Message.obtain();
			
			@Override
			public void run() {
				// Polls every 100 ms until layout gives the view a width, because the image
				// scaling below divides by that width.
				while (mContentView != null && mContentView.getWidth() == 0) {
					SystemClock.sleep(100);
				}
				// Loads inline images and scales them to the width of the content view
				Html.ImageGetter imgGetter = new Html.ImageGetter() {
					
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable =  null;
						InputStream is = null;
						try {
							is = new URL(source).openStream();
							drawable = Drawable.createFromStream(is, null);
							// scale is the image width over the view width. An 800x600 image in a
							// 400-pixel view gives scale 2 and bounds of 400x300, which keeps the
							// aspect ratio.
							float scale = (float) (drawable.getIntrinsicWidth() * 1.0 / mContentView.getWidth());
							drawable.setBounds(0, 0, mContentView.getWidth(), (int) (drawable.getIntrinsicHeight() / scale));
							
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							if (is != null) {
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
				// Runs on the worker thread, so each image download inside the ImageGetter blocks
				// only this thread.
				Spanned spanned = Html.fromHtml(mProduct.getContent(), imgGetter, null);
				if (spanned == null ) {
					imgHandler.sendEmptyMessage(MSG_ERROR_NULL);
				}else {
					// 0x101 is the only code HtmlHandle acts on: it sets the Spanned as the view's
					// text.
					msg.what = 0x101;
					msg.obj = spanned;
					imgHandler.sendMessage(msg);
				}
			}
		}).start();
		
		mTitleView.setText(mProduct.getTitle());
		
		// The image loader waits 1000 ms before starting this load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.heal_ic_main)
		.showImageForEmptyUri(R.drawable.heal_ic_main)
		.showImageOnFail(R.drawable.heal_ic_main)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.delayBeforeLoading(1000)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		
		mImgView = (ImageView)findViewById(R.id.pimg);
		ImageLoader.getInstance().displayImage(mProduct.getPicUrl(), mImgView, options);
		
		
		TextView mTime = (TextView)findViewById(R.id.ptime);
		mTime.setText(mProduct.getPublishDate());
		mBtnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = mProduct.getRefUrl();
				// A blank reference URL makes the button do nothing.
				if (TextUtils.isEmpty(url)) {
					return;
				}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field lets the worker's wait loop exit if the view was never laid out.
		mContentView.setText("");
		mContentView = null;
		System.gc();
	}
	
	private static class HtmlHandle extends Handler{
		private WeakReference<TextView> viewReference;
		
		public HtmlHandle(TextView v) {
			viewReference = new WeakReference<TextView>(v);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TextView tView = viewReference.get();
			// If the view has already been collected, the parsed result is dropped.
			if (tView == null) return;
			switch (msg.what) {
			case 0x101:
				tView.setText((CharSequence)msg.obj);
				break;
			}
		}
	}
	
	/**
	 * Calculating the suitable scale.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Takes the ratio along the shorter side. For a 2000x1000 image and a 500x500 request,
		// width > height, so round(1000/500) = 2. An image within both limits keeps 1.
		if (height > reqHeight || width > reqWidth) {

			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}
}
