/*
 * Builds date values from the device clock in the default time zone. It returns year, month and
 * day numbers, yyyyMMdd-style strings for today and month starts, and epoch milliseconds parsed
 * from "yyyy-MM-dd HH:mm:ss" text.
 */
package com.talbeza.healson.data;

import com.talbeza.healson.util.StrUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	public static long dateToStamp(String strTime) throws ParseException {
		if (StrUtils.isEmpty(strTime)) {
			// Empty input maps to 0 instead of throwing. Malformed text that is not empty still
			// throws ParseException.
			return 0;
		}
		// String 类型转成long型
		String time = strTime;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 定义格式，不显示毫秒
		Date date = sdf.parse(time);
		return date.getTime();
	}

	public static String getNowYearMothToFirstDay() {
		String dateR = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		// "yyyyMM" plus "01" gives the first day of the current month in yyyyMMdd layout.
		dateR = str + "01";

		return dateR;
	}

	public static String getNowData() {
		String dateR = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		dateR = str;

		return dateR;
	}

	public static int getMoth() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
		return c.get(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH);
	}

	public static int getYear() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR);
	}

	// 返回上个月第一天, 参数未使用
	public static String getInputDataGetNowTime(int month) {
		int moth1 = getMoth();
		String days = "";

		int year = getYear();
		int lastMonth;
		// Month 1 wraps to month 12 of the previous year. Any other month m gives m-1 in the same
		// year.
		if (moth1 == 1) {
			year--;
			lastMonth = 12;
		} else {
			lastMonth = moth1 - 1;
		}

		// Months below 10 get a leading zero, so lastMonth 2 becomes "02" and the layout stays
		// yyyyMMdd.
		days = "" + year + (lastMonth < 10 ? "0" : "") + lastMonth + "01";

		return days;
	}

	/**
	 * February has 29 days in a leap year of the Gregorian calendar, else 28. Any month not listed,
	 * including out-of-range values, returns 30.
	 */
	public static int getDayByYearAndMonth(int year, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12: {
			return 31;
		}
		case 2: {
			return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		}
		}
		return 30;
	}

}
