/*
 * Formats and parses date-time strings in the device's default locale and time zone, and builds
 * relative labels in Chinese for display. The three static formatters are shared by every caller,
 * and the methods that take a pattern build their own SimpleDateFormat. friendlyTime and
 * friendlyDate parse through parseDate and render through formatDateWithPattern. Parse failures
 * are mostly logged and mapped to a fallback value (0, the current time or the input string)
 * instead of being thrown.
 */
package igs.android.protocol.other;

import igs.android.protocol.tool.LogTool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil2 {
	/** 日期时间格式 */
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
	/** 日期格式 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	/** 时间格式 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",Locale.getDefault());
	
	/**
	 * 比较两个日期时间相差秒数（默认的）
	 * 
	 * @param date 被减日期时间
	 * @param firstDate 减去日期时间
	 * @return int 返回日期时间相差秒数（正数、负数）
	 */
	public static int secondsBetween(String date,String firstDate){
		int intSeconds = 0;
		try {
			Date date1 = dateTimeFormat.parse(date);	
			Date date2 = dateTimeFormat.parse(firstDate);			
			// Each time is truncated to whole seconds before subtracting, so "12:00:10" minus
			// "12:00:00" on the same day gives 10, and the reverse order gives -10. A parse
			// failure also returns 0, the same result as two equal times.
			long getSeconds = date1.getTime() / 1000- date2.getTime() / 1000;
			intSeconds = (int) getSeconds;
		} catch (Exception e) {
			LogTool.printException("计算时间差值发生异常！",e);
		}
		return intSeconds;
	}
	
	/**
	 * 将时间long转换为字符串
	 * @param timeMillis 时间long值
	 * @return 日期字符串显示内容
	 */
	public static String formatMillis(long timeMillis){	
		Calendar ncalendar = Calendar.getInstance();
		ncalendar.setTimeInMillis(timeMillis);
		// Output is in the default time zone, as yyyy-MM-dd HH:mm:ss.
		return dateTimeFormat.format(ncalendar.getTime());
	}
	/**
	 * 格式化日期数据
	 * @param date Date
	 * @return yyyy-MM-dd
	 */
	public static String formatDate(Date date){
		return dateFormat.format(date);
		
	}
	/**
	 * 格式化时间数据
	 * @param date Date
	 * @return HH:mm
	 */
	public static String formatTimeOfDay(Date date){	
		return timeFormat.format(date);
	}
	
	/**
	 * 将时间字符串转换为时间
	 * @param dateStr 时间字符串
	 * @param strformat 所传时间字符串的时间格式
	 * @return 返回日期时间
	 */
	public static Date parseDate(String dateStr,String strformat){
		// The date starts at the current time, so an unparseable string or pattern returns now
		// rather than null.
		Date date = new Date();
		try {
			DateFormat dorigin = new SimpleDateFormat(strformat,Locale.getDefault());
			date = dorigin.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 将日期时间转换为字符串,自定义格式化
	 * @param date 要格式化的时间
	 * @param strformat 要格式化的字符串
	 * @return 返回日期时间字符串
	 */
	public static String formatDateWithPattern(Date date,String strformat){
		DateFormat d = new SimpleDateFormat(strformat,Locale.getDefault());
		return d.format(date);
	}
	
	
	/**
	 * 将时间的字符串转换格式
	 * @param dateStr 时间的字符串
	 * @param oldFormat 原有格式
	 * @param newFormat 新格式
	 * @return 返回新格式的日期字符串，转换失败时返回原字符串
	 */
	public static String convertDateFormat(String dateStr,String oldFormat,String newFormat){
		try {		
			DateFormat dorigin = new SimpleDateFormat(oldFormat,Locale.getDefault());
			Date date = dorigin.parse(dateStr);
			DateFormat d = new SimpleDateFormat(newFormat,Locale.getDefault());
			dateStr = d.format(date);
			return dateStr;
		} catch (Exception e) {
			LogTool.printException("时间转换发生异常！"+dateStr+"=="+oldFormat+"=="+newFormat);
		}
		// This is reached only after a parse or format failure, and it returns the input
		// unchanged.
		return dateStr;
	}
	
	/**
	 * 友好的显示时间格式
	 * 判断的条件如下：
	 *  1、当天：“上午07:06” || “下午11:49”
	 *  2、昨天：“昨天 上午07:06” || “昨天 下午06:42”
	 *  3、其他日期：“M月d日 上午07:06” || “M月d日 下午06:42”
	 *  4、往年：“yyyy年M月d日 上午07:06” || “yyyy年M月d日 下午06:42”
	 * @param sdate 时间字符串（yyyy-MM-dd HH:mm:ss）
	 * @return 显示的时间
	 */
	public static String friendlyTime(String sdate) {
		String showDate = sdate;
		if(sdate == null || sdate.equals("")) 
			return showDate;
		Calendar time = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		// An unparseable sdate becomes the current time through parseDate, so it is shown as
		// today.
		time.setTime(parseDate(sdate, "yyyy-MM-dd HH:mm:ss"));
		// Fields are compared one at a time, and no branch checks the earlier fields for equality.
		// An earlier year gives the full date; otherwise an earlier month gives month and day;
		// otherwise an earlier day gives either yesterday or month and day; the same day gives
		// only the time; a later day gives month and day.
		if(time.get(Calendar.YEAR)<now.get(Calendar.YEAR)){
			// AM_PM is 1 in the afternoon and hh is the 12-hour clock, so 18:42 renders as
			// 下午06:42.
			if(time.get(Calendar.AM_PM)>0){
				showDate=formatDateWithPattern(time.getTime(), "yyyy年M月d日")+" 下午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}else{
				showDate=formatDateWithPattern(time.getTime(), "yyyy年M月d日")+" 上午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}
		}else if(time.get(Calendar.MONTH)<now.get(Calendar.MONTH)){
			if(time.get(Calendar.AM_PM)>0){
				showDate=formatDateWithPattern(time.getTime(), "M月d日")+" 下午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}else{
				showDate=formatDateWithPattern(time.getTime(), "M月d日")+" 上午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}
		}else if(time.get(Calendar.DAY_OF_MONTH)<now.get(Calendar.DAY_OF_MONTH)){	
			// Only a day-of-month difference of exactly one counts as yesterday: with today the
			// 12th, the 11th shows as 昨天 and the 10th as M月d日.
			if(time.get(Calendar.DAY_OF_MONTH)-now.get(Calendar.DAY_OF_MONTH)==-1){
				if(time.get(Calendar.AM_PM)>0){
					showDate="昨天 下午"+formatDateWithPattern(time.getTime(), "hh:mm");
				}else{
					showDate="昨天 上午"+formatDateWithPattern(time.getTime(), "hh:mm");
				}
			}else{
				if(time.get(Calendar.AM_PM)>0){
					showDate=formatDateWithPattern(time.getTime(), "M月d日")+" 下午"+formatDateWithPattern(time.getTime(), "hh:mm");
				}else{
					showDate=formatDateWithPattern(time.getTime(), "M月d日")+" 上午"+formatDateWithPattern(time.getTime(), "hh:mm");
				}
			}
		}else if(time.get(Calendar.DAY_OF_MONTH)==now.get(Calendar.DAY_OF_MONTH)){		
			if(time.get(Calendar.AM_PM)>0){
				showDate="下午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}else{		
				showDate="上午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}
		}else{
			if(time.get(Calendar.AM_PM)>0){
				showDate=formatDateWithPattern(time.getTime(), "M月d日")+" 下午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}else{
				showDate=formatDateWithPattern(time.getTime(), "M月d日")+" 上午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}
		}
		return showDate;
	}

    /**
	 * 友好的显示日期格式
	 * 判断的条件如下：
	 *  1、当天：“上午07:06” || “下午11:49”
	 *  2、昨天：“昨天 ”
	 *  3、其他日期：“M月d日”
	 *  4、往年：“yyyy年M月d日”
	 * @param sdate 时间字符串（yyyy-MM-dd HH:mm:ss）
	 * @return 显示的日期
	 */
	public static String friendlyDate(String sdate) {
		String showDate = sdate;
		if(sdate == null || sdate.equals("")) 
			return showDate;
		Calendar time = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		time.setTime(parseDate(sdate, "yyyy-MM-dd HH:mm:ss"));
		if(time.get(Calendar.YEAR)<now.get(Calendar.YEAR)){		
			showDate=formatDateWithPattern(time.getTime(), "yyyy年M月d日");		
		}else if(time.get(Calendar.MONTH)<now.get(Calendar.MONTH)){		
			showDate=formatDateWithPattern(time.getTime(), "M月d日");		
		}else if(time.get(Calendar.DAY_OF_MONTH)<now.get(Calendar.DAY_OF_MONTH)){	
			if(time.get(Calendar.DAY_OF_MONTH)-now.get(Calendar.DAY_OF_MONTH)==-1){	
				// No character in "昨天 " is a pattern letter, so the formatter returns it
				// literally, trailing space included.
				showDate=formatDateWithPattern(time.getTime(), "昨天 ");
			}else{
				showDate=formatDateWithPattern(time.getTime(), "M月d日");	
			}
		}else if(time.get(Calendar.DAY_OF_MONTH)==now.get(Calendar.DAY_OF_MONTH)){		
			if(time.get(Calendar.AM_PM)>0){
				showDate="下午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}else{		
				showDate="上午"+formatDateWithPattern(time.getTime(), "hh:mm");
			}		
		}else{
			showDate=formatDateWithPattern(time.getTime(), "M月d日");	
		}
		return showDate;
	}
	
	 /**
     * 获取时间的起始期
     * @param date
     * @return Calendar
     */
    public static Calendar getDayStart(Date date) {        	
    	Calendar todayStart = Calendar.getInstance(Locale.getDefault());
		// A null date leaves the calendar at the current moment, not at midnight.
		if (date != null) {
			todayStart.setTime(date);
			todayStart.set(Calendar.HOUR_OF_DAY, 0);
			todayStart.set(Calendar.MINUTE, 0);
			todayStart.set(Calendar.SECOND, 0);
			todayStart.set(Calendar.MILLISECOND, 0);			
		}
    
		return todayStart;
    }
    
	/**
	 * 将字符日期转化为Calendar 格式，日期时间格式为同一种格式
	 * @param date String
	 * @param strformat String
	 * @return Calendar
	 */
	public static Calendar parseCalendar(String date,String strformat,String start_date_format){
		
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTime(parseDate(date,strformat));
		// strformat is used only for parsing, while start_date_format picks the truncation.
		// Exactly "yyyy-MM-dd" clears the whole time of day, any other pattern without "sss"
		// clears only the milliseconds, and a pattern containing "sss" keeps them. An unparseable
		// date starts from the current time, as in parseDate.
		if(start_date_format.equals("yyyy-MM-dd")){
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}else if(!start_date_format.contains("sss")){
			calendar.set(Calendar.MILLISECOND, 0);
		}
			
		return calendar;
	}
	
	
	/**
	 * 某一时间到当前时间之间的时间秒数
	 * @param dateTime 要转换的时间（日期格式为yyyy-MM-dd HH:mm:ss）
	 * @return float
	 */
	public static float secondsSince(String dateTime){
		float seconds = 0;
		try {
			Date d = dateTimeFormat.parse(dateTime);
			Date now = new Date();
			// The result is positive for times in the past and keeps millisecond precision, so a
			// time 90.5 seconds ago gives 90.5. A parse failure gives 0.
			seconds =  (float)(now.getTime() - d.getTime())/1000 ;
		} catch (ParseException e) {
			LogTool.printException("时间转换发生异常！"+dateTime);
		}
		return seconds;
	}
	
}
