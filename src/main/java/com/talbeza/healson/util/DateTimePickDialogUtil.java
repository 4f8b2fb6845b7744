/*
 * Builds and shows a dialog that stacks a DatePicker over a 24-hour TimePicker, both preset from
 * the constructor's string or from now. The positive button reads both pickers and writes the
 * formatted result into the given TextView; cancel leaves the TextView untouched. Parsing and
 * formatting share one pattern, so text written by one dialog can seed the next.
 */
package com.talbeza.healson.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：日期和时间选好后以 yyyy-MM-dd HH:mm:ss 写入 TextView
 */
public class DateTimePickDialogUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Activity activity;
    private final String initDateTime;

    /**
     * @param initDateTime 初始时间，格式 yyyy-MM-dd HH:mm:ss，为空或格式不对时用当前时间
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        final Calendar calendar = Calendar.getInstance();
        // Only null is skipped here; an empty string still reaches parse.
        if (initDateTime != null) {
            try {
                // An empty or malformed string throws ParseException, which is only logged, so the
                // calendar keeps the current time.
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(initDateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        // Calendar months and DatePicker months are both zero-based, so the values pass through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        // Seconds are set to 0, so the written text always ends in ":00"; leftover
                        // milliseconds in c are not part of the pattern.
                        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        inputDate.setText(new SimpleDateFormat(FORMAT, Locale.getDefault()).format(c.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // The dialog is already visible when returned, so callers only keep the reference, for
        // example to dismiss it.
        dialog.show();
        return dialog;
    }
}
