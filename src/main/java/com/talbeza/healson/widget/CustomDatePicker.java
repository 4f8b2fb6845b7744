/*
 * Builds a bottom dialog in code with five NumberPicker wheels and cancel/OK buttons. The allowed
 * range comes from the start and end strings, parsed once at construction. The year wheel covers
 * only the range's years, while the month and day wheels are full. A value listener on year and
 * month keeps the day wheel's maximum matched to the month. On OK the selection is clamped into
 * the range, formatted and passed to the handler. show() sets the wheels from an initial time
 * clamped the same way. The package-private static parse is also used by BleDeviceStepDatePicker.
 */
package com.talbeza.healson.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择框：年、月、日(以及可选的时、分)滚轮，只能选开始和结束时间之间的时间。
 * 选定后回调 "yyyy-MM-dd HH:mm"(不显示时分时为 "yyyy-MM-dd")。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startCalendar;
    private final Calendar endCalendar;
    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * Decides whether the hour and minute wheels are visible, whether they enter the result and
     * which format is returned.
     */
    private boolean showTime = false;

    /**
     * @param startDate 可选的最早时间，yyyy-MM-dd HH:mm 或 yyyy-MM-dd(可带秒)
     * @param endDate   可选的最晚时间，格式同上
     */
    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        // A null or unparseable start falls back to 1 January of 1900, and an end to 1 January of
        // 2100.
        startCalendar = parse(startDate, 1900);
        endCalendar = parse(endDate, 2100);
        // An end before the start collapses the range to one instant, and every pick is then
        // clamped to it.
        if (endCalendar.before(startCalendar)) {
            endCalendar.setTime(startCalendar.getTime());
        }

        // Months and days are not limited at the range edges. A too-early month in the start year
        // is caught by the clamp on OK, which then returns the start itself.
        yearPicker = picker(startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR));
        monthPicker = picker(1, 12);
        dayPicker = picker(1, 31);
        hourPicker = picker(0, 23);
        minutePicker = picker(0, 59);
        // The day maximum depends on both the month and the year, because February has 29 days in
        // leap years.
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(dayUpdater);
        monthPicker.setOnValueChangedListener(dayUpdater);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(yearPicker);
        wheels.addView(monthPicker);
        wheels.addView(dayPicker);
        wheels.addView(hourPicker);
        wheels.addView(minutePicker);

        Button cancel = new Button(context);
        cancel.setText("取消");
        Button ok = new Button(context);
        ok.setText("确定");
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(wheels);
        root.addView(buttons);

        dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selected = getSelected();
                // Clamping yields an in-range instant even when the wheels sit outside the range.
                if (selected.before(startCalendar)) {
                    selected.setTime(startCalendar.getTime());
                } else if (selected.after(endCalendar)) {
                    selected.setTime(endCalendar.getTime());
                }
                dialog.dismiss();
                if (CustomDatePicker.this.handler != null) {
                    // The format is chosen when OK is pressed, so it follows the latest
                    // showSpecificTime call.
                    String format = showTime ? FORMAT_TIME : FORMAT_DATE;
                    CustomDatePicker.this.handler.handle(
                            new SimpleDateFormat(format, Locale.getDefault()).format(selected.getTime()));
                }
            }
        });
        // Starts in date-only mode with the hour and minute wheels hidden.
        showSpecificTime(false);
    }

    /** 是否显示并选择时、分 */
    public void showSpecificTime(boolean show) {
        this.showTime = show;
        hourPicker.setVisibility(show ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 滚轮是否循环滚动 */
    public void setIsLoop(boolean isLoop) {
        yearPicker.setWrapSelectorWheel(isLoop);
        monthPicker.setWrapSelectorWheel(isLoop);
        dayPicker.setWrapSelectorWheel(isLoop);
        hourPicker.setWrapSelectorWheel(isLoop);
        minutePicker.setWrapSelectorWheel(isLoop);
    }

    /** 以 time 为初始选中值弹出，time 无法解析时用当前时间 */
    public void show(String time) {
        // -1 makes an unparseable time fall back to the current moment rather than a fixed year.
        Calendar calendar = parse(time, -1);
        if (calendar.before(startCalendar)) {
            calendar.setTime(startCalendar.getTime());
        } else if (calendar.after(endCalendar)) {
            calendar.setTime(endCalendar.getTime());
        }
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day maximum is updated before the day is set. NumberPicker.setValue pins values to
        // the current max, so 31 would be lost if the wheel still allowed only 28.
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        // Hour and minute are set even when hidden, so switching the time on later shows the
        // initial time.
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        dialog.show();
    }

    /** 当前滚轮上的时间 */
    Calendar getSelected() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the seconds and milliseconds. In date-only mode hour and minute are 0,
        // so the result is midnight, and a start on the same day but later in that day clamps the
        // pick to the start.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                showTime ? hourPicker.getValue() : 0, showTime ? minutePicker.getValue() : 0, 0);
        return calendar;
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Measured from the first of the month. February in a leap year gives 29 and April gives
        // 30.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A day beyond the new maximum is lowered, so 31 becomes 30 when the month moves to April.
        if (dayPicker.getValue() > max) {
            dayPicker.setValue(max);
        }
        dayPicker.setMaxValue(max);
    }

    private NumberPicker picker(int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheels scroll but cannot be typed into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 makes the visible wheels share the row equally. Hidden (GONE)
        // wheels take no space.
        picker.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** 解析 yyyy-MM-dd HH:mm 或 yyyy-MM-dd；失败时 defaultYear 大于 0 用该年 1 月 1 日，否则用当前时间 */
    static Calendar parse(String time, int defaultYear) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        if (time != null) {
            // The longer format is tried first. SimpleDateFormat.parse ignores trailing text, so a
            // string with seconds matches it with the seconds dropped, and a date-only string
            // fails it and falls to the second format.
            String[] formats = {FORMAT_TIME, FORMAT_DATE};
            for (String format : formats) {
                try {
                    date = new SimpleDateFormat(format, Locale.getDefault()).parse(time.trim());
                    break;
                } catch (ParseException ignored) {
                }
            }
        }
        if (date != null) {
            calendar.setTime(date);
        } else if (defaultYear > 0) {
            // Clearing before setting gives midnight with all time fields zero.
            calendar.clear();
            calendar.set(defaultYear, Calendar.JANUARY, 1);
        }
        return calendar;
    }
}
