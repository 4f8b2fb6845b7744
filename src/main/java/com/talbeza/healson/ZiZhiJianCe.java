/*
 * Shows three certificate images one at a time. The left and right arrows move the index flag
 * through ima, and a toast appears at either end instead of wrapping around.
 */
package com.talbeza.healson;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

/**
 * 资质证明界面
 */
public class ZiZhiJianCe extends BaseActivity implements View.OnClickListener {

	private ImageView zhengming;
	private ImageView right;
	private ImageView left;
	/**
	 * Index into ima, kept between 0 and 2; onCreate sets no image, so the picture first shown
	 * comes from the layout.
	 */
	private int flag = 0;
	private int[] ima = new int[] { R.drawable.yiliao1, R.drawable.yiliao2,
			R.drawable.yiliao3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zizhizhengming);
		zhengming = (ImageView) findViewById(R.id.image_zizhi);
		left = (ImageView) findViewById(R.id.image_left);
		right = (ImageView) findViewById(R.id.image_right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		setActivityTitle("资质证明");
		registerBackBtn();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_left) {

			// At index 0 the left arrow only shows "已经是第一张".
			if (flag > 0) {
				flag = flag - 1;
				zhengming.setImageResource(ima[flag]);
			} else if (flag == 0) {
				showToast("已经是第一张");
			}
		} else if (v.getId() == R.id.image_right) {
			// The limit 2 is the last index of the three-entry ima; a longer array would also need
			// this bound changed.
			if (flag < 2) {
				flag++;
				zhengming.setImageResource(ima[flag]);
			} else if (flag == 2) {
				showToast("已经是最后一张");
			}
		}
	}
}
