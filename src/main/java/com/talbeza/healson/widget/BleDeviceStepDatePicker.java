/*
 * Wraps a CustomDatePicker that shows only the date wheels and does not loop them. When the user
 * confirms, the date string the picker returns is parsed again and compared with the end date to
 * count the days between them. The end date is parsed once, when the picker is built.
 */
package com.talbeza.healson.widget;

import android.app.Activity;

import java.util.Calendar;

/**
 * 计步日期选择：只选年月日，回调选中的日期(yyyy-MM-dd)和它距结束日期(一般为今天)的天数
 */
public class BleDeviceStepDatePicker {

    public interface ResultHandler {
        void handle(String time, int interval);
    }

    private final CustomDatePicker picker;

    public BleDeviceStepDatePicker(Activity activity, final ResultHandler handler, String startDate, String endDate) {
        // A -1 default year means an end date that is null or cannot be parsed falls back to the
        // current moment.
        final Calendar end = CustomDatePicker.parse(endDate, -1);
        picker = new CustomDatePicker(activity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                if (handler != null) {
                    // The interval is positive when the picked day is before the end day, so a
                    // pick three days before the end gives 3 and a pick on the end day gives 0.
                    handler.handle(time, daysBetween(CustomDatePicker.parse(time, -1), end));
                }
            }
        }, startDate, endDate);
        picker.showSpecificTime(false);
        picker.setIsLoop(false);
    }

    public void show(String time) {
        picker.show(time);
    }

    /** 两个日期相差的天数(只看年月日) */
    private static int daysBetween(Calendar from, Calendar to) {
        long fromDay = dayStart(from);
        long toDay = dayStart(to);
        // Rounding absorbs a daylight-saving shift: a 23-hour or 25-hour day gives about 0.96 or
        // 1.04 days, and both round to 1.
        return (int) Math.round((toDay - fromDay) / (24.0 * 60 * 60 * 1000));
    }

    private static long dayStart(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        // Clearing first and then setting only year, month and day gives local midnight, so the
        // time of day never changes the count.
        c.clear();
        c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return c.getTimeInMillis();
    }
}
