/*
 * Binds a text-and-image header from a String array: index 0 is the text and index 1 the image
 * URL, so arrays shorter than two fail in refresh. init inflates the layout and builds the image
 * options once. refresh reads the current data, shows both parts and makes the image open
 * PicLookActivity with that URL.
 */
package com.talbeza.healson.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.HealsonImgLoaderListener;
import com.talbeza.healson.counter.holder.BaseHolder;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class CommunityDetailTitleHolder extends BaseHolder<String[]> {
	private TextView contentText;
	private ImageView imageView;
	private DisplayImageOptions options;


	@Override
	protected View init() {
			View view = CtxUtils.inflate(R.layout.activity_community_detail_title);
			contentText = (TextView) view
					.findViewById(R.id.tv_content);
			imageView = (ImageView) view.findViewById(R.id.iv_img);
			// The default background stands in while loading, for an empty URL and on failure.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_app_default)
			.showImageForEmptyUri(R.drawable.bg_app_default)
			.showImageOnFail(R.drawable.bg_app_default).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();
			return view;
	}

	@Override
	public void refresh() {
			contentText.setText(getData()[0]);
			
			HealsonImgLoaderListener mImgListener = new HealsonImgLoaderListener();
			ImageLoader.getInstance().displayImage(getData()[1], imageView,
					options, mImgListener);
			
			// The URL is read again at click time, so the data current then decides which picture
			// opens.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(imageView.getContext(),
							PicLookActivity.class);
					intent.putExtra("picurl", getData()[1]);
					// Starting an activity from a context that is not an Activity requires a new
					// task, and the view's context need not be an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					imageView.getContext().startActivity(intent);
				}
			});
	}

}
