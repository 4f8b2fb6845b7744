/*
 * Shows a month label between two arrow images and lets an OnMonthClickListener move the month.
 * The constructor stores the starting label, initView looks up the three views, and fillData wires
 * the clicks and shows the label, so fillData needs initView to have run first. Each arrow tap
 * then replaces the label with the string the listener returns.
 */
package com.talbeza.healson.archive.rebuild;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.healson.base.BaseFrg;
import com.talbeza.health.R;

public class ArchiveDetailHeadFrg extends BaseFrg implements OnClickListener {

	/**
	 * 上一月
	 */
	private ImageView perMonthImage;

	/**
	 * 下一月
	 */
	private ImageView nextMonthImage;

	/**
	 * 年月
	 */
	private String dataYearAndMonth;

	/**
	 * 时间文本
	 */
	private TextView timeText;

	/**
	 * 月份点击监听
	 */
	private OnMonthClickListener listener;

	/**
	 * The label is shown exactly as given; nothing here parses it as a date.
	 */
	public ArchiveDetailHeadFrg(String dataYearAndMonth) {
		this.dataYearAndMonth = dataYearAndMonth;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_archive_detail_head;
	}

	@Override
	public void initView(View view) {
		perMonthImage = (ImageView) view.findViewById(R.id.btn_left);
		nextMonthImage = (ImageView) view.findViewById(R.id.btn_right);
		timeText = (TextView) view.findViewById(com.tuya.sdk.log.R.id.tv_time);
	}

	@Override
	public void fillData() {
		perMonthImage.setOnClickListener(this);
		nextMonthImage.setOnClickListener(this);
		timeText.setText(dataYearAndMonth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// With no listener set, a tap does nothing and the label keeps its value.
			case R.id.btn_left :
				// 上个月
				if (listener != null) {
					timeText.setText(listener.onPreMonth());
				}
				break;
			case R.id.btn_right :
				// 下个月
				if (listener != null) {
					timeText.setText(listener.onNexMonth());
				}
				break;
		}
	}

	/**
	 * 
	 * 描述： 设置月份点击监听
	 * 
	 * @param listener
	 */
	public void setOnMonthClickListener(OnMonthClickListener listener) {
		// The listener is read on each click, so setting it later takes effect on the next tap.
		this.listener = listener;
	}
}
