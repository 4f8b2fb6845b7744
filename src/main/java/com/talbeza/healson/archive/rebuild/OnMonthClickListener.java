/*
 * Callback for month buttons: each method moves the month and returns the label to show.
 */
package com.talbeza.healson.archive.rebuild;

public interface OnMonthClickListener {

	/**
	 * 上个月
	 */
	String onPreMonth();

	/**
	 * 下个月
	 */
	String onNexMonth();
}
