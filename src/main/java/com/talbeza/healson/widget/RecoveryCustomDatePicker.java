/*
 * Shows a dialog with two year-month-day wheel sets over the same date range, for the start and
 * the end of a period. The start wheels are set to startDate once at construction, and the end
 * wheels are reset on every show(time). Confirming reads both as yyyy-MM-dd strings and hands them
 * to the handler in chronological order.
 */
package com.talbeza.healson.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 读数记录的时间段选择框：在 startDate 与 endDate（yyyy-MM-dd 开头）之间选开始和结束日期，
 * "确定"回调 handle(开始, 结束)，开始晚于结束时两者对调。
 */
public class RecoveryCustomDatePicker {
    private final ResultHandler handler;
    private final RuleCustomDatePicker.Wheels from;
    private final RuleCustomDatePicker.Wheels to;
    private final AlertDialog dialog;

    public RecoveryCustomDatePicker(Activity activity, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        // Each Wheels constructor already selects endDate; from is then moved to startDate below.
        from = new RuleCustomDatePicker.Wheels(activity, startDate, endDate);
        to = new RuleCustomDatePicker.Wheels(activity, startDate, endDate);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(label(activity, "开始日期"));
        layout.addView(from.layout);
        layout.addView(label(activity, "结束日期"));
        layout.addView(to.layout);
        from.set(startDate);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择时间段")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String s = from.get();
                        String e = to.get();
                        // Zero-padded yyyy-MM-dd strings sort in date order, so a string
                        // comparison is enough. For example, from 2024-05-10 and to 2024-03-01
                        // gives handle("2024-03-01", "2024-05-10").
                        if (s.compareTo(e) > 0) {
                            handler.handle(e, s);
                        } else {
                            handler.handle(s, e);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private static TextView label(Activity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        // 12dp padding on every side except the bottom keeps each label close to its wheels.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, 0);
        return tv;
    }

    public void setIsLoop(boolean isLoop) {
        from.setLoop(isLoop);
        to.setLoop(isLoop);
    }

    /**
     * 弹出，结束日期初始为 time（yyyy-MM-dd）
     */
    public void show(String time) {
        to.set(time);
        dialog.show();
    }

    public interface ResultHandler {
        void handle(String s, String e);
    }
}
