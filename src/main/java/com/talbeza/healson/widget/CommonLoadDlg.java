/*
 * A cancelable loading dialog that shows an icon and a caption over a loading panel, and outside
 * touches do not close it. Only the single-argument constructor inflates the layout. The themed
 * constructors leave the views null, which show and dismiss allow for, so the title, icon and
 * setVisible calls need the single-argument constructor.
 */
package com.talbeza.healson.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.health.R;

public class CommonLoadDlg extends Dialog{
	private LoadingLayout mView;
	private TextView mTitleView;
	private ImageView mIcon = null;
	
	public CommonLoadDlg(Context context) {
		super(context, R.style.custom_dialog);
		this.setCancelable(true);
		this.init(context);
	}
	
	public CommonLoadDlg(Context context, int themeResId) {
		super(context, themeResId);
	}

	public CommonLoadDlg(Context context, int theme, int resid) {
		super(context, theme);
	}
	
	private void init(Context context){
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.layout_common_hloading, null);
		mTitleView = (TextView) view.findViewById(R.id.loading_text);
		mIcon = (ImageView) view.findViewById(com.tuya.sdk.log.R.id.loading_view);
		mView = (LoadingLayout) view.findViewById(R.id.loading_lay);
        this.setContentView(view);
		setCanceledOnTouchOutside(false);
	}
	
	public void setVisible(boolean bVisible) {
		if (bVisible) {
			mView.setVisibility(View.VISIBLE);
		} else {
			mView.setVisibility(View.GONE);
		}
	}
	
	public void setIcon(int resId) {
		mIcon.setImageResource(resId);
	}
	
	public void setIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
	}
	
	@Override
	public void setTitle(int resId) {
		mTitleView.setText(resId);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}
	
	/**
	 * The panel is hidden after closing, so it stays out of view until the next show makes it
	 * visible again.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (mView != null) {
			mView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void show() {
		if (mView != null) {
			mView.setVisibility(View.VISIBLE);
		}
		// Any exception from showing the window is caught and ignored, so a failed show reports no
		// error to the caller.
		try {
			super.show();
		} catch (Exception e) {
		}
	}
}
