/*
 * Shows a dialog with year, month and day NumberPickers limited to a date range and reports the
 * choice to a ResultHandler. Wheels does the work: it parses the range ends, and every year or
 * month change recomputes the allowed months and days. This keeps the wheels from showing a date
 * outside the range or a day past the month's end. show() reselects a date before each opening.
 */
package com.talbeza.healson.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 消息筛选的日期选择框：在 startDate 和 endDate（yyyy-MM-dd）之间选一天。
 * "确定"回调 handle(日期, 0)，"全部"回调 handle("", 1)。
 */
public class RuleCustomDatePicker {
    private final ResultHandler handler;
    private final Wheels wheels;
    private final AlertDialog dialog;

    public RuleCustomDatePicker(Activity activity, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        wheels = new Wheels(activity, startDate, endDate);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(wheels.layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handler.handle(wheels.get(), 0);
                    }
                })
                .setNeutralButton("全部", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handler.handle("", 1);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * 滚轮是否首尾循环
     */
    public void setIsLoop(boolean isLoop) {
        wheels.setLoop(isLoop);
    }

    /**
     * 以 time（yyyy-MM-dd）为初始选中日期弹出
     */
    public void show(String time) {
        // Reselecting on every show replaces whatever was left on the wheels from an earlier,
        // unconfirmed opening.
        wheels.set(time);
        dialog.show();
    }

    public interface ResultHandler {
        void handle(String time, int position);
    }

    /**
     * 年、月、日三个滚轮，可选范围限定在 start 与 end 之间
     */
    static class Wheels {
        final LinearLayout layout;
        private final NumberPicker year;
        private final NumberPicker month;
        private final NumberPicker day;
        private final Calendar start;
        private final Calendar end;

        Wheels(Context context, String startDate, String endDate) {
            start = parse(startDate, 1900, 0, 1);
            // When endDate is unreadable, the end defaults to 31 December of the current year. The
            // start defaults to 1 January 1900.
            end = parse(endDate, Calendar.getInstance().get(Calendar.YEAR), 11, 31);
            if (end.before(start)) {
                // An inverted range collapses to the single day start.
                end.setTimeInMillis(start.getTimeInMillis());
            }
            layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            year = picker(context);
            month = picker(context);
            day = picker(context);
            year.setMinValue(start.get(Calendar.YEAR));
            year.setMaxValue(end.get(Calendar.YEAR));
            // Only year and month affect the allowed ranges, so the day wheel has no listener.
            NumberPicker.OnValueChangeListener limit = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateRanges();
                }
            };
            year.setOnValueChangedListener(limit);
            month.setOnValueChangedListener(limit);
            set(null);
        }

        private NumberPicker picker(Context context) {
            NumberPicker picker = new NumberPicker(context);
            // Blocking focus on the picker's inner text field means values change by scrolling,
            // not by typing.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            layout.addView(picker);
            return picker;
        }

        /** yyyy-MM-dd 开头的文字；无法解析时用默认值 */
        static Calendar parse(String text, int y, int m, int d) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(y, m, 1);
            // The month is set first with day 1 so that getActualMaximum sees the right month; the
            // day is then clamped to it.
            c.set(Calendar.DAY_OF_MONTH, Math.min(d, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            try {
                if (text != null && text.length() >= 10) {
                    // Only fixed positions are read: 0-4, 5-7 and 8-10. Separators are not
                    // checked, and anything after ten characters is ignored. For example,
                    // "2023-02-30 08:00" gives 28 February 2023.
                    c.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(5, 7)) - 1, 1);
                    // If the year or month part fails to parse, c keeps the defaults. If only the
                    // day part fails, c already holds the parsed year and month with day 1.
                    c.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(text.substring(8, 10)), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
            } catch (NumberFormatException ignored) {
            }
            return c;
        }

        void setLoop(boolean loop) {
            year.setWrapSelectorWheel(loop);
            month.setWrapSelectorWheel(loop);
            day.setWrapSelectorWheel(loop);
        }

        /** 选中 text 表示的日期，超出范围时取最近的端点；text 为空时选 end */
        void set(String text) {
            // The defaults are end's own fields, so null or unreadable text selects end.
            Calendar c = parse(text, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
            if (c.before(start)) {
                c = start;
            } else if (c.after(end)) {
                c = end;
            }
            year.setValue(c.get(Calendar.YEAR));
            // Month and day ranges are widened first so that setValue does not clamp the new value
            // to the ranges left by the previous selection. updateRanges then narrows them.
            month.setMinValue(1);
            month.setMaxValue(12);
            month.setValue(c.get(Calendar.MONTH) + 1);
            day.setMinValue(1);
            day.setMaxValue(31);
            day.setValue(c.get(Calendar.DAY_OF_MONTH));
            updateRanges();
        }

        /** 按所选年月限制月、日的范围 */
        private void updateRanges() {
            int y = year.getValue();
            // Example with start 2020-03-15 and end 2024-06-10: year 2020 allows months 3-12, year
            // 2024 allows 1-6, and the years between allow 1-12.
            int minMonth = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
            int maxMonth = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
            // The current month is clamped into the new range before being applied. For example,
            // month 1 becomes 3 after switching to 2020.
            int m = Math.max(minMonth, Math.min(maxMonth, month.getValue()));
            month.setMinValue(minMonth);
            month.setMaxValue(maxMonth);
            month.setValue(m);
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(y, m - 1, 1);
            boolean startMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
            boolean endMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
            int minDay = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
            // Day limits narrow only in the start or end month. March 2020 allows days 15-31, June
            // 2024 allows 1-10, and other months allow 1 up to the month's length.
            int maxDay = endMonth ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
            int d = Math.max(minDay, Math.min(maxDay, day.getValue()));
            day.setMinValue(minDay);
            day.setMaxValue(maxDay);
            day.setValue(d);
        }

        /** 当前选中的日期，yyyy-MM-dd */
        String get() {
            // Zero padding keeps the result sortable as text. The fixed locale keeps digit
            // formatting independent of the device default.
            return String.format(Locale.CHINA, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
        }
    }
}
