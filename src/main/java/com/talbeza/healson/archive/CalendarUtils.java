/*
 * Static date helpers built on Calendar and SimpleDateFormat: they turn calendars into yyyyMMdd,
 * yyyy-MM-dd or year-month strings, find month boundaries, count days between dates and ages, and
 * parse and format the "yyyy-MM-dd HH:mm:ss" pattern. The month-boundary methods that take a
 * Calendar move that same object, so the caller's calendar is changed. A new formatter is built on
 * every call. Many methods swallow parse failures and answer 0, null, false or the current time
 * instead of throwing.
 */
package com.talbeza.healson.archive;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.util.StrUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarUtils {

	/**
	 * 以YYYYMMdd格式返回当前时间
	 */
	public static String getNowTime() {
		Calendar cal = new GregorianCalendar();
		return getCalendarDay(cal) ;
	}
	/**
	 * 月份第一天的时间
	 * @return
	 */
	public static String getMonthFirstDayTime(){
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return getCalendarDay(cal);
	}
	/**
	 * 以YYYYMMdd的字符串格式返回日历中的时间（1998年11月5日返回19981105） 返回
	 */
	public static String getCalendarDay(Calendar cal){
		StringBuilder sb = new StringBuilder();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1; e.g. 7 March 2024 gives month 3 and the
		// result "20240307". The year is never padded.
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DATE);
		sb.append(year);
		if(month < 10){
			sb.append("0");
		}
		sb.append(month);
		if(day < 10){
			sb.append("0");
		}
		sb.append(day);
		return sb.toString();
	}
	/**
	 * 以YYYY-MM-dd格式返回日历中的时间（1998年11月5日返回1998-11-05）
	 * @return
	 */
	public static String getCalendarDayFormart(Calendar cal){
		StringBuilder sb = new StringBuilder();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DATE);
		sb.append(year);
		sb.append("-");
		if(month < 10){
			sb.append("0");
		}
		sb.append(month);
		sb.append("-");
		if(day < 10){
			sb.append("0");
		}
		sb.append(day);
		return sb.toString();
	}
	/**
	 * 以YYYY年MM月的字符串格式返回日历中的时间（1998年11月5日返回1998年11月）
	 * @return
	 */
	public static String getCalendarMonth(Calendar cal){
		// Month is padded to two digits but the year is not; March 2024 becomes "2024年03月".
		StringBuilder sb = new StringBuilder();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH)+1;
		sb.append(year);
		sb.append("年");
		if(month < 10){
			sb.append("0");
		}
		sb.append(month);
		sb.append("月");
		return sb.toString();
	}
	/**
	 * 日历比较，如果所设定的日历范围相同则返回true
	 * @param cal1
	 * @param cal2
	 * @return
	 */
	public static boolean compareCalendarDay(Calendar cal1,Calendar cal2){
		// Compares only the year, month and day each calendar reports, so different times on the
		// same day still match.
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
			&&cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
			&&cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE);
	}
	
	/**
	 * 获取指定时间下个月的第一天（YYYYMMdd）
	 * @param cal
	 * @return
	 */
	public static String getNextMonthFirstDay(Calendar cal){
		// Moves the caller's calendar; after this call it points at the first of the next month.
		cal.add(Calendar.MONTH, 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return getCalendarDay(cal);
	}
	
	/**
	 * 获取指定时间上一月的第一天（YYYYMMdd）
	 * @param cal
	 * @return
	 */
	public static String getPreMonthFirstDay(Calendar cal){
		cal.add(Calendar.MONTH, -1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return getCalendarDay(cal);
	}
	/**
	 * 获取月份最后一天（YYYYMMdd）
	 * @param cal
	 * @return
	 */
	public static String getMonthLastDay(Calendar cal){
		// Goes to the first of the next month and steps back one day, which covers every month
		// length; e.g. any day in February 2024 gives 1 March, then "20240229". The caller's
		// calendar is left on that last day.
		cal.add(Calendar.MONTH, 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.DATE,-1);
		return getCalendarDay(cal);
	}
	/**
	 * 获取月份第一天（YYYYMMdd）
	 * @param cal
	 * @return
	 */
	public static String getMonthFirstDay(Calendar cal){
		// Changes the caller's calendar to day 1 of its month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return getCalendarDay(cal);
	}

	/**
	 * 根据出生日期返回年龄
	 *
	 * @param birthday
	 * @return
	 */
	public static int countAge(String birthday) {
		// Empty birthday answers age 0, as does one that getDiffDay cannot parse.
		if (StrUtils.isEmpty(birthday)) {
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		// Whole days divided by 365 with integer division; 2000-01-01 to 2024-01-01 is 8766 days,
		// giving 24.
		return getDiffDay(birthday, date) / 365;
	}

	/**
	 * 根据出生日期和指定日期返回年龄
	 *
	 * @param birthday
	 * @return
	 */
	public static int countAge(String birthday, String scanDate) {
		if (StrUtils.isEmpty(birthday)) {
			return 0;
		}
		// scanDate must use the yyyy-MM-dd pattern, like birthday.
		return getDiffDay(birthday, scanDate) / 365;
	}
	
	public static int getDiffDay(String start, String end) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date startDate = null;
		Date endDate = null;
		try {
			// Only the leading yyyy-MM-dd is parsed; any time of day after it is ignored by this
			// parse, so both dates fall at midnight.
			startDate = dateFormat.parse(start);
			endDate = dateFormat.parse(end);

		} catch (Exception e) {
		}
		// Either string failing to parse gives 0 days rather than an error.
		if (startDate == null || endDate == null) {
			return 0;
		}
		long diff = endDate.getTime() - startDate.getTime();
		// Rounds to the nearest whole day. A 23-hour gap, as across a daylight-saving change,
		// counts as 1 day.
		return (int) Math.round(diff / 86400000d);
	}
	
	/**
	 * 日期相计算（相隔天数）
	 * @param endDate
	 * @return
	 */
	public static int getDiffDay(String endDate) {
		Date date = new Date();
		long start = date.getTime();
		long end = 0;
		try{
			// A string of digits is taken as epoch milliseconds; anything else falls through to
			// the date pattern below.
			end = Long.parseLong(endDate);
		}catch(Exception ex){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			String eDate = endDate;
			if(eDate.length() == 13){
				eDate = eDate.substring(0, 10);
			}
			// If this parse also fails, end stays 0 and the count below runs from the epoch.
			try {
				Date d = sdf.parse(eDate);
				end = d.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		long diff = start - end;//毫秒数之差
		// Days elapsed up to now, rounded up: 30 hours ago is 1.25, giving 2. A future date gives
		// 0 or less, which the next line raises to 1.
		int retCount = (int) Math.ceil(diff / 86400000d);
		retCount = Math.max(retCount, 1);
		return retCount;
	}

	/**
	 * 获取以 yyyy-MM-dd HH:mm:ss 为格式的系统时间 <br>
	 * 2016-01-18 19:34:12
	 */
	public static String getFormatNowTime() {
		return getFormatTime(new java.util.Date());
	}
	
	/**
	 * 获取系统时间
	 * @param format 时间格式
	 * @return
	 */
	public static String getFormatNowTime(String format) {
		return getFormatTime(format, new java.util.Date());
	}
	
	/**
	 * 获取指定日期的默认格式时间
	 * @param date 日期
	 * @return
	 */
	public static String getFormatTime(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}
	
	/**
	 * 获取指定天数以前的默认格式时间
	 * @return
	 */
	public static String getFormatBeforeTime(int hour) {
		Calendar c = Calendar.getInstance();
		// Subtracts whole days, not hours, despite the parameter name; 3 gives the same clock time
		// three days ago.
		c.add(Calendar.DATE,0-hour);
		return getFormatTime(c.getTime());
	}
	
	/**
	 * 获取指定日期指定天数以前的默认格式时间
	 * @return
	 */
	public static String getFormatBeforeTime(String date,int hour) {
		Calendar c = Calendar.getInstance();
		Date d = getParseTime(date);
		// An unparseable date leaves the calendar at now, so the count is taken back from the
		// current time.
		if(d!=null){
			c.setTime(d);
		}
		c.add(Calendar.DATE,0-hour);
		return getFormatTime(c.getTime());
	}
	/**
	 * 获取指定日期的指定格式时间
	 * @param format 指定格式
	 * @param date 日期
	 * @return
	 */
	public static String getFormatTime(String format,Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(date);
	}
	
	public static String getFormatTime(String format,String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Date d = getParseTime(date);
		if(d != null){
			return simpleDateFormat.format(d);
		}else{
			// Unparseable input formats the current time instead.
			return simpleDateFormat.format(new Date());
		}
	}
	
	public static Date getParseTime(String date){
		return getParseTime("yyyy-MM-dd HH:mm:ss", date);
	}
	
	/**
	 * Returns null on any failure, including null input, after printing the stack trace.
	 */
	public static Date getParseTime(String format,String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		try {
			return simpleDateFormat.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 日期相差
	 * @param beginTime 开始时间 格式为：yyyy-MM-dd HH:mm:ss
	 * @param endTime 结束时间 格式为：yyyy-MM-dd HH:mm:ss
	 */
	public static long minusTime(String beginTime,String endTime){
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		long minus = 0;
		try {
			Date begin = sdf.parse(beginTime);
			Date end  = sdf.parse(endTime);
			// Negative when endTime is earlier. A parse failure also returns 0, which looks the
			// same as equal times.
			minus  = end.getTime() - begin.getTime();//时间差（毫秒）
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		return minus;
	}
	
	/**
	 * 返回当前月份
	 */
	public static String getSysMonth(boolean isNeedParent, boolean isNeedNext) {
		String curSysDate = HealsonApplication.getCurSysDate();
		Calendar c = Calendar.getInstance();
		// The system date must match "yyyy-MM-dd HH:mm:ss"; otherwise getParseTime returns null
		// and setTime throws.
		c.setTime(getParseTime(curSysDate));
		StringBuilder sb = new StringBuilder();
		int tmonth = c.get(Calendar.MONTH) + 1;
		// Without the next month the answer is just "5月" for May, or an empty string when
		// isNeedParent is false.
		if (!isNeedNext) {
			return isNeedParent ? tmonth + "月" : "";
		}
		if (isNeedParent) {
			if (tmonth == 12) {
				sb.append(c.get(Calendar.YEAR));
				sb.append("年");
				sb.append(tmonth);
				sb.append("月,");
			} else {
				sb.append(tmonth);
				sb.append(",");
			}
		}
		
		// Adding the month moves the year forward for December, so December 2023 gives
		// "2023年12月,2024年1月" while May gives "5,6月".
		c.add(Calendar.MONTH, 1);

		if (tmonth == 12) {
			sb.append(c.get(Calendar.YEAR));
			sb.append("年");
			sb.append(1);
			sb.append("月");
		} else {
			sb.append((tmonth + 1));
			sb.append("月");
		}
		
		return sb.toString();
	}

	/**
	 * 判断是否为同一月份
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameMonth(Date date1, Date date2) {
		// A null date on either side counts as a different month.
		if(date1 == null || date2 == null){
			return false;
		}
		String f1 = getFormatTime("yyyy-MM",date1);
		String f2 = getFormatTime("yyyy-MM",date2);
		if (f1 != null) {
			return f1.equals(f2);
		}
		return false;
	}
	
	/**
	 * 判断给定日期是否在一段日期之间
	 * @param b 开始日期
	 * @param e 结束日期
	 * @param t 给定日期
	 * @return true在范围内，false不在
	 */
	public static boolean isBetween(String b, String e, String t) {
		boolean isBetween = false;
		try{
			Date d = getParseTime(b);
			long begin = d.getTime();
			long end = getParseTime(e).getTime();
			long test = getParseTime(t).getTime();
			// Both ends are inclusive. A null from any parse throws on getTime, which is caught,
			// so the answer is false.
			if(test >= begin && test <= end){
				isBetween = true;
			}else{
				isBetween = false;
			}
		}catch(Exception ex){
		}
		return isBetween;
	}

	/**
	 * 判断给定时间是否在一段小时之间
	 * @param target 给定日期
	 * @param start 开始时间(小时)
	 * @param end 结束时间(小时)
	 * @return
	 */
	public static boolean isHourBetween(String target, int start, int end) {
		boolean isBetween = false;
		try{
			Calendar c = Calendar.getInstance();
			c.setTime(getParseTime(target));
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			int second = c.get(Calendar.SECOND);
			// Hours run from start up to but not including end, plus exactly end:00:00; with 8 and
			// 18, 17:59:59 and 18:00:00 match but 18:00:01 does not. With start above end only
			// end:00:00 can match.
			isBetween = hour >= start && hour < end || hour == end && minute == 0 && second == 0;
		}catch (Exception e) {
		}
		return isBetween;
	}
	
	/**
	 * 判断给定日期是否已经超时
	 * @param target 给定日期
	 * @param timeout 超时时间
	 * @return true:超时
	 */
	public static boolean isOverdue(String target, long timeout) {
		boolean isOverDue = false;
		try{
			long time = getParseTime(target).getTime();
			long curTime = new Date().getTime();
			// Overdue when more than timeout milliseconds have passed, or when the target lies in
			// the future; an unparseable target is not overdue.
			isOverDue = curTime - time > timeout || curTime - time < 0;
		}catch (Exception e) {
		}
		return isOverDue;
	}
	
}
