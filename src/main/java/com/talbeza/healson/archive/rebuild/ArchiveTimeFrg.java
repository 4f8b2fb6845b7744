/*
 * Month switcher with previous and next text buttons around a time label. The constructor's
 * isSameMonth flag decides whether next starts disabled. Each tap shows the label returned by the
 * listener. Previous turns next back on, while turning next off again is left to callers through
 * setEnableNextMonth.
 */
package com.talbeza.healson.archive.rebuild;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talbeza.healson.base.BaseFrg;
import com.talbeza.health.R;

public class ArchiveTimeFrg extends BaseFrg implements OnClickListener {

	/**
	 * 上个月
	 */
	private TextView preMonthText;

	/**
	 * 下一个月
	 */
	private TextView nextMonthText;

	/**
	 * 时间展示
	 */
	private TextView timeText;

	/**
	 * 当前年月份
	 */
	private String dataYearAndMonth;

	/**
	 * 按月点击监听
	 */
	private OnMonthClickListener listener;

	/**
	 * 是否是本月
	 */
	private boolean isSameMonth;

	/**
	 * isSameMonth is read only in fillData, to set the starting enabled state of the next button.
	 */
	public ArchiveTimeFrg(String dataYearAndMonth, boolean isSameMonth) {
		this.dataYearAndMonth = dataYearAndMonth;
		this.isSameMonth = isSameMonth;
	}

	/**
	 * 设置按月监听
	 * 
	 * @param listener
	 */
	public void setOnMonthClickListener(OnMonthClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_pre) {
			// 上一个月
			if (listener != null) {
				timeText.setText(listener.onPreMonth());
				// After moving back there is always a later month, so next is enabled again.
				nextMonthText.setEnabled(true);
			}
		} else if (id == com.tuya.sdk.log.R.id.tv_next) {
			// 下一个月
			if (listener != null) {
				// This branch never touches the next button; the listener has to call
				// setEnableNextMonth once it reaches the current month.
				timeText.setText(listener.onNexMonth());
			}
		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_archive_time;
	}

	@Override
	public void initView(View view) {
		timeText = (TextView) view.findViewById(R.id.tv_info_time);
		preMonthText = (TextView) view.findViewById(R.id.tv_pre);
		nextMonthText = (TextView) view.findViewById(com.tuya.sdk.log.R.id.tv_next);
	}

	@Override
	public void fillData() {
		nextMonthText.setOnClickListener(this);
		preMonthText.setOnClickListener(this);
		timeText.setText(dataYearAndMonth);
		nextMonthText.setEnabled(!isSameMonth);
	}

	/**
	 * 设置下一个月的enable 状态
	 * 
	 * @param enable
	 */
	public void setEnableNextMonth(boolean enable) {
		// Before initView has run the view is null, so an early call is dropped and fillData later
		// applies isSameMonth instead.
		if (nextMonthText != null) {
			nextMonthText.setEnabled(enable);
		}
	}
}
