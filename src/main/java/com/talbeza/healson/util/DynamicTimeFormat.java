/*
 * A SimpleDateFormat subclass whose format picks a pattern on each call by comparing the date with
 * now. It then wraps the text in the caller's String.format template. The pattern handed to super
 * is used only by inherited methods such as parse.
 */
package com.talbeza.healson.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 刷新头"上次更新"时间：今天显示 HH:mm，昨天显示 "昨天 HH:mm"，今年显示 M-d HH:mm，
 * 更早显示 yyyy-M-d HH:mm；结果填入构造时给的格式(如 "更新于 %s")。
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String mFormat;

    public DynamicTimeFormat(String format) {
        super("M-d HH:mm", Locale.CHINA);
        this.mFormat = format == null ? "%s" : format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday is tested first so the check also works across New Year: on 1 Jan, a date on
        // 31 Dec of the previous year shows as 昨天 rather than with a year.
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            pattern = "昨天 HH:mm";
        } else if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-M-d HH:mm";
        } else {
            // The count is negative for later days this year, which fall through to M-d HH:mm.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "HH:mm";
            } else if (days == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "M-d HH:mm";
            }
        }
        String text = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        return toAppendTo.append(String.format(mFormat, text));
    }
}
